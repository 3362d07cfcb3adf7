/*
 * Smoothly scrolls so that the target's top edge reaches the top of the scroll view. getTop is
 * measured within the target's own parent and reads 0 before layout, so this should run after
 * layout.
 */
package com.cyrinex.wikileitner;

import android.view.View;
import android.widget.ScrollView;

class ScrollToViewRunnable implements Runnable
{
	private final ScrollView scrollView;
	private final View targetView;
	
	ScrollToViewRunnable(SettingsActivity activity, ScrollView scrollView, View targetView)
	{
		this.scrollView = scrollView;
		this.targetView = targetView;
	}
	
	@Override
	public void run()
	{
		scrollView.smoothScrollTo(0, targetView.getTop());
	}
}
