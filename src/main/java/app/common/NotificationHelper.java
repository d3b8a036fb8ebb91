/*
 * Wraps one notification at a time: createBuilder sets up the channel and stores a builder, and
 * the later calls all read that stored builder. createBuilder must therefore run before
 * getBuilder, buildNotification or showNotification, which otherwise find the builder still null.
 */
package app.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * One notification: createBuilder sets up its channel and builder, showNotification posts it.
 */
public class NotificationHelper {
    private final Context context;
    private NotificationCompat.Builder builder;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    public NotificationCompat.Builder createBuilder(int icon, String channelId, String channelName) {
        return createBuilder(icon, channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public NotificationCompat.Builder createBuilder(int icon, String channelId, String channelName, int importance) {
        // Channels exist only from Android O on; below it the channel id given to the builder has
        // no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getManager(context).createNotificationChannel(new NotificationChannel(channelId, channelName, importance));
        }
        // Replaces any earlier builder, so later calls always use the builder set up last.
        builder = new NotificationCompat.Builder(context, channelId).setSmallIcon(icon);
        return builder;
    }

    public NotificationCompat.Builder getBuilder() {
        return builder;
    }

    public Notification buildNotification() {
        return builder.build();
    }

    public void showNotification(int id) {
        // Builds afresh on each call; posting again with the same id replaces the notification
        // already shown.
        getManager(context).notify(id, builder.build());
    }

    public static void cancelNotification(Context context, int id) {
        getManager(context).cancel(id);
    }

    private static NotificationManager getManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
