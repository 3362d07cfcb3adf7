package a.a.a;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for an item of the quick-action popup library that the app ships obfuscated and that no
 * registry serves (see d): an action with its id, title, icon and enabled state.
 */
public class a_2
{
	final int id;
	final String title;
	final Drawable icon;
	boolean enabled = true;
	
	public a_2(int id, String title, Drawable icon)
	{
		this.id = id;
		this.title = title;
		this.icon = icon;
	}
	
	public void a(boolean enabled)
	{
		this.enabled = enabled;
	}
}
