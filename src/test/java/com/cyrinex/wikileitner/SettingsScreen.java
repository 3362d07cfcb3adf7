package com.cyrinex.wikileitner;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import ir.pmpdevs.widgetTOEFL.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

/** What the screen's tests share: a clean start, cards made as the widget makes them, and waiting. */
@RunWith(RobolectricTestRunner.class)
public abstract class SettingsScreen
{
	@Before
	public void resetStatics()
	{
		App.db = null;
		SettingsActivity.goldUnlocked = null;
		util.BillingHelper.setPaid(false);
	}
	
	/** Cards 1, 2, ... at the given levels (null: not started yet), each with rank 7. */
	static void addCards(Integer... levels)
	{
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("wikileitner.db", 0, null);
		db.execSQL("create table if not exists Entities (EntityId integer primary key,"
			+ " LevelEntranceDate, CurrentLevel integer, Rank integer)");
		for (int i = 0; i < levels.length; i++)
			db.execSQL("insert into Entities values (?, ?, ?, 7)", new Object[]
			{
				i + 1, levels[i] == null ? null : "2026-12-0" + (i % 9 + 1), levels[i]
			});
		db.close();
	}
	
	static SettingsActivity start(Intent intent)
	{
		final SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
		waitFor(() -> ((TextView) activity.findViewById(R.id.totalStatusTextView)).length() > 0);
		return activity;
	}
	
	static void waitFor(BooleanSupplier done)
	{
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++)
		{
			try
			{
				Thread.sleep(10);
			}
			catch (InterruptedException e)
			{
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
	
	static String text(SettingsActivity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
	
	static int progress(SettingsActivity activity, int id)
	{
		return ((ProgressBar) activity.findViewById(id)).getProgress();
	}
	
	/** A paid purchase through a purchase button, as a test alone can make the store answer. */
	static void unlockGold(SettingsActivity activity)
	{
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
		util.BillingHelper.setPaid(true);
		((ViewGroup) activity.findViewById(R.id.learningRatePurchaseLayout)).getChildAt(0).performClick();
	}
	
	static long cards(String where, String... values)
	{
		return App.db == null ? -1 : DatabaseUtils.longForQuery(App.db,
			"select count(*) from Entities where " + where, values);
	}
	
	/** Presses a button of the dialog shown last. */
	static void press(int button)
	{
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
