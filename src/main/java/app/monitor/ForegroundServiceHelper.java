/*
 * Decides whether the app may run a foreground service and, if so, supplies a low-priority
 * notification paired with the fixed id 2341. canStartForeground refuses when background location
 * is granted. Otherwise it requires foreground location, a notification icon found by name, and an
 * existing channel that is not blocked. Icon and text resource ids are looked up by name once, at
 * construction. The notification is built on the first successful getForegroundInfo call and
 * cached in a field for later calls.
 */
package app.monitor;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import logging.Log2;

/**
 * Detects if foreground service is possible.
 * If it's possible provides notification.
 */
public class ForegroundServiceHelper {

	/**
	 * The tag is the runtime class's simple name, so a subclass logs under its own name.
	 */
	private final String tag = getClass().getSimpleName();

	// Dependencies
	private final Context context;
	/**
	 * All permission checks go through this object. The package-private constructor lets a caller
	 * supply its own instance.
	 */
	private final PermissionHelper permissions;

	// Internal
	private Notification notification;
	/**
	 * getIdentifier returns 0 when no resource has that name, so 0 here means the icon is absent.
	 */
	private int iconRes;
	/**
	 * 0 means the text string was not found, and buildNotification then sets no content text.
	 */
	private final int textRes;


	public ForegroundServiceHelper(Context context) {
		this(context, new PermissionHelper(context));
	}

	ForegroundServiceHelper(Context context, PermissionHelper helper) {
		permissions = helper;
		this.context = context;
		setIconRes(context.getResources().
				getIdentifier("ic_foreground_notification", "drawable", context.getPackageName()));
		this.textRes = context.getResources().
				getIdentifier("foreground_notification_text", "string", context.getPackageName());
	}

	private String getAppName(Context context) {
		ApplicationInfo applicationInfo = context.getApplicationInfo();
		int stringId = applicationInfo.labelRes;
		// labelRes is 0 when the label is given as a literal rather than a string resource, so
		// nonLocalizedLabel is used instead.
		return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
	}

	/**
	 *
	 * @return Null if foreground service is not possible,
	 * otherwise returns valid notification
	 */
	public NotificationWithId getForegroundInfo() {
		if (!canStartForeground()) {
			Log2.verbose(tag, "Can't setup ForegroundService");
			return null;
		}

		// The notification is built only once. Later calls reuse it until setNotification replaces
		// it.
		if (notification == null) {
			setNotification(buildNotification());
		}

		return new NotificationWithId(notification, 2341);
	}

	void setIconRes(int resId) {
		this.iconRes = resId;
	}


	void setNotification(Notification notification) {
		this.notification = notification;
	}


	/**
	 * Checks foreground service possibility,
	 * including notification icon and channel availability.
	 * @return true if foreground possible, false otherwise
	 */
	public boolean canStartForeground() {
		// Below Android Q, a granted location permission counts as background permission, so this
		// branch also returns false there.
		if (hasBackgroundLocationPermission()) {
			return false;
		}

		Log2.verbose(tag, "Background location Permission NOT granted");
		if (!hasLocationPermission()) {
			return false;
		}

		Log2.verbose(tag, "Location Permission granted");
		if (!isIconAvailable()) {
			Log2.debug(tag, "Notification Icon is NOT available");
			return false;
		}

		Log2.verbose(tag, "Notification Icon is available");

		return isNotificationChannelAvailable();
	}

	public Notification buildNotification() {
		return new NotificationCompat.Builder(
				context, "foreground_notification_channel")
				.setSmallIcon(iconRes)
				.setContentTitle(getAppName(context))
				.setContentText(textRes != 0 ? context.getResources().getString(textRes) : null)
				.setPriority(NotificationCompat.PRIORITY_LOW)
				.build();
	}

	protected boolean hasBackgroundLocationPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			return permissions.hasCallingPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
		} else {
			return hasLocationPermission();
		}
	}

	protected boolean hasLocationPermission() {
		return permissions.hasCallingPermission(Manifest.permission.ACCESS_COARSE_LOCATION) ||
				permissions.hasCallingPermission(Manifest.permission.ACCESS_FINE_LOCATION);
	}

	protected boolean isNotificationChannelAvailable() {
		if (!TextUtils.isEmpty("foreground_notification_channel")) {
			NotificationManager mNotificationManager =
					(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationChannel channel =
					mNotificationManager.getNotificationChannel("foreground_notification_channel");

			if (null != channel) {
				Log2.verbose(tag, "Notification channel is available");
				// A channel the user has set to IMPORTANCE_NONE counts as unavailable, even though
				// it exists.
				return channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
			} else {
				Log2.verbose(tag, "Notification channel is NOT available");
			}
		}

		return false;
	}

	protected boolean isIconAvailable() {
		// Resource ids are positive, while getIdentifier returns 0 for a missing drawable.
		return iconRes > 0;
	}
}
