/*
 * Captures the three arguments of an activity result, so that SettingsActivity.onActivityResult
 * can be called later as a Runnable with exactly the values that arrived. The data argument may be
 * null.
 */
package com.cyrinex.wikileitner;

import android.content.Intent;

class ActivityResultRunnable implements Runnable
{
	private final SettingsActivity activity;
	private final int requestCode;
	private final int resultCode;
	private final Intent data;
	
	ActivityResultRunnable(SettingsActivity activity, int requestCode, int resultCode, Intent data)
	{
		this.activity = activity;
		this.requestCode = requestCode;
		this.resultCode = resultCode;
		this.data = data;
	}
	
	@Override
	public void run()
	{
		activity.onActivityResult(requestCode, resultCode, data);
	}
}
