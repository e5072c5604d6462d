/*
 * Routes KPI events from providers to registered service callbacks. addProviders indexes provider
 * names by the events they depend on. Callbacks register for each subscribed event and get one
 * handler per event. Each incoming event is cached in the event store and then sent to every
 * handler that still has an owner, and a new registration is replayed the cached value at once.
 * callbacksByEvent is guarded by its own monitor, while providersByEvent is a concurrent map.
 */
package app.monitor;

import android.content.Context;
import android.os.Looper;

import com.v3d.equalcore.internal.kpi.base.EQSnapshotKpi;
import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;

import lifecycle.StopReason;
import logging.Log2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

class KpiProviderHost implements KpiProviderService.KpiEventCallback
{
    private final String TAG = "ACME-EQ-KPI-PROVIDER";

    /**
     * Maps each StopReason to the name of the one provider that claimed it; the first provider to
     * claim an event keeps it.
     */
    private final ConcurrentHashMap providersByEvent = new ConcurrentHashMap();
    /**
     * Weak keys. Lists are modified under this map's lock in registerCallback and
     * unregisterCallback.
     */
    private final WeakHashMap callbacksByEvent = new WeakHashMap();
    private final Context context;
    private final CountrySelectionViewModel eventStore;
    private final Broadcaster notifier;
    private final KpiProviderService registry;

    KpiProviderHost(
        Context context,
        CountrySelectionViewModel eventStore,
        Broadcaster notifier,
        KpiProviderService registry)
    {
        this.context = context;
        this.eventStore = eventStore;
        this.notifier = notifier;
        this.registry = registry;
    }

    @Override
    public void onKpiEvent(
        StopReason event,
        EQKpiEventInterface eqKpiEventInterface,
        long now,
        EQSnapshotKpi snapshotKpi)
    {
        Log2.verbose(TAG, "send a new KpiPart: " + eqKpiEventInterface);

        // Without a caller-supplied snapshot, a fresh one is filled from the shared collector, so
        // every stored record and every dispatched event carries a snapshot.
        if (snapshotKpi == null)
        {
            snapshotKpi = new EQSnapshotKpi();
            KpiCollector.getInstance().fillSnapshotWithoutIndex(snapshotKpi, registry);
        }

        // The event is stored before dispatch so that a callback registering later receives it
        // through deliverCachedData.
        eventStore.put(event, new KpiSnapshotRecord(eqKpiEventInterface, now, snapshotKpi));

        // Handlers are copied out under the lock and invoked after it is released, so handler code
        // runs without holding callbacksByEvent.
        ArrayList liveHandlers = new ArrayList();

        synchronized (callbacksByEvent)
        {
            ArrayList registeredHandlers = (ArrayList) callbacksByEvent.get(event);

            if (registeredHandlers != null)
            {
                for (Iterator iterator = registeredHandlers.iterator(); iterator.hasNext();)
                {
                    KpiProviderHandler providerHandler = (KpiProviderHandler)iterator.next();

                    // Handlers that report no owner are removed from the registered list here
                    // instead of being kept for later events.
                    if (providerHandler.getOwner() == null)
                    {
                        iterator.remove();
                    }
                    else
                    {
                        liveHandlers.add(providerHandler);
                    }
                }
            }
        }

        if (!liveHandlers.isEmpty())
        {
            Log2.info(TAG, "send to " + liveHandlers.size() + " service(s)");

            for (Iterator i = liveHandlers.iterator(); i.hasNext();)
            {
                KpiProviderHandler handler = (KpiProviderHandler)i.next();

                if (handler != null)
                {
                    Log2.debug(TAG, "Send information to the service : " + handler.getProviderId());
                    // The false flag marks a live event, as opposed to the true passed for a
                    // cached replay in deliverCachedData.
                    handler.sendEvent(event, eqKpiEventInterface, false, now, snapshotKpi);
                }
                else
                {
                    Log2.verbose(TAG, "Handler is null, can't be sent new event");
                }
            }
        }

        // Only these three events are also broadcast with the KPI event as a serializable extra,
        // in addition to handler delivery.
        if (event == StopReason.EVENT_APP_VOLUME
            || event == StopReason.BATTERY_LEVEL_CHANGED
            || event == StopReason.RADIO_NETSTAT_CHANGED)
        {
            notifier.sendBroadcast(
                context,
                "com.v3d.equalone.ACTION_NEW_EVENT",
                new BundleBuilder()
                    .putSerializable(
                        "com.v3d.vallelix.equalone.EXTRA_RESULT", eqKpiEventInterface)
                    .build());
        }
    }

    /**
     * A new handler is created on every call. Registering the same callback twice for one event
     * leaves two handlers, and both receive each event.
     */
    private KpiProviderHandler registerCallback(
        StopReason event,
        CallSessionListener serviceCallback,
        Looper looper)
    {
        Log2.verbose(TAG,
            "registerCallback(" + serviceCallback.getServiceName() + ", " + event + ")");
        KpiProviderHandler h;

        synchronized (callbacksByEvent)
        {
            ArrayList handlers = (ArrayList)callbacksByEvent.get(event);

            if (handlers == null)
            {
                handlers = new ArrayList();
                callbacksByEvent.put(event, handlers);
            }

            h = new KpiProviderHandler(serviceCallback, looper);
            handlers.add(h);
        }

        return h;
    }

