/*
 * Delivers activity-recognition results to a listener using Google Play services. The constructor
 * gets an ActivityRecognitionClient and builds one PendingIntent that targets
 * ActivityDetectionIntentService. start registers a local-broadcast receiver for the
 * activity_detection action and requests updates every 20 seconds, and stop undoes both. The
 * receiver hands each broadcast that carries a detection to the listener inherited from
 * ActivityDetectionBase.
 */
package app.location2;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BadParcelableException;
import android.os.Build;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import activity.ActivityDetectionBase;
import activity.ActivityInformation;

import com.v3d.eps.activity.ActivityDetectionIntentService;

import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionClient;

public class ActivityDetectionReceiver
extends ActivityDetectionBase {
    private final ActivityRecognitionClient client;
    /**
     * Ignores broadcasts that have no detection extra and drops any whose parcel cannot be read
     * (BadParcelableException), so such an intent never reaches the listener.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (ActivityDetectionBase.hasDetectionExtra(intent)) {
                    ActivityInformation detection = ActivityDetectionBase.parseDetection(intent);
                    ActivityDetectionReceiver.this.listener.onActivityDetected(detection);
                }
            }
            catch (BadParcelableException badParcelableException) {
                return;
            }
        }
    };
    private final PendingIntent pendingIntent;
    private final LocalBroadcastManager broadcastManager;

    public ActivityDetectionReceiver(Context context, ActivityDetectionBase.ActivityDetectionListener activityDetectionListener) {
        super(context, activityDetectionListener);
        this.client = ActivityRecognition.getClient(context);
        this.pendingIntent = this.createPendingIntent();
        this.broadcastManager = LocalBroadcastManager.getInstance(context);
    }

    /**
     * Android 12 (S) and later require an explicit mutability flag. FLAG_UPDATE_CURRENT with the
     * fixed request code 239 makes a later creation update the existing PendingIntent rather than
     * add a second one.
     */
    private PendingIntent createPendingIntent() {
        Intent intent = new Intent(this.context, ActivityDetectionIntentService.class);
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
                : PendingIntent.FLAG_UPDATE_CURRENT;
        return PendingIntent.getService(this.context, 239, intent, flags);
    }

    @Override
    public synchronized void start() {
        this.broadcastManager.registerReceiver(this.receiver, new IntentFilter("com.v3d.library.location.activity_detection"));
        this.client.requestActivityUpdates(20000L, this.pendingIntent);
    }

    @Override
    public synchronized void stop() {
        // Updates are removed through the same PendingIntent object that was given to
        // requestActivityUpdates.
        this.client.removeActivityUpdates(this.pendingIntent);
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException, and
            // catching it lets stop run repeatedly.
            this.broadcastManager.unregisterReceiver(this.receiver);
        }
        catch (IllegalArgumentException illegalArgumentException) {
            // receiver was not registered
        }
    }

}
