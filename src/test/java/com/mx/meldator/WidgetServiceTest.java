/*
 * Robolectric tests for the widget's background service. They check that placing a NewAppWidget
 * starts WidgetService in the foreground with its notification channel and a registered
 * BatteryReceiver. They also check that disabling the last widget stops and tears down the
 * service, and that binding is refused. The last test checks that battery broadcasts change the
 * widget's image. Most tests call addWidget first; it also stores the widget id that shownImage
 * reads.
 */
package com.mx.meldator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.ImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class WidgetServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by addWidget; shownImage looks up the widget's view through it.
     */
    private int widgetId;

    /** Adds a widget as the home screen does and starts the service that it asks for. */
    private ServiceController<WidgetService> addWidget() {
        // Creating the widget runs the widget provider, which is expected to request the service
        // start captured below.
        widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(NewAppWidget.class, R.layout.new_app_widget);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(WidgetService.class.getName(), started.getComponent().getClassName());
        // Builds the service from the very intent the provider sent and runs onCreate, then
        // onStartCommand with no flags and start id 1.
        return Robolectric.buildService(WidgetService.class, started).create().startCommand(0, 1);
    }

    private boolean batteryReceiverRegistered() {
        // Looks for any registered receiver wrapper holding a BatteryReceiver, whatever filter it
        // was registered with.
        return shadowOf(app).getRegisteredReceivers().stream().anyMatch(w -> w.broadcastReceiver instanceof BatteryReceiver);
    }

    @Test
    public void addingWidgetStartsForegroundService() {
        WidgetService service = addWidget().get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("WidgetService", notification.getChannelId());
        assertEquals("WidgetService", app.getSystemService(NotificationManager.class).getNotificationChannel("WidgetService").getId());
        assertTrue(batteryReceiverRegistered());
    }

    @Test
    public void removingLastWidgetStopsService() {
        ServiceController<WidgetService> controller = addWidget();
        // ACTION_APPWIDGET_DISABLED is the broadcast the provider gets when its last instance is
        // removed.
        new NewAppWidget().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        assertEquals(WidgetService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Requesting a stop does not run the service's teardown, so destroy is called before
        // checking that the notification and receiver are gone.
        controller.destroy();
        assertTrue(shadowOf(controller.get()).getNotificationShouldRemoved());
        assertFalse(batteryReceiverRegistered());
    }

    @Test
    public void bindingIsRefused() {
        assertThrows(UnsupportedOperationException.class, () -> new WidgetService().onBind(new Intent()));
    }

    private int shownImage(int level, int scale) {
        // A sticky broadcast reaches receivers registered now and any registered later.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale));
        // Delivery is queued on the main looper, so it must be drained before the widget's view is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ImageView view = (ImageView) shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId);
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void widgetImageFollowsBatteryLevel() {
        addWidget();
        // 30 of 200 is 15%, below 20, so image_1; 80 of 100 is exactly 80%, the lowest value that
        // shows image_5.
        assertEquals(R.drawable.image_1, shownImage(30, 200));
        assertEquals(R.drawable.image_5, shownImage(80, 100));
    }
}
