package app.monitor;

import android.content.Context;

import app.volume.batch.BatchExecutable;

/**
 * Maps a trigger action of the volume handler (vallelix.ActionHandler's ids) to what it runs for a
 * SIM: a first collection (100) starts the SIM's history again (ClearTask drops the kept
 * snapshot); a change (200 generation, 300 data activity, 400 tethering, 700 roaming, 800 screen),
 * the last collection or a reset (1000) and a collection asked for (0) close the period since the
 * last one (BatchExecutable). Any other action has none.
 */
public class ExecutableFactory {

    public Executable create(int action, Context context, RemoteService parser, AppVolumeStore store, int subscriptionId, ProviderResult subscriberId, ProviderResult<Boolean> coverageState) {
        switch (action) {
            case 100:
                return new ClearTask(store, subscriptionId);
            case 0:
            case 200:
            case 300:
            case 400:
            case 700:
            case 800:
            case 1000:
                return new BatchExecutable(context, parser, store, subscriptionId, (String) subscriberId.orElse(null));
            default:
                return null;
        }
    }
}
