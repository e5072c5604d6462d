/*
 * Base for activity detectors that report to a listener fixed at construction, with start and stop
 * left to subclasses. A detection travels as a parcelable extra in an Intent. parseDetection reads
 * that extra back and hasDetectionExtra tests for it, both under the same key.
 */
package activity;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

public abstract class ActivityDetectionBase {
    protected final Context context;
    protected final ActivityDetectionListener listener;
    public ActivityDetectionBase(Context context, ActivityDetectionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public abstract void start();

    public abstract void stop();

    /**
     * Returns null for a null intent, a missing extra or an extra of another type, so callers must
     * check the result.
     */
    protected static ActivityInformation parseDetection(Intent intent) {
        if (intent != null) {
            Parcelable parcelableExtra = intent.getParcelableExtra("com.v3d.library.location.activity_detection.key");
            if (parcelableExtra instanceof ActivityInformation) {
                return (ActivityInformation) parcelableExtra;
            }
        }

        return null;
    }

    /**
     * Checks only that the key is present, so it can be true while parseDetection still returns
     * null for an extra of the wrong type.
     */
    public static boolean hasDetectionExtra(Intent intent) {
        return intent != null && intent.hasExtra("com.v3d.library.location.activity_detection.key");
    }

    public interface ActivityDetectionListener {

        void onActivityDetected(ActivityInformation activityInformation);
    }
}
