package app.monitor;

import android.content.Context;
import android.content.ContextWrapper;

import app.privacy.AnonymousFilter;
import sim.SimIdentifier;

import java.util.Iterator;
import java.util.List;

/**
 * Provides information about the SIM cards of the device.
 */
public class SimCardManager extends ContextWrapper {

    private final AnonymousFilter settings;
    private final Engine simStrategy;
    private final PermissionHelper permissions;
    private final SimInfoProvider simSelector;

    public SimCardManager(Context context, AnonymousFilter settings) {

        super( context);

        this.settings = settings;

        // Built before simSelector, which takes it.
        simStrategy = new EngineBuilder( settings).getEngine();

        permissions = new PermissionHelper( context);

        simSelector = new SimInfoProvider( context, simStrategy, permissions);

    }

    private ProviderResult findMatchingSim(List sims, ProviderResult result) {

        // Absent gives an empty result. Present with null gives a result holding a null sim. An
        // integer is matched against getSubscriptionId, giving that sim or an empty result.
        if (result.isPresent()) {

            if ( result.getValue() == null) {

                return new ProviderResult((SimIdentifier) null);

            } else {

                for (SimIdentifier sim : (List<SimIdentifier>)sims) {

                    if ( ((Integer)(result.getValue())).intValue() == sim.getSubscriptionId()) {

                        return new ProviderResult(sim);

                    }

                }

            }

        }

        return new ProviderResult();

    }

    /**
     * Return the list of loaded sim (useful in case of double, triple sim)
     * @return the sim list
     */
    public List getSims() {
        return simSelector.getActiveSubscriptions();
    }

    /**
     * return the device id for the given sim
     * @param simId (sim id - imsi)
     */
    public ProviderResult getPhoneStateFor(ProviderResult simId) {

        // The value must be a SimIdentifier or null. Null gives an empty result.
        SimIdentifier id = (SimIdentifier) simId.getValue();

        if (id != null) {
            return getDeviceId(id);
        }

        return new ProviderResult();
    }

    /**
     * Get the device id for the given sim
     * @param id, SimId must be set when calling this method
     * @return the device id or null
     */
    public ProviderResult getDeviceId(SimIdentifier id) {

        // Empty when READ_PHONE_STATE is denied, or when info, resolver or id is missing.
        if ( permissions.isPermissionAllowed("android.permission.READ_PHONE_STATE")) {

            PhoneInfoHolder sim = simSelector.getSimInfo(id);

            if ( sim != null) {

                ValueResolver<PhoneInfoHolder, String> resolver = simStrategy.getDeviceIdResolver();

                if ( resolver != null ) {

                    String deviceId = resolver.resolve( sim);

                    if ( deviceId != null) {

                        return new ProviderResult(deviceId);

                    }

                }

            }

        }

        return new ProviderResult();
    }

    /**
     * Return the subscriptberId identifying the given sim
     * @param id the sim id
     * @return the subscriptberId identifying the given sim or null if not available
     */
    public String getSubscriberId(SimIdentifier id) {

        // Same checks as getDeviceId, but returns null instead of an empty result.
        if ( permissions.isPermissionAllowed("android.permission.READ_PHONE_STATE")) {

            PhoneInfoHolder sim = simSelector.getSimInfo(id);

            if ( sim != null) {

                ValueResolver<PhoneInfoHolder, String> resolver = simStrategy.getSubscriberIdResolver();

                if ( resolver != null ) {

                    return resolver.resolve( sim);
                }

            }

        }

        return null;
    }

    /**
     * Return the default sim
     * @return the default sim
     */
    public ProviderResult getDefaultSim() {

        List<SimIdentifier> sims = getSimList();

        if (!sims.isEmpty()) {

            // A single sim is returned without resolving any slot.
            if (sims.size() == 1) {

                return new ProviderResult(sims.get(0));

            }

            return getDefaultSimIndex();
        }

        return new ProviderResult();

    }

    /**
     * Return the default sim index
     * @return the default sim index
     */
    public ProviderResult getDefaultSimIndex() {

        List sims = getSimList();

        if (!sims.isEmpty()) {

            Iterator iterator = sims.iterator();

            while ( iterator.hasNext()) {

                SimIdentifier id = (SimIdentifier) iterator.next();

                PhoneInfoHolder sim = simSelector.getSimInfo(id);

                if ( sim != null) {

                    // The first sim yielding a non-null index decides, and its match result is
                    // returned even when empty. The first sim is returned only when no index
                    // resolves.
                    ValueResolver<PhoneInfoHolder, Integer> resolver = simStrategy.getSlotResolver();

                    if ( resolver != null ) {

                        Integer index = resolver.resolve( sim);

                        if ( index != null) {

                            return findMatchingSim( sims, new ProviderResult(index));

                        }

                    }

                }

            }

            return new ProviderResult((SimIdentifier) sims.get(0));


        }

        return new ProviderResult();


    }

    public boolean hasPhoneState(SimIdentifier key) {
        // True only when READ_PHONE_STATE is granted and a device id resolves.
        return null != getDeviceId(key).getValue();
    }

    /**
     * Return the preferred (active default) sim index
     * @return the preferred sim index or null if not available
     */
    public ProviderResult getPreferredSim() {

        List<SimIdentifier> sims = getSimList();

        if (!sims.isEmpty()) {

            Iterator<SimIdentifier> iterator = sims.iterator();

            while ( iterator.hasNext()) {

                SimIdentifier id = iterator.next();

                PhoneInfoHolder sim = simSelector.getSimInfo(id);

                if ( sim != null) {

                    // The first sim with info and a resolver decides, even if its index is null.
                    // Later sims are not tried.
                    ValueResolver<PhoneInfoHolder, Integer> resolver = simStrategy.getSlotIndexResolver();

                    if ( resolver != null ) {

                        Integer index = resolver.resolve( sim);

                        return findMatchingSim( sims, new ProviderResult(index));

                    }

                }

            }

            return new ProviderResult(sims.get(0));

        }

        return new ProviderResult();

    }

    public AnonymousFilter getSettings() {
        return settings;
    }

    /**
     * Return the sim list available on the terminal
     * @return a list of available sims
     */
    public List<SimIdentifier> getSimList() {
        return simSelector.getSubscriptionSlots();
    }

    /**
     * Return the number of SIM available on the phone
     */
    public Integer getSimCount() {
        // Returns the size of getSimList().
        return getSimList().size();
    }

}
