/*
 * Scrolls to a text view by passing its arguments to ScrollToViewRunnable in the order that
 * constructor expects, scroll view first.
 */
package com.cyrinex.wikileitner;

import android.widget.ScrollView;
import android.widget.TextView;

class ScrollToCommentRunnable extends ScrollToViewRunnable
{
	ScrollToCommentRunnable(SettingsActivity activity, TextView textView, ScrollView scrollView)
	{
		super(activity, scrollView, textView);
	}
}
