/*
 * Makes the share bar a slide-to-share control. Released anywhere short of its end, it springs
 * back to 0. Released at its very end, it opens a chooser to share a plain-text recommendation
 * message.
 */
package com.cyrinex.wikileitner;

import android.content.Intent;
import android.widget.SeekBar;

class ShareSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
	private final SettingsActivity activity;
	
	ShareSeekBarListener(SettingsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		if (seekBar.getProgress() < seekBar.getMax())
		{
			seekBar.setProgress(0);
			return;
		}
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT,
			"من واژه ها را با جعبه لایتنر روی صفحه خانگی گوشی ام یاد می گیرم؛ پیشنهاد می کنم تو هم امتحانش کنی!");
		// This path does not reset the bar; the result arrives back at the screen under request
		// code 1923.
		activity.startActivityForResult(Intent.createChooser(share, "اشتراک گذاری با"), 1923);
	}
}
