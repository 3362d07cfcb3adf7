/*
 * Robolectric tests for the settings screen's backup slots, for restoring a CSV opened from
 * another app, and for resetting progress. Each test seeds cards with the inherited helpers,
 * starts the screen and clicks through the slot menu or dialogs. It then checks the Entities rows,
 * the preferences, the slot files in external storage and the statistics text. backup() builds the
 * same path the screen uses, so tests can create, inspect or remove slot files directly.
 */
package com.cyrinex.wikileitner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import ir.pmpdevs.widgetTOEFL.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;

public class BackupTest extends SettingsScreen
{
	static File backup(String slot)
	{
		return new File(Environment.getExternalStorageDirectory(), "wikiBackup/ir.pmpdevs.widgetTOEFL/" + slot + ".csv");
	}
	
	/** Clicks a slot and returns the backup menu: its header, then back up, restore and delete. */
	static ViewGroup openSlot(SettingsActivity activity, int slotId)
	{
		activity.findViewById(slotId).performClick();
		// Advancing the main looper by 200 ms runs whatever the click posted, so the popup exists
		// before the latest one is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		return (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}
	
	static File write(File file, String csv) throws IOException
	{
		// FileWriter does not create parent folders, so they are made first.
		file.getParentFile().mkdirs();
		try (FileWriter writer = new FileWriter(file))
		{
			writer.write(csv);
		}
		return file;
	}
	
	@Test
	public void slotBacksUpRestoresAndDeletes()
	{
		addCards(null, 1, 3, 5);
		SettingsActivity activity = start(null);
		ViewGroup menu = openSlot(activity, R.id.slot1BackupBtn);
		// An empty slot shows the empty-slot header and allows backing up. Its restore and delete
		// items handle no click.
		assertEquals("این جایگاه خالی است", ((TextView) menu.getChildAt(0)).getText().toString());
		assertTrue(menu.getChildAt(1).isEnabled());
		assertFalse(menu.getChildAt(2).performClick() || menu.getChildAt(3).performClick());
		menu.getChildAt(1).performClick();
		// Backing up closes the menu, and the dismiss listener then unchecks the slot button.
		assertFalse(((ToggleButton) activity.findViewById(R.id.slot1BackupBtn)).isChecked());
		File file = backup("slot1");
		assertTrue(file.exists());
		
		// (0 + 2 + 4 + 6) / 6 / 4 cards
		menu = openSlot(activity, R.id.slot1BackupBtn);
		assertTrue(((TextView) menu.getChildAt(0)).getText().toString().endsWith("پیشرفت: 50.00%"));
		// Every row gets the same level, date and rank, so the restore below must visibly bring
		// back each card's own values.
		App.db.execSQL("update Entities set CurrentLevel = ?, LevelEntranceDate = ?, Rank = ?", new Object[] { 0, "2027-01-01", 9 });
		menu.getChildAt(2).performClick();
		assertEquals(1, cards("CurrentLevel is null and LevelEntranceDate is null and Rank = ?", "7"));
		assertEquals(1, cards("EntityId = ? and CurrentLevel = ? and LevelEntranceDate = ?", "3", "3", "2026-12-03"));
		assertEquals(1, cards("CurrentLevel = ? and Rank = ?", "5", "7"));
		// Only the card on level 5 counts as learned, so the text reads 1 of 4 in Persian digits.
		assertEquals("۱/۴", text(activity, R.id.learnedTextView));
		
		openSlot(activity, R.id.slot1BackupBtn).getChildAt(3).performClick();
		assertFalse(file.exists());
		assertFalse(openSlot(activity, R.id.autoBackupBtn).getChildAt(1).isEnabled());
	}
	
	@Test
	public void olderBackupClearsLevelsFirstAndMissingRankIsZero() throws IOException
	{
		addCards(1, 4);
		SettingsActivity activity = start(null);
		// This older layout has only two header fields, and its row holds id, entry date and level
		// with no rank. The file names card 1 only.
		write(backup("slot2"), "2020-01-01 10:00:00,12.50\n1,2020-01-01,3\n");
		openSlot(activity, R.id.slot2BackupBtn).getChildAt(2).performClick();
		// Card 1 takes the file's level with the missing rank set to 0. Card 2 is not in the file,
		// so its level is cleared while its rank stays.
		assertEquals(1, cards("EntityId = ? and CurrentLevel = ? and Rank = ?", "1", "3", "0"));
		assertEquals(1, cards("EntityId = ? and CurrentLevel is null and Rank = ?", "2", "7"));
		
		// There is no slot-3 file yet, so restore reports false.
		assertFalse(SettingsActivity.restoreBackup("slot3"));
		// one that can't be read fails the same way
		backup("slot3").mkdirs();
		assertFalse(SettingsActivity.restoreBackup("slot3"));
		// Neither failure touched the database: the earlier restore's level 3 is still there.
		assertEquals(1, cards("CurrentLevel = ?", "3"));
	}
	
	@Test
	public void fileOpenedFromAnotherAppIsRestoredAfterConfirmation() throws IOException
	{
		addCards(1, 2);
		Uri backup = Uri.fromFile(write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "b.csv"),
			"2026-12-01 10:00:00,50.00,1\n1,2026-11-01,5,3\n2,,,0\n"));
		Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(backup, "text/csv");
		// The manifest has to route a text/csv VIEW intent to an activity, otherwise no file could
		// open the screen.
		assertFalse(RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(view, 0).isEmpty());
		start(new Intent(view));
		// Declining the confirmation leaves the seeded levels, so one card is still on level 2.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, cards("CurrentLevel = ?", "2"));
		
		start(new Intent(view));
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, cards("EntityId = ? and CurrentLevel = ? and Rank = ?", "1", "5", "3"));
		// The row with an empty date and level leaves card 2 unstarted, and the header's third
		// field, 1, becomes the cardsOrder preference.
		assertEquals(1, cards("EntityId = ? and CurrentLevel is null and Rank = ?", "2", "0"));
		assertEquals(1, App.prefs.getInt("cardsOrder", 0));
	}
	
	@Test
	public void resetClearsProgressAfterConfirmation()
	{
		addCards(1, 5);
		SettingsActivity activity = start(null);
		App.prefs.edit().putInt("todayNewWordsCount", 3).commit();
		// The reset control is the last child of the panel that holds the backup comment.
		ViewGroup panel = (ViewGroup) activity.findViewById(R.id.backupCommentTextView).getParent();
		View reset = panel.getChildAt(panel.getChildCount() - 1);
		// App.db is cleared before the click, so the test polls until the confirmation's message
		// appears instead of expecting it at once.
		App.db = null;
		reset.performClick();
		waitFor(() -> String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("حذف خواهد"));
		press(DialogInterface.BUTTON_NEGATIVE);
		// Cancelling changes nothing: no card has lost its level.
		assertEquals(0, cards("CurrentLevel is null"));
		
		reset.performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		// Confirming clears both cards' levels and dates, removes today's count and lowers the
		// learned text to 0 of 2.
		assertEquals(2, cards("CurrentLevel is null and LevelEntranceDate is null"));
		assertFalse(App.prefs.contains("todayNewWordsCount"));
		assertEquals("۰/۲", text(activity, R.id.learnedTextView));
	}
}
