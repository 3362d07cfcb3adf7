/*
 * Static helpers shared across the app: an HMAC-SHA1 digest returned as Base64 text, the device's
 * Android ID, null-aware binding for SQLite statements, and a connectivity check run before a
 * purchase. getDeviceId reads through App.context, so App.init must have run first.
 */
package com.cyrinex;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteStatement;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Base64;

import com.cyrinex.wikileitner.App;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class AppUtils
{
	public static String encode(String data, String key) throws Exception
	{
		// The key's UTF-8 bytes key the MAC and the data's UTF-8 bytes are digested. NO_WRAP keeps
		// the Base64 result on one line, with no trailing newline.
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
		return Base64.encodeToString(mac.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
	}
	
	public static String getDeviceId()
	{
		return Settings.Secure.getString(App.context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	public static void bindString(SQLiteStatement statement, int index, String value)
	{
		// SQLiteStatement.bindString rejects null, so a null value is bound as SQL NULL instead.
		if (value == null)
			statement.bindNull(index);
		else
			statement.bindString(index, value);
	}
	
	public static boolean canStartPurchase(Activity activity)
	{
		NetworkInfo network = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
			.getActiveNetworkInfo();
		// A missing active network and one not yet connected both refuse the purchase. The refusal
		// shows a 5-second hint, which becomes a long toast.
		if (network != null && network.isConnected())
			return true;
		UiUtils.showMessage(activity, "برای خرید، اتصال به اینترنت لازم است", 5);
		return false;
	}
}
