package vallelix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import java.util.Collections;

import app.monitor.CompositeListener;
import app.monitor.Lifecycle2;
import app.monitor.NetworkUtils;
import app.monitor.ProviderFactory2;
import app.monitor.SimCardManager;
import app.privacy.AnonymousFilter;
import sim.SimIdentifier;

/**
 * The trigger collector that needs only the context: from start to stop it reports, on each
 * tethering change the system broadcasts, whether the device tethers, for every SIM (the one
 * trigger state the trigger data reads from the context alone).
 */
public class UsageSource extends BroadcastReceiver implements Lifecycle2 {

    private final Context context;
    private final CompositeListener listener;
    private final SimCardManager sims;

    public UsageSource(Context context, CompositeListener listener) {
        this.context = context;
        this.listener = listener;
        this.sims = new ProviderFactory2(context, new AnonymousFilter(false, Collections.emptyList()));
    }

    @Override
    public void start() {
        ContextCompat.registerReceiver(context, this, new IntentFilter("android.net.conn.TETHER_STATE_CHANGED"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void stop() {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean tethering = NetworkUtils.hasTetheredInterfaces(context);
        for (Object sim : sims.getSimList()) {
            listener.setTetheringState(tethering, (SimIdentifier) sim);
        }
    }
}
