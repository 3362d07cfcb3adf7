/*
 * Opens or creates the app's private SQLite file off the UI thread and makes sure the Entities
 * table exists. It then publishes the handle through App.db. Back on the UI thread, it closes the
 * optional spinner and runs the callback. Code that needs App.db should wait for that callback,
 * because the field keeps its old value until the background step ends.
 */
package com.cyrinex.wikileitner;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

class OpenDbTask extends AsyncTask<Void, Void, Void>
{
	private final Activity activity;
	private final Runnable callback;
	private final boolean showProgress;
	/**
	 * Stays null when showProgress is false; onPostExecute checks for that.
	 */
	private ProgressDialog progress;
	
	OpenDbTask(Activity activity, Runnable callback, boolean showProgress)
	{
		this.activity = activity;
		this.callback = callback;
		this.showProgress = showProgress;
	}
	
	@Override
	protected void onPreExecute()
	{
		if (showProgress)
		{
			progress = new ProgressDialog(activity);
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progress.setMessage("لطفا کمی صبر کنید...");
			// The dialog cannot be dismissed, so the user cannot get back to the screen before the
			// database is ready.
			progress.setCancelable(false);
			progress.show();
		}
	}
	
	@Override
	protected Void doInBackground(Void... params)
	{
		SQLiteDatabase db = activity.getApplicationContext().openOrCreateDatabase("wikileitner.db",
			Context.MODE_PRIVATE, null);
		// The "if not exists" clause keeps existing rows on every later open. LevelEntranceDate
		// has no declared type, so it stores values exactly as given, such as date text.
		db.execSQL("create table if not exists Entities (EntityId integer primary key,"
			+ " LevelEntranceDate, CurrentLevel integer, Rank integer)");
		App.db = db;
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result)
	{
		if (progress != null)
			progress.dismiss();
		if (callback != null)
			callback.run();
	}
}
