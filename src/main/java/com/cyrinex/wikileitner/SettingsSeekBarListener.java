/*
 * Turns the learning-rate and sound-quality seek bars into three-step choices. Each change is
 * saved to preferences, updates the matching description and marks the widgets for reset. Steps
 * above 0 need the gold version; without it the bar snaps back and the screen scrolls to that
 * bar's purchase layout.
 */
package com.cyrinex.wikileitner;

import android.text.Html;
import android.widget.SeekBar;

import ir.pmpdevs.widgetTOEFL.R;

class SettingsSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
	private final SettingsActivity activity;
	
	SettingsSeekBarListener(SettingsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// One step is half the maximum: with a maximum of 100, progress 49 gives step 0, 50 gives
		// step 1 and 100 gives step 2.
		int step = progress / (seekBar.getMax() / 2);
		boolean learningRate = seekBar == activity.learningRateSeekBar;
		if (step > 0 && !SettingsActivity.isGoldUnlocked())
		{
			// Setting the progress to 0 calls this listener again with step 0, and that call saves
			// the free choice.
			seekBar.setProgress(0);
			activity.scrollToView(activity.findViewById(learningRate ? R.id.learningRatePurchaseLayout
				: R.id.soundQualityPurchaseLayout));
			return;
		}
		if (learningRate)
		{
			// Steps 0, 1 and 2 store a learning rate of 5, 12 or 25. The same step indexes
			// learningRateDescriptions, so that array needs at least three entries.
			App.prefs.edit().putInt("learningRate", step == 0 ? 5 : (step == 1 ? 12 : 25)).commit();
			activity.learningRateDescription.setText(Html.fromHtml(activity.learningRateDescriptions[step]));
		}
		else
		{
			// Sound quality stores the step itself, from 0 to 2.
			App.prefs.edit().putInt("soundQuality", step).commit();
			activity.soundQualityDescription.setText(activity.soundQualityDescriptions[step]);
		}
		activity.widgetResetNeeded = true;
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
	}
}
