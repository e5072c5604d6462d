/*
 * A SimCardManager that stops reporting a default SIM from API level 29 upward.
 */
package app.monitor;

import android.content.Context;
import android.os.Build;
import app.privacy.AnonymousFilter;
import sim.SimIdentifier;

public class ProviderFactory2 extends SimCardManager {

    public ProviderFactory2(Context context, AnonymousFilter astate) {
        super(context, astate);
    }

    @Override
    public ProviderResult getDefaultSim() {
        // From API 29, Android 10, the result is SimIdentifier.INVALID without calling the
        // superclass; earlier versions delegate.
        if (Build.VERSION.SDK_INT >= 29) {
            return new ProviderResult(SimIdentifier.INVALID);
        }
        return super.getDefaultSim();
    }
}
