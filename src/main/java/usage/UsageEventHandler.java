package usage;

import android.content.Context;
import android.os.Looper;

import vallelix.ActionHandler;
import app.monitor.ApplicationUsageDao;
import app.monitor.SimCardManager;
import app.monitor.SubscriptionIdResolver;
import app.monitor.TimedValue;
import vallelix.TimedValueStore;
import app.monitor.UsageEvent;
import app.monitor.UsageStatsUpdater;

import logging.Log2;

import trigger.TriggerData;
import trigger.TriggerListener;

/**
 * An event handler to handle automatically the event when it happen
 */
class UsageEventHandler extends ActionHandler {

    /**
     * The lock to ensure that only one event is processing each time
     */
    private final Object lock = new Object();

    /**
     * The application context
     */
    private final Context context;

    /**
     * The usage stats database
     */
    private final ApplicationUsageDao store;

    /**
     * The usage stats listener to notify
     */
    private final UsageListener listener;

    /**
     * The storage
     */
    private final TimedValueStore history;

    /**
     * The preferences
     */
    private final SimCardManager preferences;

    /**
     * Resolves the subscription id of a subscriber id
     */
    private final SubscriptionIdResolver packageResolver;

    UsageEventHandler(Looper backgroundLooper, Context appContext, ApplicationUsageDao store, TimedValueStore history, UsageListener listener, SimCardManager preferences) {
        // Call parent
        super(backgroundLooper);

        // Set parameters
        this.context = appContext;
        this.listener = listener;
        this.store = store;
        this.history = history;
        this.preferences = preferences;
        this.packageResolver = new SubscriptionIdResolver(appContext);
    }

    /**
     * Insert a new event to the local database
     * @param what the action that has been performed
     * @param params the event information to store
     */
    private void insertEvent(int what, TriggerData params) {
        // Log
        Log2.info("V3D-APP-STATS", "insertEvent(" + what + ", " + params + ")");

        // Get identifier
        String subscriberId = (String) params.getSubscriberId().orElse("");
        // A missing subscriber id becomes "". Its resolved subscription id is stored with every
        // row.
        Integer subscriptionId = packageResolver.subscriptionIdForSubscriberId(subscriberId);

        // Build/Comfirm event
        switch (what) {
            // A screen state of -1 stores nothing. State 1 is stored as type 6; any other defined
            // state is stored as type 5.
            case 800:
                // Check state
                if (params.getScreenOn() != -1) {
                    // Add a new event to the database
                    this.store.insertUsage(new UsageEvent(
                            params.getTimestamp(),
                            (params.getScreenOn() == 1 ? 6 : 5),
                            params.getApplicationInfo(),
                            params.getGeneration(),
                            params.getRoamingCoverage(),
                            "",
                            subscriberId,
                            subscriptionId
                    ));
                } else {
                    // Log
                    Log2.info("V3D-APP-STATS", "Receive a new screen changes with undefined screen state");
                }
                break;

            // Foreground is stored as type 1, background as type 2.
            case 900:
                // Add a new event to the database
                this.store.insertUsage(new UsageEvent(
                        params.getTimestamp(),
                        (!params.isForeground() ? 2 : 1),
                        params.getApplicationInfo(),
                        params.getGeneration(),
                        params.getRoamingCoverage(),
                        "",
                        subscriberId,
                        subscriptionId
                ));
                break;

            // Always stored as type 4, with no check on the data.
            case 700:
                // Add a new event to the database
                this.store.insertUsage(new UsageEvent(
                        params.getTimestamp(),
                        4,
                        params.getApplicationInfo(),
                        params.getGeneration(),
                        params.getRoamingCoverage(),
                        "",
                        subscriberId,
                        subscriptionId
                ));
                break;

            // A null generation stores nothing; otherwise type 3.
            case 200:
                // Ensure that the received information is valid
                if (params.getGeneration() != null) {
                    // Add a new event to the database
                    this.store.insertUsage(new UsageEvent(
                            params.getTimestamp(),
                            3,
                            params.getApplicationInfo(),
                            params.getGeneration(),
                            params.getRoamingCoverage(),
                            "",
                            subscriberId,
                            subscriptionId
                    ));
                } else {
                    // Log
                    Log2.info("V3D-APP-STATS", "Receive a new generation changes but no generation defined");
                }
                break;

            // Clears the history only and writes no row.
            case 1000:
                // Clear last event
                history.clear();
                break;

            // Unknown actions write nothing.
            default:
                // Ignore other action
                break;
        }
    }

    /**
     * Actions are handled one at a time under the lock. Any exception is logged and swallowed, so
     * the handler continues.
     */
    @Override
    protected void handleAction(final int actionId, final TriggerData actionData, final TriggerData settingsData, final TriggerListener.Action action) {
        // Enter critical section (once at a time)
        synchronized (lock) {
            // Log event
            Log2.verbose("V3D-APP-STATS", "perform a new action " + actionId + " with params " + actionData + " / " + settingsData);

            try {
                /*
                 *  check that the action is done for the configured sim card. If not ignore the event for this sim card
                 */
                String configuredSim = (String) this.preferences.getPhoneStateFor(this.preferences.getDefaultSim()).orElse((String) settingsData.getSubscriberId().orElse(""));
                // The configured value falls back to the event's own subscriber id. When the
                // default SIM has no phone state, the check therefore passes, and events for any
                // other SIM are ignored.
                if (configuredSim.equals(settingsData.getSubscriberId().orElse(""))) {
                    // Clear the stored history on action 100
                    if (100 == actionId) {
                        // Clearing before getLast makes latest null, so this action never
                        // dispatches.
                        history.clear();
                    }

                    // Get the latest usage samples
                    TimedValue latest = history.getLast();
                    // The same time is stored as the new sample and used as the dispatch end. The
                    // next dispatch then starts exactly where this one ended. Action 900 with a
                    // foreground settings state skips dispatch.
                    long currentTime = System.currentTimeMillis();

                    // Update the timestamp and the data
                    UsageEvent stats = new UsageStatsUpdater(this.context, actionData, store).update(latest, currentTime);

                    // Insert a new event
                    if (stats != null && stats.getEventId() != 2) {
                        // No row when stats is null or of type 2. The timestamp is kept and the
                        // application info is taken from stats. Stats is stored in the history
                        // even when null.
                        insertEvent(actionId, actionData.withTimestamp(actionData.getTimestamp()).setApplicationInfo(stats.getApp()).build());
                    }

                    // Store the current stat
                    history.put(new TimedValue(currentTime, stats));

                    /*
                     *  Skip the dispatch when action 900 reports a foreground state
                     */
                    if ((actionId != 900 || !settingsData.isForeground())) {
                        // Check if acquisition must be performed
                        if (latest != null) {
                            // Dispatch a new event
                            listener.onNewDataCollected(latest.getTimestamp(), currentTime);
                        }
                    }

                    // Delete old data
                    this.store.deleteOldUsage();
                }
            } catch (Exception e) {
                // Log
                Log2.warning("V3D-APP-STATS", "Failed to execute action (" + e + ")");
            }

            // Clean
            if (action != null) {
                // Runs inside the lock even when the event was ignored or failed.
                action.perform();
            }
        }
    }
}
