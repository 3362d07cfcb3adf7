package com.cyrinex;

import android.app.Activity;

/**
 * Stand-in for the maker's per-activity hook, through which its outside services learn that an activity
 * was created. Those services are not part of this program, so there is nothing to do here.
 */
public final class ActivityHooks
{
	public static void onActivityCreated(Activity activity)
	{
	}
}
