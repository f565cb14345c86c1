/*
 * Home-screen widget provider that keeps WidgetService running. The periodic update callback and
 * the first-instance enable callback both start it, and the disable callback stops it. The other
 * overrides only delegate to the base class.
 */
package com.mx.meldator;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

/**
 * Implementation of App Widget functionality.
 */
public class NewAppWidget extends AppWidgetProvider {

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        this.startServices(context);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public void onEnabled(Context context) {
        this.startServices(context);
    }

    @Override
    public void onDisabled(Context context) {
        // Disable fires only when the last widget instance is removed, so the service stops then;
        // onDeleted does not stop it.
        context.stopService(new Intent(context, WidgetService.class));
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    private void startServices(Context context) {
        // From API 26, the service must be started with startForegroundService and must then call
        // startForeground soon; WidgetService does this in onStartCommand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context, WidgetService.class));
            context.startForegroundService(intent);
        } else {
            context.startService(new Intent(context, WidgetService.class));
        }
    }
}
