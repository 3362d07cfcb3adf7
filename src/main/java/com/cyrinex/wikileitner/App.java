/*
 * Process-wide holders for shared state. init stores the application context and its default
 * preferences, and OpenDbTask later fills db. Keeping the application context rather than an
 * activity avoids holding on to a closed screen.
 */
package com.cyrinex.wikileitner;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

public class App
{
	public static SharedPreferences prefs;
	public static SQLiteDatabase db;
	public static Context context;
	
	public static void init(Context ctx)
	{
		context = ctx.getApplicationContext();
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}
}
