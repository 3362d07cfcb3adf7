package com.cyrinex.wikileitner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.os.Looper;
import android.view.View;

import com.cyrinex.UiUtils;

import ir.pmpdevs.widgetTOEFL.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

public class SettingsPanelTest extends SettingsScreen
{
	@Test
	public void seekBarsStayAtFirstStepWithoutGold()
	{
		SettingsActivity activity = start(null);
		activity.learningRateSeekBar.setProgress(2);
		activity.soundQualitySeekBar.setProgress(1);
		assertEquals(0, activity.learningRateSeekBar.getProgress() + activity.soundQualitySeekBar.getProgress());
		assertEquals(5, App.prefs.getInt("learningRate", 0));
		assertEquals(0, App.prefs.getInt("soundQuality", -1));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.learningRatePurchaseLayout).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.soundQualityPurchaseLayout).getVisibility());
	}
	
	@Test
	public void seekBarsSaveEachStepWithGold()
	{
		SettingsActivity activity = start(null);
		unlockGold(activity);
		int[] rates = { 5, 12, 25 };
		String[] words = { "، پنج کارت خواهد", "، دوازده کارت خواهد", "، بیست و پنج کارت خواهد" };
		for (int step : new int[] { 1, 2, 0 })
		{
			activity.learningRateSeekBar.setProgress(step);
			activity.soundQualitySeekBar.setProgress(step);
			assertEquals(rates[step], App.prefs.getInt("learningRate", 0));
			assertEquals(step, App.prefs.getInt("soundQuality", -1));
			assertTrue(text(activity, R.id.learningRateDescription).contains(words[step]));
			assertEquals(activity.soundQualityDescriptions[step], text(activity, R.id.soundQualityDescription));
		}
	}
	
	@Test
	public void learningMechanismFlips()
	{
		SettingsActivity activity = start(null);
		activity.learningMechanismButton.performClick();
		assertEquals(1, App.prefs.getInt("learningMechanism", 0));
		assertEquals(UiUtils.reshape("سطح اول"), activity.learningMechanismButton.getText().toString());
		activity.learningMechanismButton.performClick();
		assertEquals(0, App.prefs.getInt("learningMechanism", 1));
		assertEquals(UiUtils.reshape("سطح قبل"), activity.learningMechanismButton.getText().toString());
	}
	
	@Test
	public void cardsOrderReranksCardsAlsoBeforeTheDatabaseIsOpen()
	{
		addCards(1, 2, null, 4);
		SettingsActivity activity = start(null);
		App.db = null;
		activity.cardsOrderButton.performClick();
		waitFor(() -> cards("Rank = ?", "7") == 0);
		assertEquals(1, App.prefs.getInt("cardsOrder", 0));
		assertEquals(0, cards("Rank = ?", "0"));
		activity.cardsOrderButton.performClick();
		waitFor(() -> cards("Rank = ?", "0") == 4);
		assertEquals(4, cards("Rank = ?", "0"));
		assertEquals(UiUtils.reshape("پیش فرض"), activity.cardsOrderButton.getText().toString());
	}
	
	@Test
	public void togglesSaveTheirState()
	{
		SettingsActivity activity = start(null);
		activity.persianMeanToggle.performClick();
		activity.findViewById(R.id.autoBackupToggleBtn).performClick();
		assertFalse(App.prefs.getBoolean("persianMeanEnabled", true));
		assertFalse(App.prefs.getBoolean("autoBackup", true));
		activity.persianMeanToggle.performClick();
		assertTrue(App.prefs.getBoolean("persianMeanEnabled", false));
	}
	
	@Test
	public void reminderNeedsGold()
	{
		SettingsActivity activity = start(null);
		activity.firstDigitView.performClick();
		activity.notificationToggle.performClick();
		assertEquals("2", activity.firstDigitView.getText().toString());
		assertEquals(2, App.prefs.getInt("firstDigit", 0));
		assertTrue(App.prefs.getBoolean("notificationEnabled", false) && activity.notificationToggle.isChecked());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rememberPurchaseLayout).getVisibility());
	}
	
	@Test
	public void reminderDigitsScheduleADailyAlarmThatPostsTheReminder()
	{
		SettingsActivity activity = start(null);
		unlockGold(activity);
		// 21:00, 01, 11, 12 .. 15, then a first digit of 2 lowers 5 to 3: 23, 23:10, 23:11
		View first = activity.firstDigitView, second = activity.secondDigitView;
		for (View digit : new View[] { first, first, second, second, second, second, first,
			activity.thirdDigitView, activity.forthDigitView })
			digit.performClick();
		assertEquals("23:11", text(activity, R.id.firstDigitTextView) + text(activity, R.id.secondDigitTextView)
			+ ":" + text(activity, R.id.thirdDigitTextView) + text(activity, R.id.forthDigitTextView));
		ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(23 * 60 + 11, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		
		alarms.fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(activity.getSystemService(NotificationManager.class)).size());
		
		activity.notificationToggle.performClick();
		assertFalse(App.prefs.getBoolean("notificationEnabled", true));
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}
}
