/*
 * Keeps the latest snapshot for each SIM slot in a shared map and is the callback target of the
 * collectors its CollectorSource creates with it. Each change callback rebuilds the current
 * snapshot for the SIM, copies it with a new timestamp and the changed value, passes old and new
 * to the TriggerListener, and only then stores the new one, so during the callback the map still
 * holds the old state. start, stop and refresh forward to the collectors.
 */
package trigger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import network.NetworkTechnology;

import app.monitor.CollectorSource;
import app.monitor.CompositeListener;
import app.monitor.Lifecycle2;
import app.monitor.ProviderResult;
import app.monitor.Refreshable;
import app.monitor.SimCardManager;
import sim.SimIdentifier;

/**
 * Keeps the latest trigger data per SIM and notifies the {@link TriggerListener} about each change.
 */
public class TriggerManager implements CompositeListener, Refreshable {

    private final ArrayList<Lifecycle2> listeners;
    /**
     * Raw map from slot index to TriggerData, supplied by the caller and shared with it.
     */
    private final ConcurrentHashMap triggerDataMap; // latest trigger data per SIM slot
    private final SimCardManager subscriptionSource; // to build trigger datas
    /**
     * When null, buildTriggerData accepts every SIM.
     */
    private final List allowedSims;
    private final TriggerListener triggerListener;

    public TriggerManager(CollectorSource factory, ConcurrentHashMap datas, SimCardManager cards, List allowed, TriggerListener listener) {
        this.triggerDataMap = datas;
        // The collectors are given this manager as their listener.
        listeners = factory.createCollectors(this);
        this.subscriptionSource = cards;
        allowedSims = allowed;
        triggerListener = listener;
    }

    /**
     * INVALID always gives true; otherwise the SIM is compared with the default SIM when one is
     * present, else with the first listed SIM, and with no default and an empty list the result is
     * true. Example: SIMs [A, B] with no default give true for A and false for B.
     */
    public static ProviderResult<Boolean> computeCoverageState(SimCardManager manager, List sims, SimIdentifier mIdentifier) {
        if(mIdentifier.equals(SimIdentifier.INVALID))
        {
            return new ProviderResult<Boolean>(Boolean.TRUE);
        }
        else
        {
            final ProviderResult<SimIdentifier> defaultSlotIndex = manager.getDefaultSimIndex();
            if(defaultSlotIndex.isPresent())
                return new ProviderResult<Boolean>(mIdentifier.equals(defaultSlotIndex.getValue()));
            else
            if(sims.size()>0)
                return new ProviderResult<Boolean>(mIdentifier.equals(sims.get(0)));
            else
                return new ProviderResult<Boolean>(Boolean.TRUE);
        }
    }

    @Override
    public void setGeneration(NetworkTechnology tech, SimIdentifier sim) {
        // The old value comes from buildTriggerData rather than a raw map read, so it carries a
        // refreshed subscriber id and coverage state, or builder defaults when no matching entry
        // was stored.
        final TriggerData oldData = buildTriggerData(sim);
        final TriggerData newData = oldData.withTimestamp(System.currentTimeMillis()).setGeneration(tech).build();
        triggerListener.onGenerationChanged(oldData, newData);
        // The new snapshot is stored under the caller's slot even when buildTriggerData described
        // the SIM as INVALID.
        triggerDataMap.put(sim.getSlotIndex(), newData);

    }


    /**
     * Applies to every stored slot; slots absent from the map get nothing. Replacing values of
     * existing keys while iterating is allowed by ConcurrentHashMap.
     */
    @Override
    public void updateScreenState(boolean state) {
        // We notify listeners on that
        for (Object item : triggerDataMap.entrySet()) {
            Map.Entry entry = (Map.Entry)item;
            TriggerData oldData = (TriggerData)entry.getValue();
            TriggerData newData = oldData.withTimestamp(System.currentTimeMillis()).setScreenOnFlag(state).build();
            triggerListener.onScreenChanged(oldData, newData);
            triggerDataMap.put(entry.getKey(), newData);
        }
    }

