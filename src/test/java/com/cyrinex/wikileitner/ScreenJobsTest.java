package com.cyrinex.wikileitner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.pmp.dev.widget.Leitner_WidgetProvider;
import com.pmp.dev.widget.Leitner_WidgetProvider1;

import ir.pmpdevs.widgetTOEFL.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Robolectric tests for the settings screen's other jobs. They cover tab switching, the gold
 * purchase and its later loss, the slide-to-share bar, saving the text-to-speech check, the widget
 * reset broadcasts sent on leaving after a change, and the help tab opened from the widget
 * warning. Results are read from toasts, preferences, image drawables, dialogs and broadcasts.
 */
public class ScreenJobsTest extends SettingsScreen
{
	static int image(View view)
	{
		// Returns the drawable resource id that the ImageView was given, which tells a pushed tab
		// image from a plain one.
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}
	
	@Test
	public void tabsSwitchPanels()
	{
		SettingsActivity activity = start(null);
		activity.statisticsImage.performClick();
		assertEquals(View.VISIBLE, activity.statisticsLayout.getVisibility());
		assertEquals(View.GONE, activity.settingsLayout.getVisibility());
		assertEquals(R.drawable.settings_panel_statistics_pushed, image(activity.statisticsImage));
		assertEquals(R.drawable.settings_panel_settings, image(activity.settingsImage));
		// The animation is cleared first, which shows that a second click on the tab already
		// selected starts no new animation.
		activity.statisticsLayout.clearAnimation();
		activity.statisticsImage.performClick();
		assertNull(activity.statisticsLayout.getAnimation());
	}
	
	@Test
	public void purchaseFailsUnpaidAndUnlocksGoldOnlyWhenPaid()
	{
		SettingsActivity activity = start(null);
		// Without gold, step 1 is refused, and the screen scrolls to the purchase layout, whose
		// first child is the buy button.
		activity.learningRateSeekBar.setProgress(1);
		View layout = activity.findViewById(R.id.learningRatePurchaseLayout);
		View buy = ((ViewGroup) layout).getChildAt(0);
		buy.performClick();
		assertEquals(View.GONE, layout.getVisibility());
		// An unpaid result hides the layout, shows the not-done toast and saves no goldToken.
		assertEquals("خرید انجام نشد", ShadowToast.getTextOfLatestToast());
		assertFalse(SettingsActivity.isGoldUnlocked() || App.prefs.contains("goldToken"));
		
		unlockGold(activity);
		assertTrue(SettingsActivity.isGoldUnlocked() && App.prefs.contains("goldToken"));
		// Once gold is unlocked, the learning-rate image switches to the full-steps drawable.
		assertEquals(R.drawable.settings_slide_steps_full, image(activity.findViewById(R.id.learningRateImageView)));
		
		// With no active network, canStartPurchase stops the purchase and shows the connection
		// toast instead.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		buy.performClick();
		assertEquals("برای خرید، اتصال به اینترنت لازم است", ShadowToast.getTextOfLatestToast());
	}
	
	@Test
	public void storedGoldIsClearedWhenTheStoreNoLongerOwnsIt()
	{
		unlockGold(start(null));
		// A fresh screen in the gold state accepts step 2, which stores 25.
		start(null).learningRateSeekBar.setProgress(2);
		assertEquals(25, App.prefs.getInt("learningRate", 0));
		
		// Billing now reports the item as unpaid, and goldUnlocked is set to null so that the next
		// start evaluates gold again. That start clears the token and drops the rate back to step
		// 0.
		util.BillingHelper.setPaid(false);
		SettingsActivity.goldUnlocked = null;
		SettingsActivity activity = start(null);
		assertFalse(App.prefs.contains("goldToken") || SettingsActivity.isGoldUnlocked());
		assertEquals(0, activity.learningRateSeekBar.getProgress());
		assertEquals(R.drawable.settings_slide_steps, image(activity.findViewById(R.id.learningRateImageView)));
	}
	
	@Test
	public void shareBarOpensChooserAtItsEndAndSpringsBack()
	{
		SettingsActivity activity = start(null);
		SeekBar bar = (SeekBar) activity.findViewById(R.id.seekBarShare);
		// Halfway is short of the end, so releasing there springs the bar back to 0.
		bar.setProgress(50);
		activity.shareSeekListener.onStopTrackingTouch(bar);
		assertEquals(0, bar.getProgress());
		
		bar.setProgress(bar.getMax());
		activity.shareSeekListener.onStopTrackingTouch(bar);
		ShadowActivity shadow = shadowOf(activity);
		ShadowActivity.IntentForResult share = shadow.getNextStartedActivityForResult();
		assertEquals(1923, share.requestCode);
		assertEquals(Intent.ACTION_CHOOSER, share.intent.getAction());
		assertEquals("text/plain", ((Intent) share.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
		// Returning from the chooser lets the screen reset the bar. The looper is advanced 600 ms
		// so that anything the screen posted has run.
		shadow.receiveResult(share.intent, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(0, bar.getProgress());
	}
	
	@Test
	public void textToSpeechCheckResultIsSaved()
	{
		SettingsActivity activity = start(null);
		Intent check = shadowOf(activity).getNextStartedActivityForResult().intent;
		// A failing voice-data check, even one with a dataRoot extra, leaves isTTSEnabled unset;
		// the passing check afterwards stores true.
		shadowOf(activity).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL,
			new Intent().putExtra("dataRoot", activity.getCacheDir().getPath()));
		assertFalse(App.prefs.contains("isTTSEnabled"));
		shadowOf(activity).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
		assertTrue(App.prefs.getBoolean("isTTSEnabled", false));
	}
	
	@Test
	public void leavingAfterAChangeTellsBothWidgetsToReset()
	{
		ActivityController<SettingsActivity> screen = Robolectric.buildActivity(SettingsActivity.class).setup();
		// The database opens in the background, so the test waits for App.db before pausing.
		waitFor(() -> App.db != null);
		screen.pause();
		// Pausing with nothing changed sends no reset.
		assertTrue(widgetResets().isEmpty());
		screen.resume();
		// Clicking persianMeanToggle counts as a change. The next pause therefore sends one
		// WidgetReset broadcast addressed to each provider class.
		screen.get().persianMeanToggle.performClick();
		screen.pause();
		List<String> resets = widgetResets();
		assertEquals(2, resets.size());
		assertTrue(resets.contains(Leitner_WidgetProvider.class.getName())
			&& resets.contains(Leitner_WidgetProvider1.class.getName()));
	}
	
	static List<String> widgetResets()
	{
		// Collects the target class name of every broadcast sent with the WidgetReset action.
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
			.filter(intent -> "com.pmp.dev.widget.WidgetReset".equals(intent.getAction()))
			.map(intent -> intent.getComponent().getClassName()).collect(Collectors.toList());
	}
	
	@Test
	public void widgetWarningOkOpensHelp()
	{
		SettingsActivity activity = start(null);
		// Pressing positive on the warning shown at start selects the help tab and loads its HTML
		// into the web view.
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(View.VISIBLE, activity.helpLayout.getVisibility());
		assertEquals(R.drawable.settings_panel_help_pushed, image(activity.helpImage));
		assertTrue(shadowOf(activity.helpWebView).getLastLoadDataWithBaseURL().data.contains("<html"));
		
		// Once the widget is recorded as installed, a new start shows no warning, so the latest
		// dialog is still the earlier one.
		App.prefs.edit().putBoolean("isWidgetInstalled", true).commit();
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		start(null);
		assertSame(warning, ShadowAlertDialog.getLatestAlertDialog());
	}
}
