package quickaction;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for an item of the quick-action popup library that no registry serves (see QuickAction): an
 * action with its id, title, icon and enabled state.
 */
public class ActionItem
{
	final int id;
	final String title;
	final Drawable icon;
	boolean enabled = true;
	
	public ActionItem(int id, String title, Drawable icon)
	{
		this.id = id;
		this.title = title;
		this.icon = icon;
	}
	
	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}
}