    /**
     * Reports each stored snapshot to onTriggerReset and leaves the map unchanged.
     */
    @Override
    public void resetAll(boolean state) {
        for (Object item : triggerDataMap.entrySet()) {
            Map.Entry entry = (Map.Entry)item;
            TriggerData oldData = (TriggerData)entry.getValue();
            triggerListener.onTriggerReset(oldData);
        }
    }

    /**
     * Only collectors that also implement Refreshable are refreshed; the others are skipped.
     */
    @Override
    public void refresh() {
        for (final Object listener : listeners) {
            final Lifecycle2 scanner = (Lifecycle2) listener;
            if (scanner instanceof Refreshable) {
                ((Refreshable) scanner).refresh();
            }
        }
    }

    /**
     * Same rebuild, notify, then store sequence as setGeneration, with tethering written as 1 or
     * 0.
     */
    @Override
    public void setTetheringState(boolean enabled, SimIdentifier sim) {
        final TriggerData oldData = buildTriggerData(sim);
        final TriggerData newData = oldData.withTimestamp(System.currentTimeMillis()).setTetheringFlag(enabled).build();
        triggerListener.onTetheringChanged(oldData, newData);
        triggerDataMap.put(sim.getSlotIndex(), newData);

    }

    /**
     * Same sequence as setGeneration, changing only the data activity flag.
     */
    @Override
    public void setDataActivity(boolean active, SimIdentifier sim) {
        final TriggerData oldData = buildTriggerData(sim);
        final TriggerData newData = oldData.withTimestamp(System.currentTimeMillis()).setDataActivity(active).build();
        triggerListener.onDataActivityChanged(oldData, newData);
        triggerDataMap.put(sim.getSlotIndex(), newData);

    }

    /**
     * Same sequence as setGeneration, with roaming written as 2 or 1.
     */
    @Override
    public void setRoaming(boolean enabled, SimIdentifier sim) {
        final TriggerData oldData = buildTriggerData(sim);
        final TriggerData newData = oldData.withTimestamp(System.currentTimeMillis()).setRoaming(enabled).build();
        triggerListener.onRoamingChanged(oldData, newData);
        triggerDataMap.put(sim.getSlotIndex(), newData);
    }

    /**
     * Return an up to date trigger data. Either the latest one, or build one based on an up to date context.
     */
    public TriggerData buildTriggerData(SimIdentifier sim) {
        // A null allowed list admits every SIM. A SIM not in the list is looked up under its own
        // slot and described as INVALID.
        SimIdentifier id = allowedSims == null || allowedSims.contains(sim) ? sim : SimIdentifier.INVALID;
        // The lookup uses the caller's slot even when id is INVALID; the identifier check below
        // decides whether the entry is reused.
        final TriggerData stored = (TriggerData) triggerDataMap.get(sim.getSlotIndex());
        // Subscriber id and coverage are recomputed on every call, so a reused entry gets fresh
        // values for both.
        final ProviderResult deviceId = subscriptionSource.getDeviceId(id);
        SimCardManager manager = subscriptionSource;
        final ProviderResult<Boolean> coverage = computeCoverageState(manager, subscriptionSource.getSimList(), id);
        // With no stored entry that describes the same SIM, the result carries only timestamp,
        // SIM, subscriber id and coverage, with builder defaults elsewhere.
        if (stored != null && stored.getSimIdentifier().equals(id)) {
            return stored.toBuilder()
                    .setSubscriberId(deviceId)
                    .setCoverageState(coverage).build();
        }
        // create one from the context
        return new TriggerData.TriggerDataBuilder(
                System.currentTimeMillis(),
                id,
                deviceId,
                coverage
        ).build();
    }


    /**
     * Starts the collectors in creation order; stop walks the same order.
     */
    public void start() {
        for (final Lifecycle2 scanner : listeners) {
            scanner.start();
        }
    }

    public void stop() {
        for (final Lifecycle2 scanner : listeners) {
            scanner.stop();
        }
    }

}
