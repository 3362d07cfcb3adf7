package com.cyrinex.wikileitner;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The start: opens the settings screen as the launcher does and saves a screenshot to target/settings.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartSettings extends SettingsScreen
{
	@Test
	public void start() throws Exception
	{
		SettingsActivity activity = start(null);
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/settings.png"))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