    /**
     * Owners are compared by reference, not equals, and the first match or null is returned.
     */
    private KpiProviderHandler findCallback(
        ArrayList handlers,
        CallSessionListener serviceCallback)
    {
        for (Iterator i = handlers.iterator(); i.hasNext();)
        {
            KpiProviderHandler h = (KpiProviderHandler) i.next();

            if (serviceCallback == h.getOwner())
            {
                return h;
            }
        }

        return null;
    }

    /**
     * Replays the last stored record for the event, if one exists, flagged as cached and carrying
     * its original timestamp and snapshot.
     */
    private void deliverCachedData(StopReason event, KpiProviderHandler h1)
    {
        KpiSnapshotRecord record = (KpiSnapshotRecord) eventStore.get(event);

        if (record != null)
        {
            h1.sendEvent(event, record.getEvent(), true, record.getTimestamp(), record.getSnapshot());
        }
    }

    private void addProviderEvents(String name, KpiProvider provider)
    {
        HashSet deps = provider.getDependencies();

        if (deps != null)
        {
            for (Iterator i = deps.iterator(); i.hasNext();)
            {
                StopReason evt = (StopReason) i.next();

                // Example: if providers A and B both list BATTERY_LEVEL_CHANGED, the one reached
                // first in the HashMap's iteration keeps it, and the other only logs a warning.
                if (!providersByEvent.containsKey(evt))
                {
                    providersByEvent.put(evt, name);
                }
                else
                {
                    Log2.warning(TAG,
                        "KpiProviderHost::addProvider() event " + evt + " already exist");
                }
            }
        }
    }

    /**
     * Cancels and removes every handler owned by the callback across all its subscribed events.
     * The inner loop repeats findCallback until no match remains, so duplicates from repeated
     * registration all go. The return value reflects only the last remove performed.
     */
    private boolean unregisterCallback(CallSessionListener serviceCallback)
    {
        boolean delete = false;

        synchronized (callbacksByEvent)
        {
            HashSet events = serviceCallback.getSubscribedEvents();

            for (Iterator i = events.iterator(); i.hasNext(); )
            {
                StopReason event = (StopReason) i.next();

                ArrayList a = (ArrayList)callbacksByEvent.get(event);

                if (a != null)
                {
                    KpiProviderHandler h = findCallback(a, serviceCallback);

                    while (h != null)
                    {
                        h.cancel();
                        delete = a.remove(h);
                        h = findCallback(a, serviceCallback);
                    }
                }
            }
        }

        return delete;
    }

    /**
     * All events are validated before anything is registered, so one unsupported event throws
     * UnsupportedOperationException and leaves nothing registered. Events in MONITORED_EVENTS are
     * accepted without a provider and add no name. A provider name appears once per subscribed
     * event it serves, so it can repeat.
     */
    public ArrayList registerCallbacks(CallSessionListener callback, Looper looper)
    {
        ArrayList providers = new ArrayList();
        HashSet events = callback.getSubscribedEvents();

        for (Iterator i = events.iterator(); i.hasNext(); )
        {
            StopReason event = (StopReason) i.next();

            if (!providersByEvent.containsKey(event)
                && !InformationEventDetector.MONITORED_EVENTS.contains(event))
            {
                throw new UnsupportedOperationException(
                    "[register callback] No provider found for the event:" + event);
            }
        }

        for (Iterator i = events.iterator(); i.hasNext(); )
        {
            StopReason event = (StopReason) i.next();

            String provider = (String) providersByEvent.get(event);
            KpiProviderHandler h = registerCallback(event, callback, looper);
            deliverCachedData(event, h);

            if (provider != null)
            {
                providers.add(provider);
            }
        }

        return providers;
    }

    void addProviders(HashMap nameToProviders)
    {
        for (Iterator i = nameToProviders.entrySet().iterator(); i.hasNext(); )
        {
            Map.Entry nameToProvider = (Map.Entry) i.next();
            addProviderEvents((String) nameToProvider.getKey(), (KpiProvider) nameToProvider.getValue());
        }
    }

    /**
     * Returns the provider name for each subscribed event that has one. The last
     * unregisterCallback also covers callbacks whose events have no provider.
     */
    public ArrayList unregisterCallbacks(CallSessionListener callback)
    {
        ArrayList providers = new ArrayList();

        for (Iterator i = callback.getSubscribedEvents().iterator(); i.hasNext(); )
        {
            StopReason event = (StopReason) i.next();

            if (providersByEvent.containsKey(event))
            {
                String name = (String) providersByEvent.get(event);
                unregisterCallback(callback);
                providers.add(name);
            }
        }

        unregisterCallback(callback);

        return providers;
    }
}
