/*
 * Runs a four-panel screen (settings, statistics, share, help) whose controls write their choices
 * straight into App.prefs, and whose statistics and backup features read or rewrite the Entities
 * table in App.db. Backups are CSV files under wikiBackup/<package name> on external storage:
 * exportBackupCsv writes them, importBackupCsv replays them inside one transaction, and
 * readBackupHeader peeks at the first row to decide which backup-menu actions are enabled. The
 * static backup methods reach the visible screen only through currentInstance, which is set in
 * onResume and cleared in onPause, so UI feedback is dropped while the activity is paused. Premium
 * features are gated by isGoldUnlocked, whose result is cached in the static goldUnlocked. Changes
 * that affect home-screen widgets set widgetResetNeeded, and onPause then broadcasts a reset to
 * both widget providers.
 */
package com.cyrinex.wikileitner;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import au.com.bytecode.opencsv.CSVReader;
import au.com.bytecode.opencsv.CSVWriter;

import com.pmp.dev.widget.Leitner_WidgetProvider;
import com.pmp.dev.widget.Leitner_WidgetProvider1;

import ir.pmpdevs.widgetTOEFL.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SettingsActivity extends Activity implements View.OnClickListener
{
	/**
	 * Request code for the text-to-speech data check started in onCreate and answered in
	 * onActivityResult.
	 */
	private static final int MY_DATA_CHECK_CODE = 6;
	
	/**
	 * The resumed instance, or null while paused; the static import, export and delete methods use
	 * it to post result messages and refresh the screen.
	 */
	private static SettingsActivity currentInstance;
	private boolean persianMeanEnabled;
	private boolean notificationEnabled;
	StatusHelper statusHelper;
	View shareLayout, settingsLayout, statisticsLayout, helpLayout, currentPanel;
	ImageView shareImage, settingsImage, statisticsImage, helpImage;
	util.BillingHelper licenseChecker;
	/**
	 * Tri-state cache: null means not yet computed, so the next isGoldUnlocked call re-derives it
	 * from the stored token; purchase sets it back to null for that reason.
	 */
	static Boolean goldUnlocked;
	WebView helpWebView;
	/**
	 * Set by changes the widgets must pick up; consumed and cleared in onPause.
	 */
	boolean widgetResetNeeded;
	/**
	 * 0 selects the first order label and 1 the second; cardsOrderClicked flips it with 1 - value.
	 */
	int cardsOrder;
	
	
	SeekBar learningRateSeekBar;
	SeekBar soundQualitySeekBar;
	TextView learningRateDescription;
	TextView soundQualityDescription;
	Button learningMechanismButton;
	Button cardsOrderButton;
	int learningMechanism;
	/**
	 * The four notification-time digits form HH:MM, so firstDigit/secondDigit give the hour and
	 * thirdDigit/forthDigit the minute; defaults load as 21:00.
	 */
	int firstDigit;
	int secondDigit;
	int thirdDigit;
	int forthDigit;
	TextView firstDigitView;
	TextView secondDigitView;
	TextView thirdDigitView;
	TextView forthDigitView;
	ToggleButton persianMeanToggle;
	ToggleButton notificationToggle;
	private quickaction.ActionItem cleanBackupAction;
	private quickaction.ActionItem updateBackupAction;

	/**
	 * Index into backupSlotNames; 3 is the automatic slot, which cannot be overwritten from the
	 * menu.
	 */
	int selectedBackupSlot;
	ToggleButton selectedSlotButton;
	private quickaction.ActionItem restoreBackupAction;
	quickaction.QuickAction backupMenu;
	
	/**
	 * Makes a hidden panel visible with an animation and scrolls it into view; the target must sit
	 * exactly two levels below a ScrollView, because the grandparent is cast without a check.
	 */
	void scrollToView(final View targetView)
	{
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.purchase_anim);
		targetView.startAnimation(anim);
		targetView.setVisibility(View.VISIBLE);

		final ScrollView scrollView = (ScrollView)(targetView.getParent().getParent());
		if (scrollView != null)
		{
			// Posted rather than run directly so the scroll happens after the newly visible view
			// has been laid out.
			new Handler().post(new ScrollToViewRunnable(this, scrollView, targetView));
		}
	}
	
	/**
	 * Wipes every stored preference, including the gold token, and resets the cached gold flag to
	 * false so later isGoldUnlocked calls report locked without re-reading prefs.
	 */
	static void clearPreferences(SettingsActivity activity)
	{
		SharedPreferences.Editor editor = App.prefs.edit();
		editor.clear();
		editor.remove("goldToken");
		editor.remove("learningRate");
		editor.remove("soundQuality");
		editor.remove("firstDigit");
		editor.remove("secondDigit");
		editor.remove("thirdDigit");
		editor.remove("forthDigit");
		editor.remove("notificationEnabled");
		editor.remove("persianMeanEnabled");
		editor.commit();
		goldUnlocked = false;
		// The follow-up UI work is posted to the UI thread, so this method may be called from a
		// worker thread.
		activity.runOnUiThread(new PreferencesClearedRunnable(activity));
	}

	
	/**
	 * Texts for the three learning-rate steps, indexed 0, 1, 2 for stored learningRate values 5,
	 * 12 and anything else, matching the mapping in loadSettingsViews.
	 */
	String[] learningRateDescriptions = new String[]
	{
			("تعداد کارتهای جدیدی که در روز مطالعه می کنید،" +
			" <b>پنج کارت</b> خواهد بود"),
			("تعداد کارتهای جدیدی که در روز مطالعه می کنید،" +
					" <b>دوازده کارت</b> خواهد بود"),
			("تعداد کارتهای جدیدی که در روز مطالعه می کنید،" +
					" <b>بیست و پنج کارت</b> خواهد بود")
	};
	
	/**
	 * Indexed directly by the stored soundQuality (0 to 2); a larger stored value would go out of
	 * bounds in loadSettingsViews.
	 */
	String[] soundQualityDescriptions = new String[]
	{
			("تلفظ کلمات توسط موتور گفتار پیش فرض اندروید (در صورت نصب) انجام می شود"),
			("تلفظ کلمات بصورت صحیح و از طریق اینترنت انجام می شود"),
			("تلفظ کلمات بصورت کاملا طبیعی و بدون نیاز به اینترنت انجام می شود")
	};
	
	/**
	 * One listener instance serves both the learning-rate and sound-quality sliders.
	 */
	SeekBar.OnSeekBarChangeListener settingsSeekListener = new SettingsSeekBarListener(this);
	
	util.PurchaseFinishedListener purchaseFinishedListener = new PurchaseFinishedHandler(this);

	/**
	 * Lazily creates the billing helper on first use and runs the callback once setup reports
	 * back; if a helper already exists, the callback runs at once on the calling thread. onDestroy
	 * disposes the helper and nulls it, so the next call sets it up again.
	 */
	private void runAfterLicenseCheck(final Runnable callback)
	{
		if (licenseChecker != null)
		{
			if(callback != null)
				callback.run();
		}
		else
		{
			licenseChecker = new util.BillingHelper("BASE64_PUBLIC_KEY_PLACEHOLDER");
			
			licenseChecker.startSetup(new BillingSetupListener(this, callback));
		}
	}
	
	/**
	 * Computes the flag only once per cache reset: the stored goldToken must equal a token derived
	 * from the device id through AppUtils.encode. A missing token leaves it false, and any
	 * exception shows an error message and also leaves it false.
	 */
	public static boolean isGoldUnlocked()
	{
		if (goldUnlocked != null)
			return goldUnlocked;
		
		goldUnlocked = false;
		
		try
		{
			if (App.prefs.contains("goldToken"))
			{
				String token = com.cyrinex.AppUtils.encode(com.cyrinex.AppUtils.getDeviceId().toString()
						+ "GOLD_TOKEN_SALT_PLACEHOLDER", "GOLD_TOKEN_KEY_PLACEHOLDER");
				if (token.equals(App.prefs.getString("goldToken", null)))
				{
					goldUnlocked = true;
				}
			}
		}
		catch (Exception e)
		{
			com.cyrinex.UiUtils.showMessage(App.context, "خطا: "
					+ e.getMessage(), 5);
			e.printStackTrace();
		}
		
		return goldUnlocked;
	}
	

	
	/**
	 * Replays a backup CSV into Entities in one transaction; endTransaction in finally rolls
	 * everything back unless setTransactionSuccessful was reached, so a bad row leaves the table
	 * untouched. An empty file yields a null header, whose length check throws and is reported as
	 * a failed restore.
	 */
	public static boolean importBackupCsv(File backupFile)
	{
		if (!backupFile.exists())
		{
			return false;
		}
		CSVReader reader = null;
		try
		{
			App.db.beginTransaction();
			InputStreamReader isr = new InputStreamReader(new FileInputStream(backupFile));
			reader = new CSVReader(isr);
			SQLiteStatement updateStatement = App.db
				.compileStatement("update Entities set LevelEntranceDate = ?, CurrentLevel = ?, Rank = ?"
				+ " where EntityId=?");
			
			// The first row is a header, never card data; exportBackupCsv writes it as time,
			// average percentage and cards order.
			String headerNextLine[] = reader.readNext();
			// a three-column header also holds the cards order
			if (headerNextLine.length == 3)
			{
				int order = Integer.valueOf(headerNextLine[2]);
				App.prefs.edit().putInt("cardsOrder", order).commit();
				if (currentInstance != null)
				{
					currentInstance.cardsOrder = order;
					currentInstance.cardsOrderButton.setText(order == 0 ? "پیش فرض" : "تصادفی");
				}
			}
			else
			{
				// reset all current values
				App.db.execSQL("update Entities set LevelEntranceDate = null, "
					+ "CurrentLevel = null where CurrentLevel is not null");
			}
			
			String[] nextLine;
			while ((nextLine = reader.readNext()) != null)
			{
				// Data rows are EntityId, LevelEntranceDate, CurrentLevel and an optional Rank;
				// shorter rows are skipped, and an empty field is bound as SQL null.
				if (nextLine.length >= 3)
				{
					com.cyrinex.AppUtils.bindString(updateStatement, 1, "".equals(nextLine[1]) ? null : nextLine[1]);
					com.cyrinex.AppUtils.bindString(updateStatement, 2, "".equals(nextLine[2]) ? null : nextLine[2]);
					// csv files without a rank column get rank 0
					com.cyrinex.AppUtils.bindString(updateStatement, 3,
						nextLine.length == 4 ? nextLine[3] : "0");
					com.cyrinex.AppUtils.bindString(updateStatement, 4, nextLine[0]);
					updateStatement.executeInsert();
				}
			}
			
			reader.close();
			isr.close();
			
			// Marked successful only after every row has bound and executed, so a parse error
			// midway discards all updates.
			App.db.setTransactionSuccessful();
			// reset today's new words counter
			SharedPreferences.Editor editor = App.prefs.edit();
			editor.remove("todayNewWordsCount");
			editor.remove("lastNewWordLearningDate");
			editor.commit();
			if (currentInstance != null)
			{
				// The restored levels change what the widgets show, so they are reset on the next
				// pause, and the statistics panel is refreshed now.
				currentInstance.widgetResetNeeded = true;
				currentInstance.refreshStatistics();
				currentInstance.runOnUiThread(new RestoreSucceededRunnable());
			}
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			if (currentInstance != null)
				currentInstance.runOnUiThread(new RestoreFailedRunnable());
		}
		finally
		{
			App.db.endTransaction();
			try
			{
				if (reader != null)
					reader.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return false;
	}
	
	/**
	 * Returns the header row of a named slot file only when it has 2 or 3 columns; a missing
	 * directory or file, an empty file, any other width or any exception yields null, which
	 * backupSlotClicked reads as "slot is empty".
	 */
	private static String[] readBackupHeader(String backupFileName)
	{
		String[] ret = null;
		try
		{
			File storagePath = Environment.getExternalStorageDirectory();
			File backDir = new File(storagePath, "wikiBackup/" + App.context.getPackageName());
			if (!backDir.exists())
				return null;
			
			File backupFile = new File(backDir, backupFileName + ".csv");
			
			if (!backupFile.exists())
			{
				return null;
			}
			InputStreamReader isr = new InputStreamReader(new FileInputStream(backupFile));
			CSVReader reader = new CSVReader(isr);
			
			String headerNextLine[] = reader.readNext();
			if (headerNextLine == null)
			{
				ret = null;
			}
			else if (headerNextLine.length == 3 || headerNextLine.length == 2)
				ret = headerNextLine;
			
			reader.close();
			isr.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			ret = null;
		}
		return ret;
	}
	
	/**
	 * Deletes a slot file and posts the outcome to the screen; when the directory or file is
	 * missing it returns false without posting anything.
	 */
	public static boolean deleteBackupCsv(String backupFileName)
	{
		try
		{
			File storagePath = Environment.getExternalStorageDirectory();
			File backDir = new File(storagePath, "wikiBackup/" + App.context.getPackageName());
			if (!backDir.exists())
				return false;
			File backupFile = new File(backDir, backupFileName + ".csv");
			if (!backupFile.exists())
				return false;
			boolean result = backupFile.delete();
			if (currentInstance != null)
				currentInstance.runOnUiThread(new DeleteResultRunnable(result));
			return result;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return false;
	}
	/**
	 * Resolves a slot name to wikiBackup/<package>/<name>.csv and delegates to importBackupCsv; a
	 * missing directory returns false with no UI message.
	 */
	public static boolean restoreBackup(String backupFileName)
	{
		File storagePath = Environment.getExternalStorageDirectory();
		File backDir = new File(storagePath, "wikiBackup/" + App.context.getPackageName());
		if (!backDir.exists())
		{
			return false;
		}
		File backupFile = new File(backDir, backupFileName + ".csv");
		return importBackupCsv(backupFile);
	}
	
	/**
	 * File base names for the backup slots, ordered to match the indices set in backupSlotClicked.
	 */
	final String[] backupSlotNames = new String[]
	{
			"slot1", "slot2", "slot3", "auto"
	};
	
	/**
	 * Reads every setting from prefs into the fields and views and wires the listeners; it must
	 * run after setContentView, since it looks up views by id.
	 */
	final void loadSettingsViews()
	{
		// learning rate
		learningRateSeekBar = (SeekBar)findViewById(R.id.learningRateSeekbar);
		// Slider positions are 0, half and twice half of the maximum; with a maximum of 10,
		// learning rates 5, 12 and 25 map to 0, 5 and 10.
		int halfMax = learningRateSeekBar.getMax() / 2;
		int learningRate = App.prefs.getInt("learningRate", 5);
		learningRateSeekBar.setProgress(learningRate == 5 ? 0 : (learningRate == 12 ? halfMax
				: halfMax * 2));
		learningRateSeekBar.setOnSeekBarChangeListener(settingsSeekListener);
		
		// sound quality
		soundQualitySeekBar = (SeekBar)findViewById(R.id.soundQualitySeekbar);
		int soundQuality = App.prefs.getInt("soundQuality", 0);
		// Reuses the learning-rate slider's halfMax, so both sliders assume the same maximum;
		// soundQuality 0 to 2 becomes positions 0, halfMax and 2*halfMax.
		soundQualitySeekBar.setProgress(halfMax * soundQuality);
		soundQualitySeekBar.setOnSeekBarChangeListener(settingsSeekListener);
		
		learningRateDescription = (TextView)findViewById(R.id.learningRateDescription);
		learningRateDescription.setText(Html.fromHtml(learningRateDescriptions[learningRate == 5 ? 0
				: (learningRate == 12 ? 1 : 2)]));
		// sound quality description
		soundQualityDescription = (TextView)findViewById(R.id.soundQualityDescription);
		soundQualityDescription.setText(soundQualityDescriptions[soundQuality]);
		// learning mechanism
		learningMechanism = App.prefs.getInt("learningMechanism", 0);
		learningMechanismButton = (Button)findViewById(R.id.learningMechanismButton);
		String learningMechanismButtonText = learningMechanism == 0 ? "سطح قبل" :
				"سطح اول";
		learningMechanismButton.setText(learningMechanismButtonText);

		// cards order
		cardsOrder = App.prefs.getInt("cardsOrder", 0);
		cardsOrderButton = (Button)findViewById(R.id.cardsOrderButton);
		String cardsOrderButtonText = cardsOrder == 0 ? "پیش فرض" :
			"تصادفی";
		cardsOrderButton.setText(cardsOrderButtonText);
		
		// notification time
		firstDigit = App.prefs.getInt("firstDigit", 2);
		secondDigit = App.prefs.getInt("secondDigit", 1);
		thirdDigit = App.prefs.getInt("thirdDigit", 0);
		forthDigit = App.prefs.getInt("forthDigit", 0);
		
		firstDigitView = (TextView) findViewById(R.id.firstDigitTextView);
		firstDigitView.setText(String.valueOf(firstDigit));
		firstDigitView.setOnClickListener(this);

		secondDigitView = (TextView) findViewById(R.id.secondDigitTextView);
		secondDigitView.setText(String.valueOf(secondDigit));
		secondDigitView.setOnClickListener(this);

		thirdDigitView = (TextView) findViewById(R.id.thirdDigitTextView);
		thirdDigitView.setText(String.valueOf(thirdDigit));
		thirdDigitView.setOnClickListener(this);

		forthDigitView = (TextView) findViewById(R.id.forthDigitTextView);
		forthDigitView.setText(String.valueOf(forthDigit));
		forthDigitView.setOnClickListener(this);
		
		// persian means enabled
		persianMeanEnabled = App.prefs.getBoolean("persianMeanEnabled", true);
		persianMeanToggle = (ToggleButton) findViewById(R.id.persianMeanBtn);
		persianMeanToggle.setChecked(persianMeanEnabled);
		
		// Notification enabled
		notificationEnabled = App.prefs.getBoolean("notificationEnabled", true);
		notificationToggle = (ToggleButton) findViewById(R.id.notificationBtn);
		notificationToggle.setChecked(notificationEnabled);
		// On first run the key is absent, so rescheduleNotification stores the defaults and
		// schedules the daily alarm once.
		if(!App.prefs.contains("notificationEnabled"))
		{
			rescheduleNotification();
		}
		
		// Automatic backup enabled
		((ToggleButton) findViewById(R.id.autoBackupToggleBtn))
			.setChecked(App.prefs.getBoolean("autoBackup", true));
		
		// The slider step images differ between the unlocked and locked states; unlockGoldVersion
		// switches them to the full images when a purchase completes.
		if(isGoldUnlocked())
		{
			((ImageView) findViewById(R.id.learningRateImageView))
			.setImageResource(R.drawable.settings_slide_steps_full);
			((ImageView) findViewById(R.id.soundQualityImageView))
			.setImageResource(R.drawable.settings_slide_sound_quality_steps_full);
		}
		else
		{
			((ImageView) findViewById(R.id.learningRateImageView))
				.setImageResource(R.drawable.settings_slide_steps);
			((ImageView) findViewById(R.id.soundQualityImageView))
				.setImageResource(R.drawable.settings_slide_sound_quality_steps);
		}
	}
	
	/**
	 * Fills the statistics panel from one query; when the database is not open yet, it opens it
	 * asynchronously and calls itself again through RefreshStatisticsRunnable.
	 */
	final void refreshStatistics()
	{
		if(App.db == null)
		{
			OpenDbTask openTask = new OpenDbTask(this, new RefreshStatisticsRunnable(this), true);
			openTask.execute();
			return;
		}
		
		String countCmd = "select count(*) from Entities";
		// Each card adds (level + 1) / 6, and a null level counts as -1, adding 0; e.g. one card
		// at level 5 and one unstarted give (5 - 1 + 2) / 6 / 2 = 0.5, shown as 50%.
		String averageCmd = "select (sum(ifnull(CurrentLevel,-1)) + count(*)) / 6.0 / count(*) from Entities";
		String totalMaturedCmd = "select count(*) from Entities where CurrentLevel = 5";
		String totalInProgressCmd = "select count(*) from Entities where CurrentLevel between 0 and 4";
		String group0Cmd = "select count(*) from Entities where CurrentLevel = 0";
		String group1Cmd = "select count(*) from Entities where CurrentLevel = 1";
		String group2Cmd = "select count(*) from Entities where CurrentLevel = 2";
		String group3Cmd = "select count(*) from Entities where CurrentLevel = 3";
		String group4Cmd = "select count(*) from Entities where CurrentLevel = 4";
		
		// Nine single-row selects joined with union all, read back in this order: total, average,
		// matured, in progress, then levels 0 to 4.
		String cmd = countCmd + " union all " + averageCmd + " union all " + totalMaturedCmd + " union all " + totalInProgressCmd
				+ " union all " + group0Cmd + " union all " + group1Cmd + " union all " + group2Cmd + " union all " + group3Cmd + " union all " + group4Cmd;
		
		Cursor cr = App.db.rawQuery(cmd, null);
		// The views are filled only when all nine rows came back; otherwise the panel keeps its
		// previous values.
		if(cr.getCount() == 9)
		{
			cr.moveToFirst();
			int total = cr.getInt(0);
			
			cr.moveToNext();
			float average = cr.getFloat(0);
		
			int averageWithPercent = (int)(average * 100);
			
			TextView totalStatus = (TextView)findViewById(R.id.totalStatusTextView);
			totalStatus.setText(com.cyrinex.UiUtils.toPersianDigits(String.format("%d%%", averageWithPercent)));
			
			TextView totalStatusDesc = (TextView)findViewById(R.id.totalStatusDescriptionTextView);
			
			String avgPer = com.cyrinex.UiUtils.toPersianDigits(String.valueOf(averageWithPercent));
			totalStatusDesc.setText(com.cyrinex.UiUtils.reshape(
					
					String.format("در مجموع %s درصد از کل روند یادگیری را سپری نموده اید", avgPer)));

			ProgressBar totalProgress = (ProgressBar)findViewById(R.id.totalStatusProgressBar);
			// Progress bars are fed on a 0 to 200 scale, so an average of 0.5 sets 100.
			totalProgress.setProgress((int)(average*200));
			
			cr.moveToNext();
			int maturedNum = cr.getInt(0);
			
			TextView learnedTextView = (TextView)findViewById(R.id.learnedTextView);
			learnedTextView.setText(com.cyrinex.UiUtils.toPersianDigits(String.format("%d/%d", maturedNum, total)));
			
			TextView learnedDescriptionTextView = (TextView)findViewById(R.id.learnedDescriptionTextView);
			
			String txt = com.cyrinex.UiUtils.toPersianDigits(String.format(
					"از مجموع %d کارت موجود، %d کارت بطور کامل آموخته شده است", total, maturedNum));

			learnedDescriptionTextView.setText(com.cyrinex.UiUtils.reshape(txt));
			ProgressBar learnedProgress = (ProgressBar)findViewById(R.id.learnedProgressBar);
			// Guards against division by zero on an empty table; e.g. 10 matured of 40 cards gives
			// 10 * 200 / 40 = 50.
			if(total > 0)
				learnedProgress.setProgress(maturedNum * 200 / total);
			
			cr.moveToNext();
			int learningNum = cr.getInt(0);
			
			TextView learningTextView = (TextView)findViewById(R.id.learningTextView);
			learningTextView.setText(com.cyrinex.UiUtils.toPersianDigits(String.format("%d/%d", learningNum, total)));

			TextView learningDescriptionTextView = (TextView)findViewById(R.id.learningDescriptionTextView);
			
			txt = com.cyrinex.UiUtils.toPersianDigits(String.format(
					"از مجموع %d کلمه، %d کلمه در حال یادگیری است", total, learningNum));

			learningDescriptionTextView.setText(com.cyrinex.UiUtils.reshape(txt));
			
			ProgressBar learningProgress = (ProgressBar)findViewById(R.id.learningProgressBar);
			if(total > 0)
				learningProgress.setProgress(learningNum * 200 / total);
			
			cr.moveToNext();
			int levelNum = cr.getInt(0);
			
			TextView levelTextView = (TextView)findViewById(R.id.firstLevelTextView);
			// The per-level counts are shown against the in-progress count, not the total, so
			// levels 0 to 4 together fill their bars.
			levelTextView.setText(com.cyrinex.UiUtils.toPersianDigits(String.format("%d/%d", levelNum, learningNum)));
			
			ProgressBar levelProgress = (ProgressBar)findViewById(R.id.firstLevelProgressBar);
			if(learningNum > 0)
				levelProgress.setProgress(levelNum * 200 / learningNum);
			
			cr.moveToNext();
			levelNum = cr.getInt(0);
			
			levelTextView = (TextView)findViewById(R.id.secondLevelTextView);
			levelTextView.setText(com.cyrinex.UiUtils.toPersianDigits(String.format("%d/%d", levelNum, learningNum)));
			
			levelProgress = (ProgressBar)findViewById(R.id.secondLevelProgressBar);
			if(learningNum > 0)
				levelProgress.setProgress(levelNum * 200 / learningNum);
			
			cr.moveToNext();
			levelNum = cr.getInt(0);
			
			levelTextView = (TextView)findViewById(R.id.thirdLevelTextView);
			levelTextView.setText(com.cyrinex.UiUtils.toPersianDigits(String.format("%d/%d", levelNum, learningNum)));
			
			levelProgress = (ProgressBar)findViewById(R.id.thirdLevelProgressBar);
			if(learningNum > 0)
				levelProgress.setProgress(levelNum * 200 / learningNum);
			
			cr.moveToNext();
			levelNum = cr.getInt(0);
			
			levelTextView = (TextView)findViewById(R.id.fourthLevelTextView);
			levelTextView.setText(com.cyrinex.UiUtils.toPersianDigits(String.format("%d/%d", levelNum, learningNum)));
			
			levelProgress = (ProgressBar)findViewById(R.id.fourthLevelProgressBar);
			if(learningNum > 0)
				levelProgress.setProgress(levelNum * 200 / learningNum);
			
			cr.moveToNext();
			levelNum = cr.getInt(0);
			
			levelTextView = (TextView)findViewById(R.id.fifthLevelTextView);
			levelTextView.setText(com.cyrinex.UiUtils.toPersianDigits(String.format("%d/%d", levelNum, learningNum)));
			
			levelProgress = (ProgressBar)findViewById(R.id.fifthLevelProgressBar);
			if(learningNum > 0)
				levelProgress.setProgress(levelNum * 200 / learningNum);
		}
		
		cr.close();
	}
	
	/**
	 * Writes the current progress to wikiBackup/<package>/<name>.csv, creating the directory if
	 * needed. It returns true after a full write and false after posting a failure message.
	 */
	public static boolean exportBackupCsv(String backupFileName)
	{
		CSVWriter writer = null;
		Cursor cr = null;
		try
		{
			File storagePath = Environment.getExternalStorageDirectory();
			File backDir = new File(storagePath, "wikiBackup/" + App.context.getPackageName());
			if (!backDir.exists())
			{
				backDir.mkdirs();
			}
			File backupFile = new File(backDir, backupFileName + ".csv");
			OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(backupFile));
			writer = new CSVWriter(osw);
			
			// Same average formula as refreshStatistics, scaled to a percentage for the header
			// row.
			String cmd = "select (sum(ifnull(CurrentLevel,-1)) + count(*)) / 6.0 / count(*) from Entities";
			cr = App.db.rawQuery(cmd, null);
			float avg = 0;
			if (cr.getCount() == 1)
			{
				cr.moveToFirst();
				avg = cr.getFloat(0) * 100;
			}
			cr.close();
			
			String time = com.cyrinex.UiUtils.normalizeDigits(new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH).format(new Date()));
			int cardsOrder = App.prefs.getInt("cardsOrder", 0);			
			// The three-column header is what importBackupCsv uses to restore the cards order.
			writer.writeNext(new String[]
					{
							time, String.format(Locale.ENGLISH, "%.2f", avg), String.valueOf(cardsOrder)
					});
			// If the query with the Rank column fails, the export falls back to three-column rows,
			// which import later gives rank 0.
			try
			{
				cmd = "select EntityId,LevelEntranceDate,CurrentLevel,Rank from Entities";
				cr = App.db.rawQuery(cmd, null);
				while (cr.moveToNext())
				{
					writer.writeNext(new String[]
							{
									cr.getString(0),cr.getString(1), cr.getString(2), cr.getString(3)
							});
				}
			}
			catch(Exception e)
			{
				cr.close();
				cmd = "select EntityId,LevelEntranceDate,CurrentLevel from Entities";
				cr = App.db.rawQuery(cmd, null);
				while (cr.moveToNext())
				{
					writer.writeNext(new String[]
							{
									cr.getString(0),cr.getString(1), cr.getString(2)
							});
				}
			}
			cr.close();
			
			writer.close();
			osw.close();
			if (currentInstance != null)
				currentInstance.runOnUiThread(new BackupSucceededRunnable());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			if (currentInstance != null)
				currentInstance.runOnUiThread(new BackupFailedRunnable());
			return false;
		}
		finally
		{
			if (cr != null)
				cr.close();
			try
			{
				if (writer != null)
					writer.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return true;
	}
	
	/**
	 * Persists the enabled flag and the four digits, then replaces the daily alarm; cancelling
	 * first with an identical PendingIntent removes any earlier alarm, so disabling or changing
	 * the time leaves at most one scheduled.
	 */
	private void rescheduleNotification()
	{
		SharedPreferences.Editor editor = App.prefs.edit();
		editor.putBoolean("notificationEnabled", notificationEnabled);
		editor.putInt("firstDigit", firstDigit);
		editor.putInt("secondDigit", secondDigit);
		editor.putInt("thirdDigit", thirdDigit);
		editor.putInt("forthDigit", forthDigit);
		editor.commit();
		
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

        Intent i = new Intent(this, AlarmReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, i, 0);
        am.cancel(pi);
        
		if(notificationEnabled)
		{
	        Calendar cal = Calendar.getInstance();
	        // e.g. digits 2,1,3,0 give 21:30; if it is already 21:30 or later today, the first
	        // alarm is moved to tomorrow.
	        int realHour = firstDigit * 10 + secondDigit;
	        int realMinute = thirdDigit * 10 + forthDigit;
	        if(realHour < cal.get(Calendar.HOUR_OF_DAY) || realHour == cal.get(Calendar.HOUR_OF_DAY) && realMinute <= cal.get(Calendar.MINUTE))
	        	cal.add(Calendar.DATE, 1);
	        cal.set(Calendar.HOUR_OF_DAY, realHour);
	        cal.set(Calendar.MINUTE, realMinute);
	        // repeat daily at the chosen time
	        am.setRepeating(AlarmManager.RTC, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
		}
	}
	
	SeekBar.OnSeekBarChangeListener shareSeekListener = new ShareSeekBarListener(this);
	
	/**
	 * Package lookup by name; the platform throws NameNotFoundException for unknown packages,
	 * which becomes false.
	 */
	final boolean isPackageInstalled(final String packageName)
	{
		PackageManager pm = getPackageManager();
		try
		{
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			return true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}
	
	/**
	 * Marks the gold state as unlocked, stores the device-bound token that isGoldUnlocked later
	 * checks, and swaps the slider images to their full versions; a failure while encoding shows
	 * the error, but the in-memory flag stays true.
	 */
	static void unlockGoldVersion(SettingsActivity activity)
	{
		goldUnlocked = true;
		try
		{
			String token = com.cyrinex.AppUtils.encode(com.cyrinex.AppUtils.getDeviceId().toString()
					+ "GOLD_TOKEN_SALT_PLACEHOLDER", "GOLD_TOKEN_KEY_PLACEHOLDER");
			App.prefs.edit().putString("goldToken", token).commit();
			((ImageView) activity.findViewById(R.id.learningRateImageView))
				.setImageResource(R.drawable.settings_slide_steps_full);
			((ImageView) activity.findViewById(R.id.soundQualityImageView))
				.setImageResource(R.drawable.settings_slide_sound_quality_steps_full);
		}
		catch (Exception e)
		{
			com.cyrinex.UiUtils.showMessage(activity, "خطا: " + e.getMessage(), 5);
			e.printStackTrace();
		}
	}

	/**
	 * Stores the toggle's new state; loadSettingsViews reads the same key with true as the
	 * default.
	 */
	public void autoBackupClicked(View v)
	{
		ToggleButton tb = (ToggleButton) findViewById(R.id.autoBackupToggleBtn);
		App.prefs.edit().putBoolean("autoBackup", tb.isChecked()).commit();
	}
	
	/**
	 * Selects a slot from the tapped button, enables restore and clean only when readBackupHeader
	 * finds a valid header, and disables update for the automatic slot. An unrecognised id keeps
	 * the previous selectedBackupSlot.
	 */
	public void backupSlotClicked(View v)
	{
		selectedSlotButton = (ToggleButton)v;
		selectedSlotButton.setChecked(true);
		
		switch (v.getId())
		{
			case R.id.slot1BackupBtn:
				selectedBackupSlot = 0;
				break;
			case R.id.slot2BackupBtn:
				selectedBackupSlot = 1;
				break;
			case R.id.slot3BackupBtn:
				selectedBackupSlot = 2;
				break;
			case R.id.autoBackupBtn:
				selectedBackupSlot = 3;
				break;
			default:
				break;
		}

		String[] readHeader = readBackupHeader(backupSlotNames[selectedBackupSlot]);
		restoreBackupAction.setEnabled(readHeader != null);
		cleanBackupAction.setEnabled(readHeader != null);
		updateBackupAction.setEnabled(selectedBackupSlot != 3);
		// The header row of the slot file is shown in the menu, with a different colour for the
		// automatic slot.
		backupMenu.setHeader(readHeader, selectedBackupSlot != 3 ? Color.rgb(64, 64, 64) : Color.rgb(43, 137, 18));
		
		// scroll down to the backup comment
		final ScrollView scrollView =
			(ScrollView)(findViewById(R.id.backupCommentTextView).getParent().getParent());
		final TextView textView = (TextView) findViewById(R.id.backupCommentTextView);
		if (scrollView != null)
		{
			new Handler().post(new ScrollToCommentRunnable(this, textView, scrollView));
		}
		
		// The menu opens 200 ms later, after the posted scroll to the backup comment has had time
		// to run.
		new Handler().postDelayed(new ShowBackupMenuRunnable(this, v), 200);
	}
	
	/**
	 * A non-null sender flips and saves the order; a null sender skips the flip, so a second call
	 * after the database opens does only the database work. That work runs on a separate thread
	 * behind a non-cancelable spinner.
	 */
	public void cardsOrderClicked(final View sender)
	{
		if(sender != null)
		{
			// toggle button
			cardsOrder = 1 - cardsOrder;
			App.prefs.edit().putInt("cardsOrder", cardsOrder).commit();
			String buttonText = cardsOrder == 0 ? "پیش فرض" : "تصادفی";
			cardsOrderButton.setText(com.cyrinex.UiUtils.reshape(buttonText));
		}
		
		if (App.db == null)
		{
			OpenDbTask openTask = new OpenDbTask(this, new CardsOrderRunnable(this), true);
			openTask.execute();
			return;
		}
		final ProgressDialog progress = new ProgressDialog(this);
		
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setMessage("لطفا کمی صبر کنید...");
		progress.setCancelable(false);
		progress.show();
		com.cyrinex.UiUtils.applyTypeface(progress.getWindow().getDecorView(), 10);
		
		new Thread(new CardsOrderUpdater(this, progress)).start();
	}
	
	/**
	 * Flips between 0 and 1 with 1 - value and stores it; 0 selects the first label.
	 */
	public void learningMechanismClicked(View v)
	{
		// toggle button
		learningMechanism = 1 - learningMechanism;
		App.prefs.edit().putInt("learningMechanism", learningMechanism).commit();
		
		String buttonText = learningMechanism == 0 ? "سطح قبل" : "سطح اول";
		learningMechanismButton.setText(com.cyrinex.UiUtils.reshape(buttonText));
	}
	
	/**
	 * Locked users see the purchase panel, and the toggle is forced back to checked so it keeps
	 * matching the unchanged notificationEnabled.
	 */
	public void notificationButtonClicked(View v)
	{
		if (isGoldUnlocked() == false)
		{
			scrollToView(findViewById(R.id.rememberPurchaseLayout));
			this.notificationToggle.setChecked(true);
		}
		else
		{
			notificationEnabled = !notificationEnabled;
			rescheduleNotification();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A failed TTS data check still counts as available when the voice file exists under the
		// returned data root; success is saved so onCreate skips the check from then on.
		if (requestCode == MY_DATA_CHECK_CODE)
		{
			boolean available = resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS;
			if (!available && data != null)
			{
				String filesPath = data.getStringExtra("dataRoot");
				File pathFile = new File(filesPath, "en-US_lh0_sg.bin");
				if (pathFile.exists())
				{
					available = true;
				}
			}
			if (available)
				App.prefs.edit().putBoolean("isTTSEnabled", true).commit();
		}
		else if (requestCode == 1923)
		{
			SeekBar seekBar = (SeekBar) findViewById(R.id.seekBarShare);
			
			// Springs the share slider back to zero with a 500 ms bounce.
			ObjectAnimator animator = ObjectAnimator.ofInt(seekBar, "progress", seekBar.getProgress(), 0);
			
			animator.setInterpolator(new BounceInterpolator());
			animator.setDuration(500L);
			
			animator.start();
		}
		else if (requestCode == 123458)
		{
			// Billing results need a ready helper; when none exists yet, it is set up first and
			// the same result is delivered again through ActivityResultRunnable.
			if (licenseChecker == null)
			{
				runAfterLicenseCheck(new ActivityResultRunnable(this, requestCode, resultCode, data));
			}
			else if (licenseChecker.handleActivityResult(requestCode, resultCode, data))
				return;
		}
	}
	
	@Override
	public void onClick(View v)
	{
		// All four notification-time digits are gold-only; locked taps just reveal the purchase
		// panel.
		if(!isGoldUnlocked())
		{
			scrollToView(findViewById(R.id.rememberPurchaseLayout));
			return;
		}
		
		if(v == firstDigitView)
		{
			// The hour tens digit cycles 0, 1, 2; moving to 2 clamps the units to 3 so the hour
			// never exceeds 23.
			firstDigit = (firstDigit + 1) % 3;
			if(firstDigit == 2 && secondDigit > 3)
				secondDigit = 3;
		}
		else if(v == secondDigitView)
		{
			// Under a tens digit of 2 the units cycle 0 to 3, otherwise 0 to 9; the minute tens
			// digit cycles 0 to 5, keeping minutes within 00 to 59.
			if(firstDigit < 2)
				secondDigit = (secondDigit + 1) % 10;
			else
				secondDigit = (secondDigit + 1) % 4;
		}
		else if(v == thirdDigitView)
		{
			thirdDigit = (thirdDigit + 1) % 6;
		}
		else if(v == forthDigitView)
		{
			forthDigit = (forthDigit + 1) % 10;
		}
		
		firstDigitView.setText(String.valueOf(firstDigit));		
		secondDigitView.setText(String.valueOf(secondDigit));		
		thirdDigitView.setText(String.valueOf(thirdDigit));		
		forthDigitView.setText(String.valueOf(forthDigit));
		
		rescheduleNotification();		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent homeIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		sendBroadcast(homeIntent);
		
		App.init(this);
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.settings);
		
		shareImage = (ImageView)findViewById(R.id.shareImageView);
		settingsImage = (ImageView)findViewById(R.id.settingsImageView);
		statisticsImage = (ImageView)findViewById(R.id.statisticsImageView);
		helpImage = (ImageView)findViewById(R.id.helpImageView);
		
		shareLayout = findViewById(R.id.shareLayout);
		settingsLayout = findViewById(R.id.settingsLayout);
		statisticsLayout = findViewById(R.id.statisticsLayout);
		helpLayout = findViewById(R.id.helpLayout);
		
		currentPanel = settingsLayout;
				
		helpWebView = (WebView)findViewById(R.id.helpWebView);
		
		String originalStr = "Empty";
		try
		{
			InputStream is = getAssets().open("help.html");
			
			// Sizes the buffer from available() and reads once; if reading fails, the help view
			// shows the fallback text.
			int size = is.available();
			
			byte[] buffer = new byte[size];
			is.read(buffer);
			
			is.close();
			
			originalStr = new String(buffer, "utf-8");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		String helpStr = com.cyrinex.UiUtils.reshape(originalStr);
		
		WebSettings webSettings = helpWebView.getSettings();

		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setFixedFontFamily("file:///android_asset/fonts/AdobeArabic-Regular.ttf");
		
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	    {
	    	// From Ice Cream Sandwich on, right-aligned help text is switched to justified.
	    	helpStr = helpStr.replace("text-align: right;", "text-align: justify;");
	    }	    
	    
		helpWebView.loadDataWithBaseURL("file:///android_asset/",
			helpStr, "text/html", "utf-8", null);
		
		// Statistics are filled before the settings views are loaded; both need setContentView to
		// have run.
		refreshStatistics();
		loadSettingsViews();

		((SeekBar)findViewById(R.id.seekBarShare)).setOnSeekBarChangeListener(shareSeekListener);
		
		// The first argument is the action id the BackupActionClickListener receives: 1 clean, 2
		// update, 3 restore.
		cleanBackupAction = new quickaction.ActionItem(1, "پاک کردن",
			getResources().getDrawable(R.drawable.backup_clean_action));
		restoreBackupAction = new quickaction.ActionItem(3, "بازنشانی",
				getResources().getDrawable(R.drawable.backup_restore_action));
		updateBackupAction = new quickaction.ActionItem(2, "پشتیبان گیری",
			getResources().getDrawable(R.drawable.backup_update_action));
		backupMenu = new quickaction.QuickAction(this);
		backupMenu.addActionItem(updateBackupAction);
		backupMenu.addActionItem(restoreBackupAction);
		backupMenu.addActionItem(cleanBackupAction);

		backupMenu.setOnActionItemClickListener(new BackupActionClickListener(this));
		backupMenu.setOnDismissListener(new BackupMenuDismissListener(this));
		
		com.cyrinex.UiUtils.applyTypeface(this);
		
		Bundle bundle = getIntent().getExtras();
		final boolean purchase = bundle != null && bundle.containsKey("purchase");
		// An intent carrying a "purchase" extra starts the purchase flow immediately.
		if (purchase)
		{
			purchase(null);
		}
		
		// When the cached state says unlocked, the billing helper is set up and GoldCheckRunnable
		// runs afterwards.
		if(isGoldUnlocked())
		{
			runAfterLicenseCheck(new GoldCheckRunnable(this));
		}

		if(!App.prefs.getBoolean("isWidgetInstalled", false))
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("هشدار")
				.setMessage("قسمت اصلی برنامه ویجت آن می باشد که شما هنوز آن را بر روی صفحه خانگی تان نصب نکرده اید!\n" +
						"چنانچه سوال یا ابهامی در مورد نصب ویجت دارید لطفا به قسمت راهنمای برنامه مراجعه کنید.")
				.setCancelable(true)
				.setPositiveButton(getString(R.string.ok),
					new WidgetWarningListener(this));
			AlertDialog warn = builder.create();
			warn.show();
			com.cyrinex.UiUtils.applyTypeface(warn.findViewById(android.R.id.content), 5);
		}
		
		// The TTS data check runs only until a success has been stored.
		if(!App.prefs.getBoolean("isTTSEnabled", false))
		{
			Intent checkIntent = new Intent();
			checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
			startActivityForResult(checkIntent, MY_DATA_CHECK_CODE);
		}
		
		com.cyrinex.ActivityHooks.onActivityCreated(this);
	}
	
	@Override
	public void onDestroy()
	{
		// Dispose and null the billing helper so runAfterLicenseCheck would build a fresh one.
		super.onDestroy();
		if (licenseChecker != null)
			licenseChecker.dispose();
		licenseChecker = null;
	}
	
	@Override
	protected void onPause()
	{
		// Both widget providers are told to reset so they reload changed settings or restored
		// levels; the flag is cleared so each change triggers one broadcast.
		if(widgetResetNeeded)
		{			
			Intent intent = new Intent(this, Leitner_WidgetProvider.class);
			intent.setAction("com.pmp.dev.widget.WidgetReset");
			sendBroadcast(intent);
			Intent intent1 = new Intent(this, Leitner_WidgetProvider1.class);
			intent1.setAction("com.pmp.dev.widget.WidgetReset");
			sendBroadcast(intent1);
			
			widgetResetNeeded = false;
		}
		super.onPause();
		// Cleared after pausing so static backup methods stop touching this activity's views.
		currentInstance = null;
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Registers this instance for the static backup methods before any restore below can
		// start.
		currentInstance = this;
		
		String action = getIntent().getAction();
		// A VIEW intent with data is treated as a backup file to restore, after the user confirms
		// replacing current progress.
		if (Intent.ACTION_VIEW.equals(action))
		{
			Uri data = getIntent().getData();
			if (data == null)
				return;
			// reset intent data, so if this activity is come from history,
			// it won't affect the behavior
			getIntent().setData(null);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("هشدار")
				.setMessage("وضعیت کنونی برنامه یادگیری لایتنر، حذف و اطلاعات پشتیبان جایگزین آن خواهد شد. آیا هنوز برای این کار اطمینان دارید؟")
				.setCancelable(true)
				.setPositiveButton(getString(R.string.ok),
					new RestoreConfirmListener(this, data))
				.setNegativeButton(getString(R.string.cancel), new RestoreCancelListener(this));
			AlertDialog warn = builder.create();
			warn.show();
			com.cyrinex.UiUtils.applyTypeface(warn.findViewById(android.R.id.content), 5);
		}
	}
	
	/**
	 * Flips and stores the meaning-display flag; the widgets pick it up when they are reset on
	 * pause.
	 */
	public void persianMeanButtonClicked(View v)
	{
		persianMeanEnabled = !persianMeanEnabled;
		App.prefs.edit().putBoolean("persianMeanEnabled", persianMeanEnabled).commit();
		widgetResetNeeded = true;
	}

	/**
	 * Starts a purchase behind a non-cancelable spinner: it clears the cached gold state so it is
	 * re-derived afterwards, hides the four purchase panels and stops their animations, then hands
	 * over to PurchaseRunnable once billing is ready. It does nothing when
	 * AppUtils.canStartPurchase refuses.
	 */
	public void purchase(View v)
	{
		if(!com.cyrinex.AppUtils.canStartPurchase(this))
			return;
				
		final ProgressDialog progress = new ProgressDialog(this);
		
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setMessage("لطفا کمی صبر کنید...");
		progress.setCancelable(false);
		progress.show();
		com.cyrinex.UiUtils.applyTypeface(progress.getWindow().getDecorView(), 10);
		
		goldUnlocked = null;
		
		View purchasePanel = findViewById(R.id.learningRatePurchaseLayout);
		purchasePanel.setVisibility(View.GONE);
		purchasePanel.clearAnimation();
		
		purchasePanel = findViewById(R.id.soundQualityPurchaseLayout);
		purchasePanel.setVisibility(View.GONE);
		purchasePanel.clearAnimation();
		
		purchasePanel = findViewById(R.id.rememberPurchaseLayout);
		purchasePanel.setVisibility(View.GONE);
		purchasePanel.clearAnimation();
		
		purchasePanel = findViewById(R.id.persianMeanPurchaseLayout);
		purchasePanel.setVisibility(View.GONE);
		purchasePanel.clearAnimation();
		
		runAfterLicenseCheck(new PurchaseRunnable(this, progress));
	}
	
	/**
	 * Needs the database, so it opens it first and re-enters through ResetLeitnerRunnable; the
	 * reset itself happens only if the user confirms.
	 */
	public void resetLeitnerClicked(View v)
	{
		if (App.db == null)
		{
			OpenDbTask openTask = new OpenDbTask(this, new ResetLeitnerRunnable(this), true);
			openTask.execute();
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("هشدار")
		.setMessage("وضعیت کنونی برنامه یادگیری لایتنر، حذف خواهد شد. آیا هنوز برای این کار اطمینان دارید؟")
		.setCancelable(true)
		.setPositiveButton(getString(R.string.ok),
				new ResetConfirmListener(this))
				.setNegativeButton(getString(R.string.cancel),
						new ResetCancelListener(this));
		AlertDialog warn = builder.create();
		warn.show();
		com.cyrinex.UiUtils.applyTypeface(warn.findViewById(android.R.id.content), 5);
	}

	/**
	 * Switches tabs: tapping the active tab does nothing; otherwise the current panel slides out,
	 * only the tapped icon shows its pushed image, and the chosen panel slides in and is brought
	 * to the front.
	 */
	public void setToggleState(View v)
	{
		if(v == helpImage && currentPanel == helpLayout || v == shareImage
			&& currentPanel == shareLayout || v == settingsImage && currentPanel == settingsLayout
			|| v == statisticsImage && currentPanel == statisticsLayout)
			return;
		
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.hide_to_bottom);
		currentPanel.startAnimation(anim);
		currentPanel.setVisibility(View.GONE);
		
		if(v == helpImage)
		{
			helpImage.setImageResource(R.drawable.settings_panel_help_pushed);
			currentPanel = helpLayout;
		}
		else
			helpImage.setImageResource(R.drawable.settings_panel_help);
		
		if(v == shareImage)
		{
			shareImage.setImageResource(R.drawable.settings_panel_share_pushed);
			currentPanel = shareLayout;
		}
		else
			shareImage.setImageResource(R.drawable.settings_panel_share);
		
		if(v == settingsImage)
		{
			settingsImage.setImageResource(R.drawable.settings_panel_settings_pushed);
			currentPanel = settingsLayout;
		}
		else
			settingsImage.setImageResource(R.drawable.settings_panel_settings);
		
		if(v == statisticsImage)
		{
			statisticsImage.setImageResource(R.drawable.settings_panel_statistics_pushed);
			currentPanel = statisticsLayout;
		}
		else
			statisticsImage.setImageResource(R.drawable.settings_panel_statistics);

		anim = AnimationUtils.loadAnimation(this, R.anim.show_from_bottom);
		currentPanel.startAnimation(anim);
		currentPanel.setVisibility(View.VISIBLE);
		currentPanel.bringToFront();
	}
}
