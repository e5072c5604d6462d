/*
 * Checks that a NetstatStep survives being put in a Bundle, flattened into a Parcel and rebuilt,
 * as happens across a binder, and that its progress grows with the time without coverage. One
 * parcel holding 60 000, 0 and a boxed 1 seeds its parts, and every assertion reads the rebuilt
 * copy, not the original.
 */
package app.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A coverage alert handed over the alerting binder (in a Bundle) keeps its threshold and its SIM
 * slot; its progress reaches 1.0 when the time without coverage reaches the threshold, not below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoverageAlertTest {

    @Test
    public void theAlertIsCompleteOnlyOnceTheNoCoverageTimeReachesItsThreshold() {
        NetstatStep alert = new NetstatStep();
        Parcel threshold = Parcel.obtain();
        threshold.writeLong(60_000L);
        threshold.writeLong(0L);
        threshold.writeValue(1);
        // Rewinding to 0 lets the creators read what was just written; without it they would start
        // past the end of the data.
        threshold.setDataPosition(0);
        alert.parts.set(0, UsageCounter.CREATOR.createFromParcel(threshold));
        // Both parts read the same parcel in turn, so this creator starts wherever the first one
        // left the position.
        alert.parts.set(2, StatsParcel.CREATOR.createFromParcel(threshold));

        Bundle sent = new Bundle();
        sent.putParcelable("BUNDLE_KEY_ALERT", alert);
        Parcel binder = Parcel.obtain();
        sent.writeToParcel(binder, 0);
        binder.setDataPosition(0);
        Bundle received = Bundle.CREATOR.createFromParcel(binder);
        // The rebuilt Bundle needs the class loader that knows NetstatStep before getParcelable,
        // or it cannot find the creator when it unparcels.
        received.setClassLoader(NetstatStep.class.getClassLoader());
        NetstatStep stored = received.getParcelable("BUNDLE_KEY_ALERT");

        assertEquals(1, stored.getSlotSetting().getValue());
        // Worked numbers: no time without coverage gives 0, 45 000 of the 60 000 ms threshold
        // gives 0.75, and 60 000 reaches at least 1.0.
        assertEquals(0.0, stored.computeProgress(null), 0.0);
        stored.setNoCoverageDuration(45_000L);
        assertEquals(0.75, stored.computeProgress(null), 1e-9);
        stored.setNoCoverageDuration(60_000L);
        assertTrue(stored.computeProgress(null) >= 1.0);
    }
}
