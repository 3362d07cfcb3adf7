package com.pmp.dev.widget;

import android.appwidget.AppWidgetProvider;

/**
 * The home-screen widget that shows the cards is another part of the app and is not in this code:
 * this empty provider only stands where the manifest and the settings screen's reset broadcast name it.
 */
public class Leitner_WidgetProvider extends AppWidgetProvider
{
}
