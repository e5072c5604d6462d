/*
 * Tracks network technology and data state per SIM slot and reports aggregated bearer and
 * data-state changes. Callers register EQNetworkKpiPart objects through accepts or
 * checkKpiAvailable and close them through matchesKpi or checkKpi, which records a closing event
 * and computes time values; in between, dispatchBearerChange appends each radio bearer change to
 * every registered part. start2 seeds the per-SIM maps with UNKNOWN and registers a
 * NetworkEventListener, whose onKpiEvent feeds checkNetwork and checkDataState under the static
 * lock. stop unregisters the listener and clears all state, after which late callbacks dispatch
 * nothing.
 */
package app.monitor;

import android.content.Context;
import android.os.Looper;

import com.v3d.equalcore.internal.kpi.EQKpiInterface;
import com.v3d.equalcore.internal.kpi.base.EQSnapshotKpi;
import com.v3d.equalcore.internal.kpi.enums.EQNetworkType;
import com.v3d.equalcore.internal.kpi.part.EQNetworkKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQRadioKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQTechnologyKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQWiFiKpiPart;
import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;

import app.network.ConnectionState;
import app.privacy.AnonymousFilter;
import event.kpi.AggregateBearerChangedEvent;
import event.kpi.AggregateDataStateChangedEvent;
import event.kpi.RadioBearerChangedEvent;
import event.kpi.RadioDataStateChangedEvent;
import event.kpi.StatusDetailEvent;
import lifecycle.StopReason;
import location.client.LocationClient;
import logging.Log2;
import network.DataState;
import sim.SimIdentifier;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class NetworkKpiProvider
  extends KpiProvider
  implements SimAwareProvider, KpiChecker
{
  // Guards the per-SIM bearer and data state maps
  private static final Object lock = new Object();
  /**
   * Created by start2; stop hands it to notifyProvidersChanged only when start2 created one.
   */
  private NetworkEventListener listener;
  /**
   * Used as a set of parts currently collecting, with null values; weak keys let a part its caller
   * drops leave the set without stopCollecting. Every access synchronizes on this map.
   */
  private final WeakHashMap networkParts;
  /**
   * Last known bearer per SIM slot index, guarded by lock; a slot missing from the map makes
   * checkNetwork store and report nothing for it.
   */
  private final HashMap bearerByIndex;
  /**
   * Last known data state per SIM slot index, guarded by lock and seeded and cleared together with
   * bearerByIndex.
   */
  private final HashMap dataStateByIndex;
  /**
   * Supplies the SIM list seeded by start2 and the default SIM whose slot serves requests that
   * name no slot.
   */
  private final SimCardManager kpiSettings;
  private final KpiProviderService kpiService;
  
  public NetworkKpiProvider(Context context, FeatureToggle featureToggle, AnonymousFilter filterProvider, ConfigurationManager conf, PermissionHelper requirementChecker, KpiProviderService.KpiEventCallback snapshotSupplier, KpiProviderService provider, LocationClient locationClient, Looper looper)
  {
    super(context, featureToggle, conf, requirementChecker, provider, locationClient, looper, snapshotSupplier, 1);
    this.networkParts = new WeakHashMap();
    this.bearerByIndex = new HashMap();
    this.dataStateByIndex = new HashMap();
    this.kpiSettings = new SimCardManager(context, filterProvider);
    this.kpiService = provider;
  }
  
  /**
   * Connected WiFi takes precedence: returns WIFI when the WiFi part reports CONNECTED, otherwise
   * the radio technology of the given slot, and UNKNOWN without the network-state permission.
   */
  private EQNetworkType currentNetworkType(int simId)
  {
    if (!this.requirementChecker.hasCallingPermission("android.permission.ACCESS_NETWORK_STATE")) {
      return EQNetworkType.UNKNOWN;
    }
    if (((EQWiFiKpiPart)this.kpiService.fillKpi2(new EQWiFiKpiPart())).getStatus() == ConnectionState.CONNECTED) {
      return EQNetworkType.WIFI;
    }
    return ((EQRadioKpiPart)this.kpiService.fillKpiForSim(simId, new EQRadioKpiPart())).getTechnology();
  }
  
  /**
   * Same precedence as currentNetworkType, but uses the values carried by an event and queries the
   * service only for a null argument. Example: connectionInfo DISCONNECTED with a non-null
   * radioNetworkInfo returns radioNetworkInfo without any query.
   */
  private EQNetworkType resolveNetworkTypeFrom(int simId, ConnectionState connectionInfo, EQNetworkType radioNetworkInfo)
  {
    if (!this.requirementChecker.hasCallingPermission("android.permission.ACCESS_NETWORK_STATE")) {
      return EQNetworkType.UNKNOWN;
    }
    ConnectionState wifiStatus = connectionInfo;
    if (connectionInfo == null) {
      wifiStatus = ((EQWiFiKpiPart)this.kpiService.fillKpi2(new EQWiFiKpiPart())).getStatus();
    }
    if (wifiStatus == ConnectionState.CONNECTED) {
      return EQNetworkType.WIFI;
    }
    if (radioNetworkInfo != null) {
      return radioNetworkInfo;
    }
    return ((EQRadioKpiPart)this.kpiService.fillKpiForSim(simId, new EQRadioKpiPart())).getTechnology();
  }
  
  private EQTechnologyKpiPart applyTechnology(int simId, EQTechnologyKpiPart kpi)
  {
    kpi.setTechnologyBearer(currentNetworkType(simId));
    return kpi;
  }
  
  private EQTechnologyKpiPart annotateTechnologyKpi(EQTechnologyKpiPart kpi)
  {
    // With no default SIM, the slot index of SimIdentifier.INVALID is used.
    SimIdentifier simIdentifier = ((SimIdentifier)this.kpiSettings.getDefaultSim().orElse(SimIdentifier.INVALID));
    return applyTechnology(simIdentifier.getSlotIndex(), kpi);
  }
  
  /**
   * Connected WiFi is reported as DataState.CONNECTED whatever the radio state; otherwise the
   * event's radio state is used, or the queried one when it is null.
   */
  private DataState resolveDataStatusFrom(int simId, ConnectionState connectionInfo, DataState radioDataStatus)
  {
    if (!this.requirementChecker.hasCallingPermission("android.permission.ACCESS_NETWORK_STATE")) {
      return DataState.UNKNOWN;
    }
    ConnectionState wifiStatus = connectionInfo;
    if (connectionInfo == null) {
      wifiStatus = ((EQWiFiKpiPart)this.kpiService.fillKpi2(new EQWiFiKpiPart())).getStatus();
    }
    if (wifiStatus == ConnectionState.CONNECTED) {
      return DataState.CONNECTED;
    }
    if (radioDataStatus != null) {
      return radioDataStatus;
    }
    return ((EQRadioKpiPart)this.kpiService.fillKpiForSim(simId, new EQRadioKpiPart())).getDataStatus();
  }
  
  /**
   * Holding the networkParts monitor keeps startCollecting, stopCollecting and stop from changing
   * the map during the iteration.
   */
  private void dispatchBearerChange(EQNetworkType nextBearer, EQNetworkType transitionTechnology)
  {
    Log2.debug("V3D-EQ-NETWORK", "Bearer=" + nextBearer.name() + ", pTechno=" + transitionTechnology.name() + ", mNetworkInformationList size=" + this.networkParts.size());
    synchronized (this.networkParts)
    {
      Iterator iter = this.networkParts.entrySet().iterator();
      while (iter.hasNext())
      {
        EQNetworkKpiPart kpi = (EQNetworkKpiPart)((Map.Entry)iter.next()).getKey();
        if (kpi != null) {
          kpi.addEvent(nextBearer, transitionTechnology);
        }
      }
      return;
    }
  }
  
  /**
   * Registers the part and records an opening event from the radio technology and the effective
   * network type, which is WIFI when WiFi is connected; the result is always true.
   */
  private boolean startCollecting(int simId, EQNetworkKpiPart kpi)
  {
    Log2.debug("V3D-EQ-NETWORK", "start collecting Network KPI");
    synchronized (this.networkParts)
    {
      this.networkParts.put(kpi, null);
      kpi.addEvent(currentTechnology(simId), currentNetworkType(simId));
      return true;
    }
  }
  
  private EQNetworkType currentTechnology(int simId)
  {
    if (!this.requirementChecker.hasCallingPermission("android.permission.ACCESS_NETWORK_STATE")) {
      return EQNetworkType.UNKNOWN;
    }
    return ((EQRadioKpiPart)this.kpiService.fillKpiForSim(simId, new EQRadioKpiPart())).getTechnology();
  }
  
  /**
   * The closing event and time values are computed even for a part that was never registered; the
   * result is true only if the part was in the set.
   */
  private boolean stopCollecting(int simId, EQNetworkKpiPart info)
  {
    synchronized (this.networkParts)
    {
      info.addEvent(currentTechnology(simId), currentNetworkType(simId));
      info.computeTimeValues();
      return this.networkParts.keySet().remove(info);
    }
  }
  
  @Override
  public EQKpiInterface adaptKpi(EQKpiInterface request)
  {
    // Technology parts get the bearer of the default SIM's slot; any other KPI type is rejected
    // with UnsupportedOperationException.
    if ((request instanceof EQTechnologyKpiPart)) {
      return annotateTechnologyKpi((EQTechnologyKpiPart)request);
    }
    throw new UnsupportedOperationException();
  }
  
  @Override
  public boolean checkKpi(int pSimId, EQKpiInterface pEqKpiInterface)
  {
    // Stops collection on the given slot; false for other KPI types or for a part that was not
    // registered.
    return ((pEqKpiInterface instanceof EQNetworkKpiPart)) && (stopCollecting(pSimId, (EQNetworkKpiPart)pEqKpiInterface));
  }
  
  @Override
  public boolean accepts(EQKpiInterface request)
  {
    // Starts collection on the default SIM slot; for an EQNetworkKpiPart the result is always
    // true.
    return ((request instanceof EQNetworkKpiPart)) && (startCollecting(((SimIdentifier)this.kpiSettings.getDefaultSim().orElse(SimIdentifier.INVALID)).getSlotIndex(), (EQNetworkKpiPart)request));
  }
  
  @Override
  public boolean matchesKpi(EQKpiInterface request)
  {
    // Stops collection on the default SIM slot, mirroring accepts.
    return ((request instanceof EQNetworkKpiPart)) && (stopCollecting(((SimIdentifier)this.kpiSettings.getDefaultSim().orElse(SimIdentifier.INVALID)).getSlotIndex(), (EQNetworkKpiPart)request));
  }
  
  @Override
  public HashSet getDependencies()
  {
    // The two aggregated stop reasons that checkNetwork and checkDataState dispatch.
    HashSet deps = new HashSet();
    deps.add(StopReason.AGGREGATE_BEARER_CHANGED);
    deps.add(StopReason.AGGREGATE_DATA_STATE_CHANGED);
    return deps;
  }
  
  /**
   * Technology parts are served through adaptKpi and fillKpiForSim, network parts through
   * start and stop of collection.
   */
  @Override
  public ArrayList getSupportedKpis()
  {
    // The capacity of 1 only sizes the initial array; the list grows to hold both classes.
    ArrayList localList = new ArrayList(1);
    localList.add(EQTechnologyKpiPart.class);
    localList.add(EQNetworkKpiPart.class);
    return localList;
  }
  
  @Override
  public void start2()
  {
    // Returning early keeps a second start2 from registering a second listener.
    if (this.started.get())
    {
      Log2.warning("V3D-EQ-NETWORK", "Network service is already running");
      return;
    }
    if (isProviderEnabled())
    {
      Log2.verbose("V3D-EQ-NETWORK", "startProvider");
      List ids = this.kpiSettings.getSimList();
      synchronized (lock)
      {
        Iterator iter = ids.iterator();
        while (iter.hasNext())
        {
          SimIdentifier id = (SimIdentifier)iter.next();
          // Without these entries the listener treats the slot as unknown and reports nothing;
          // with UNKNOWN, the first real state differs and is handled as a change.
          this.bearerByIndex.put(Integer.valueOf(id.getSlotIndex()), EQNetworkType.UNKNOWN);
          this.dataStateByIndex.put(Integer.valueOf(id.getSlotIndex()), DataState.UNKNOWN);
        }
      }
      // The listener keeps the SIM list read here, so WiFi changes are checked only for these
      // slots until the next start.
      this.listener = new NetworkEventListener(ids, this);
      this.kpiService.notifyProvidersUpdated(this.listener);
      // Set only after registration; when the provider is disabled, started stays false and a
      // later start2 tries again.
      this.started.set(true);
      return;
    }
    Log2.info("V3D-EQ-NETWORK", "Service disabled");
  }
  
  @Override
  public void stop()
  {
    Log2.verbose("V3D-EQ-NETWORK", "onDestroy");
    if (this.listener != null) {
      this.kpiService.notifyProvidersChanged(this.listener);
    }
    this.started.set(false);
    // With empty maps, callbacks that still arrive find no previous state and dispatch nothing.
    synchronized (lock)
    {
      this.bearerByIndex.clear();
      this.dataStateByIndex.clear();
    }
    synchronized (this.networkParts)
    {
      // Parts still registered are dropped without a closing event or computed time values.
      this.networkParts.clear();
    }
  }
  
  @Override
  public EQKpiInterface fillKpiForSim(int simId, EQKpiInterface request)
  {
    // Unlike adaptKpi, other KPI types are returned unchanged instead of rejected.
    if ((request instanceof EQTechnologyKpiPart)) {
      return applyTechnology(simId, (EQTechnologyKpiPart)request);
    }
    return request;
  }
  
  @Override
  public boolean checkKpiAvailable(int pSimId, EQKpiInterface pKpiInterface)
  {
    // Starts collection on the given slot; always true for an EQNetworkKpiPart.
    return ((pKpiInterface instanceof EQNetworkKpiPart)) && (startCollecting(pSimId, (EQNetworkKpiPart)pKpiInterface));
  }
  
  /**
   * Holds the provider through a WeakReference so registration does not keep it reachable; each
   * handler does nothing once it is gone.
   */
  private static class NetworkEventListener
    implements CallSessionListener
  {
    private WeakReference<NetworkKpiProvider> providerRef;
    /**
     * SIMs checked on every WiFi status change.
     */
    private List<SimIdentifier> slots;
    
    NetworkEventListener(List<SimIdentifier> slots, NetworkKpiProvider pProvider)
    {
      this.providerRef = new WeakReference(pProvider);
      this.slots = slots;
    }
    
    private void checkNetwork(SimIdentifier sim, ConnectionState connectionInfo, EQNetworkType radioNetworkInfo, long timestamp)
    {
      int simId = sim.getSlotIndex();
      Log2.info("V3D-EQ-NETWORK", "checkNetwork()");
      synchronized (NetworkKpiProvider.lock)
      {
        NetworkKpiProvider networkProvider = (NetworkKpiProvider)this.providerRef.get();
        if (networkProvider == null) {
          return;
        }
        HashMap bearers = networkProvider.bearerByIndex;
        // Event values are passed through so the service is queried only for what the event left
        // null.
        EQNetworkType newBearer = networkProvider.resolveNetworkTypeFrom(simId, connectionInfo, radioNetworkInfo);
        EQNetworkType previousBearer = (EQNetworkType)bearers.get(simId);
        Log2.info("V3D-EQ-NETWORK", "New network: " + newBearer + ", old network: " + previousBearer);
        // A null previous bearer means the slot was never seeded or stop cleared the maps; nothing
        // is stored or dispatched then.
        if ((previousBearer != null) && (newBearer != previousBearer))
        {
          // Only a change of generation is reported as an aggregated bearer change
          if (newBearer.getGeneration() != previousBearer.getGeneration())
          {
            EQSnapshotKpi kpis = KpiCollector.getInstance().fillSnapshot(new EQSnapshotKpi(), sim.getSlotIndex(), networkProvider.kpiService);
            networkProvider.dispatchEventWithSnapshot(StopReason.AGGREGATE_BEARER_CHANGED, new AggregateBearerChangedEvent(sim, newBearer), timestamp, kpis);
          }
          // Stored even when the generation is unchanged, so the next comparison starts from the
          // latest bearer; a move between two bearers of one generation updates the map silently.
          bearers.put(simId, newBearer);
        }
        return;
      }
    }
    
    /**
     * Unlike checkNetwork, every change of status is dispatched. The new status is stored before
     * the snapshot is taken. An empty map, before start or after stop, is ignored.
     */
    private void checkDataState(SimIdentifier sim, ConnectionState connectionInfo, DataState radioDataStatus, long timestamp)
    {
      Log2.info("V3D-EQ-NETWORK", "checkDataState()");
      int simId = sim.getSlotIndex();
      synchronized (NetworkKpiProvider.lock)
      {
        NetworkKpiProvider networkProvider = (NetworkKpiProvider)this.providerRef.get();
        if (networkProvider == null) {
          return;
        }
        DataState newDataStatus = networkProvider.resolveDataStatusFrom(simId, connectionInfo, radioDataStatus);
        HashMap dataStatusByIndex = networkProvider.dataStateByIndex;
        if (dataStatusByIndex.size() > 0)
        {
          Log2.info("V3D-EQ-NETWORK", "[" + simId + "] New dataState: " + newDataStatus + " old dataState: " + dataStatusByIndex.get(simId));
          DataState previousDataStatus = (DataState)dataStatusByIndex.get(simId);
          // A slot missing from a non-empty map is skipped as well.
          if ((previousDataStatus != null) && (newDataStatus != previousDataStatus))
          {
            dataStatusByIndex.put(simId, newDataStatus);
            EQSnapshotKpi currentKpis = KpiCollector.getInstance().fillSnapshot(new EQSnapshotKpi(), simId, networkProvider.kpiService);
            networkProvider.dispatchEventWithSnapshot(StopReason.AGGREGATE_DATA_STATE_CHANGED, new AggregateDataStateChangedEvent(sim, newDataStatus), timestamp, currentKpis);
          }
        }
        return;
      }
    }
    
    @Override
    public String getServiceName()
    {
      return "NETWORK";
    }
    
    @Override
    public void onKpiEvent(StopReason eventType, long pTimeStamp, boolean pIsWifiEnable, EQKpiEventInterface info, EQSnapshotKpi networkStateKpi)
    {
      Log2.verbose("V3D-EQ-NETWORK", "onEvent(" + eventType + ")");
      // The snapshot's technology bearer is handed with the event's network type to every
      // collecting part on a radio bearer change.
      EQNetworkType currentBearer = networkStateKpi.getTechnologyInfo().getTechnologyBearer();
      switch (eventType)
      {
      // A WiFi change can alter every slot, so both checks run for each SIM captured at start,
      // with radio values null so they are queried per slot.
      case WIFI_STATUS_CHANGED: 
        if ((info instanceof StatusDetailEvent))
        {
          StatusDetailEvent statusEvent = (StatusDetailEvent)info;
          Iterator iter = this.slots.iterator();
          while (iter.hasNext())
          {
            SimIdentifier sim = (SimIdentifier)iter.next();
            checkNetwork(sim, statusEvent.getDetail(), null, pTimeStamp);
            checkDataState(sim, statusEvent.getDetail(), null, pTimeStamp);
          }
        }
        break;
      // Every radio bearer change reaches the collecting parts, while checkNetwork reports it only
      // when the generation changes; the WiFi status comes from the snapshot.
      case RADIO_BEARER_CHANGED: 
        if ((info instanceof RadioBearerChangedEvent))
        {
          NetworkKpiProvider provider = (NetworkKpiProvider)this.providerRef.get();
          if (provider == null) {
            return;
          }
          RadioBearerChangedEvent radioBearerEvent = (RadioBearerChangedEvent)info;
          EQNetworkType radioNetworkInfo = radioBearerEvent.getNetworkType();
          provider.dispatchBearerChange(radioNetworkInfo, currentBearer);
          checkNetwork(radioBearerEvent.getSimIdentifier(), networkStateKpi.getWiFiInfo().getStatus(), radioNetworkInfo, pTimeStamp);
          return;
        }
        break;
      // The WiFi status from the snapshot decides whether the radio data state or CONNECTED is
      // compared.
      case RADIO_DATA_STATE_CHANGED: 
        if ((info instanceof RadioDataStateChangedEvent))
        {
          RadioDataStateChangedEvent dataEvent = (RadioDataStateChangedEvent)info;
          checkDataState(dataEvent.getSimIdentifier(), networkStateKpi.getWiFiInfo().getStatus(), dataEvent.getDataState(), pTimeStamp);
          return;
        }
        break;
      default: 
        // Other event types are only logged.
        Log2.verbose("V3D-EQ-NETWORK", "Event ID " + eventType + " is not use for this provider");
        return;
      }
    }
    
    @Override
    public HashSet getSubscribedEvents()
    {
      // Exactly the three event types handled in onKpiEvent.
      HashSet events = new HashSet(3);
      events.add(StopReason.RADIO_BEARER_CHANGED);
      events.add(StopReason.RADIO_DATA_STATE_CHANGED);
      events.add(StopReason.WIFI_STATUS_CHANGED);
      return events;
    }
  }
}
