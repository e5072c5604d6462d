package app.monitor;

import android.app.Notification;

/**
 * Notification with its Id
 */
public class NotificationWithId {

    /**
     * id of the notification
     */
    public int id;

    /**
     * The notification
     */
    public Notification notification;

    /**
     * The notification comes first and the id second, the reverse of the field order.
     */
    public NotificationWithId(Notification notification, int id) {
        this.notification = notification;
        this.id = id;
    }
}
