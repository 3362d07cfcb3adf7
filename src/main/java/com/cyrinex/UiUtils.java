/*
 * Text and view helpers for a Persian interface. They cover toasts sized by a seconds hint, Arabic
 * letter shaping that falls back to its input, conversion between ASCII digits and Eastern Arabic
 * digits, and a recursive walk that gives every TextView one lazily loaded font.
 */
package com.cyrinex;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.icu.text.ArabicShaping;
import android.icu.text.ArabicShapingException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

public final class UiUtils
{
	/**
	 * Loaded on the first applyTypeface call that reaches a TextView, then reused by every later
	 * call for the life of the process.
	 */
	private static Typeface typeface;
	
	public static void showMessage(Context context, String text, int seconds)
	{
		// Toast has only two lengths, so the hint is split at 3: a value of 5 gives LENGTH_LONG,
		// and 3 or less gives LENGTH_SHORT.
		Toast.makeText(context, text, seconds > 3 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
	
	public static String reshape(String text)
	{
		try
		{
			return new ArabicShaping(ArabicShaping.LETTERS_SHAPE).shape(text);
		}
		catch (ArabicShapingException e)
		{
			// If shaping fails, the text comes back unchanged instead of the error reaching the
			// caller.
			return text;
		}
	}
	
	public static String toPersianDigits(String text)
	{
		StringBuilder sb = new StringBuilder(text);
		for (int i = 0; i < sb.length(); i++)
		{
			char c = sb.charAt(i);
			// Each ASCII digit is shifted by one fixed offset into U+06F0..U+06F9, so '7' becomes
			// U+06F7; every other character is left as it is.
			if (c >= '0' && c <= '9')
				sb.setCharAt(i, (char) ('\u06F0' + c - '0'));
		}
		return sb.toString();
	}
	
	public static String normalizeDigits(String text)
	{
		StringBuilder sb = new StringBuilder(text);
		for (int i = 0; i < sb.length(); i++)
		{
			char c = sb.charAt(i);
			// Both the U+06F0 and the U+0660 digit ranges fold to ASCII, so either keyboard's
			// digits parse the same. toPersianDigits maps back only into the first range.
			if (c >= '\u06F0' && c <= '\u06F9')
				sb.setCharAt(i, (char) ('0' + c - '\u06F0'));
			else if (c >= '\u0660' && c <= '\u0669')
				sb.setCharAt(i, (char) ('0' + c - '\u0660'));
		}
		return sb.toString();
	}
	
	public static void applyTypeface(View view, int depth)
	{
		// A TextView gets the font and is not descended into. For a ViewGroup, depth is the number
		// of levels still allowed, so a depth of 0 leaves that group's children untouched.
		if (view instanceof TextView)
		{
			if (typeface == null)
				typeface = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/AdobeArabic-Regular.ttf");
			((TextView) view).setTypeface(typeface);
		}
		else if (view instanceof ViewGroup && depth > 0)
		{
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				applyTypeface(group.getChildAt(i), depth - 1);
		}
	}
	
	public static void applyTypeface(Activity activity)
	{
		// Integer.MAX_VALUE makes the depth limit unreachable in practice, so the whole content
		// tree of the activity is covered.
		applyTypeface(activity.findViewById(android.R.id.content), Integer.MAX_VALUE);
	}
}
