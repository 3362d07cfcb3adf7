/*
 * Checks how the settings screen first appears when opened from the launcher with ten seeded
 * cards. The settings panel is showing, the learning-rate text is rendered from HTML, the widget
 * warning is up and a text-to-speech data check has been started. The statistics panel holds the
 * expected counts and bar values.
 */
package com.cyrinex.wikileitner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import ir.pmpdevs.widgetTOEFL.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class OpeningTest extends SettingsScreen
{
	@Test
	public void opensWithSavedValuesAndStatistics()
	{
		// Two cards are unstarted (null) and two sit on level 5, which counts as learned. The six
		// cards on levels 0 to 4 are the ones still being learned.
		addCards(null, 0, 1, 1, 2, 3, 4, 5, 5, null);
		SettingsActivity activity = start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		
		assertEquals(View.VISIBLE, activity.findViewById(R.id.settingsLayout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.statisticsLayout).getVisibility());
		String rate = ((TextView) activity.findViewById(R.id.learningRateDescription)).getText().toString();
		// The description is rendered from HTML, so no tags are left, and it shows the five-card
		// text that goes with the default rate of 5.
		assertTrue(rate.contains("پنج کارت") && !rate.contains("<b>"));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA,
			shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
		
		// (29 / 6) / 10 cards: 48% of the whole way; 2 learned, 6 learning: 1, 2, 1, 1, 1 on levels 0 to 4
		assertEquals("۴۸%", text(activity, R.id.totalStatusTextView));
		// Each bar is set to twice its percentage, truncated: 48.3% gives 96, 20% gives 40, 60%
		// gives 120, and 2 or 1 of 6 gives 66 or 33.
		assertEquals(96, progress(activity, R.id.totalStatusProgressBar));
		assertEquals("۲/۱۰", text(activity, R.id.learnedTextView));
		assertEquals(40, progress(activity, R.id.learnedProgressBar));
		assertEquals("۶/۱۰", text(activity, R.id.learningTextView));
		assertEquals(120, progress(activity, R.id.learningProgressBar));
		int[] levels = { R.id.firstLevelTextView, R.id.secondLevelTextView, R.id.thirdLevelTextView,
			R.id.fourthLevelTextView, R.id.fifthLevelTextView };
		// Level counts are out of the six learning cards, not all ten.
		String[] expected = { "۱/۶", "۲/۶", "۱/۶", "۱/۶", "۱/۶" };
		for (int i = 0; i < levels.length; i++)
			assertEquals(expected[i], text(activity, levels[i]));
		assertEquals(66, progress(activity, R.id.secondLevelProgressBar));
		assertEquals(33, progress(activity, R.id.fifthLevelProgressBar));
	}
}
