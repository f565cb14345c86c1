/*
 * Keeps a home-screen widget's picture in step with the battery charge. Each battery broadcast's
 * level and scale are turned into a whole percentage, the percentage picks one of five drawables,
 * and that image is pushed to every placed NewAppWidget.
 */
package com.mx.meldator;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.RemoteViews;

public class BatteryReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Integer division rounds down, so level 30 of scale 200 gives 15 and shows image_1, while
        // 79 of 100 still shows image_4.
        int percent = level * 100 / scale;
        // Five equal bands, from image_1 (nearly empty) to image_5 (80% and above).
        int image;
        if (percent < 20) {
            image = R.drawable.image_1;
        } else if (percent < 40) {
            image = R.drawable.image_2;
        } else if (percent < 60) {
            image = R.drawable.image_3;
        } else if (percent < 80) {
            image = R.drawable.image_4;
        } else {
            image = R.drawable.image_5;
        }
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.new_app_widget);
        views.setImageViewResource(R.id.ivImageView, image);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // The same views go to every placed instance of the widget at once; with none placed the
        // id array is empty.
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, NewAppWidget.class));
        manager.updateAppWidget(ids, views);
    }
}
