/*
 * Supplies gateway KPI parts through two separate resolve-and-fetch paths, each with its own
 * GatewayManager. The Wi-Fi path (refreshWifiScan, startWifiRequest, onWifiReady,
 * fetchWifiSnapshot) keeps wifiRequest and cachedSnapshot, which fillGatewayPart merges with the
 * private IP when adaptKpi is called. The gateway path (requestGatewayScan, startGatewayRequest,
 * onGatewayReady, fetchGatewaySnapshot) keeps gatewayRequest and pendingSnapshot, which
 * buildResult returns. Snapshots arrive through listeners, so a read returns what an earlier fetch
 * stored; a new fetch is issued only when no snapshot is held or the last one was issued 500 ms or
 * more before.
 */
package kpi.gateway;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.api.ApiFactoryBase;

import app.callback.GatewayCallback;

import com.v3d.equalcore.internal.kpi.EQKpiInterface;
import com.v3d.equalcore.internal.kpi.base.EQSnapshotKpi;
import com.v3d.equalcore.internal.kpi.part.EQWiFiKpiPart;
import com.v3d.equalcore.internal.kpi.part.GatewayKpiPart;
import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;

import lifecycle.StopReason;

import gateway2.GatewayManager;

import event.kpi.StatusDetailEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.monitor.CallSessionListener;
import app.monitor.ConfigurationManager;
import app.monitor.IpAddresses;
import app.monitor.KpiProvider;
import app.monitor.KpiProviderService;
import app.monitor.ListBackedRule;
import app.monitor.PermissionHelper;
import app.monitor.ResultBuilder;
import app.monitor.SnapshotMerger;

import location.client.LocationClient;

import logging.Log2;

import app.gateway.GatewayDataFetcherConfiguration;

import kpi.KpiSnapshot;

/**
 * Kpi provider for Gateway infos
 */
public class GatewayKpiProvider extends KpiProvider implements CallSessionListener, ResultBuilder {

    private static final String LOG_TAG = "VENDOR-EQ-KPI-PROVIDER";
    /**
     * Minimum gap between two issued fetches on one path, measured from cachedAt or pendingAt,
     * which are stamped when a fetch is issued, not when its result arrives.
     */
    private static final long SYNC_FUTURE_MS = 500L;
    /**
     * Maximum age of the Wi-Fi snapshot, judged by its own timestamp, for it to be merged; one
     * stamped 61 s ago is skipped.
     */
    private static final long CACHE_THRESHOLD_MS = 60_000L;

    private final GatewayManager wifiScanner;
    private final GatewayManager gatewayScanner;
    private final SnapshotMerger snapshotMerger;

    /**
     * Set only after a resolved request reports ready; while null, the matching fetch method does
     * nothing.
     */
    private ApiFactoryBase wifiRequest;
    private ApiFactoryBase gatewayRequest;

    private KpiSnapshot cachedSnapshot = null;
    private long cachedAt = 0L;

    /**
     * Gateway-path counterpart of cachedSnapshot and cachedAt, filled by fetchGatewaySnapshot and
     * read by buildResult.
     */
    private KpiSnapshot pendingSnapshot = null;
    private long pendingAt = 0L;

    /**
     * Constructor
     * @param p_context check {@link KpiProvider}
     * @param p_config check {@link KpiProvider}
     * @param p_configurationManager check {@link KpiProvider}
     * @param p_permissionHelper check {@link KpiProvider}
     * @param p_callback check {@link KpiProvider}
     */
    public GatewayKpiProvider(final Context p_context,
                                  final ListBackedRule p_config,
                                  final ConfigurationManager p_configurationManager,
                                  final PermissionHelper p_permissionHelper,
                                  final KpiProviderService.KpiEventCallback p_callback,
                                  final KpiProviderService p_manager,
                                  final LocationClient p_locationClient,
                                  final Looper p_looper)
    {
        super(p_context, p_config, p_configurationManager, p_permissionHelper, p_manager, p_locationClient, p_looper, p_callback, 2);
        Handler handler = new Handler(p_looper);
        this.wifiScanner = new GatewayManager(p_context, handler);
        this.gatewayScanner = new GatewayManager(p_context, handler);
        this.snapshotMerger = new SnapshotMerger();
    }

    /**
     * Fills p_part in place and returns it; a missing or stale snapshot leaves p_part unchanged
     * here.
     */
    private GatewayKpiPart fillGatewayPart(final GatewayKpiPart p_part)
    {
        EQWiFiKpiPart wifiPart = (EQWiFiKpiPart) getTaskScheduler().fillKpi2(new EQWiFiKpiPart());

        KpiSnapshot snapshot = cachedSnapshot;
        if (snapshot != null && System.currentTimeMillis() - snapshot.getTimestamp() <= CACHE_THRESHOLD_MS) {
            p_part.copy(snapshotMerger.merge(snapshot, IpAddresses.getAddressString(wifiPart.getPrivateIp())));
        }
        // The rescan clears cachedSnapshot and cachedAt, so the check below fails and
        // fetchWifiSnapshot runs, doing nothing while wifiRequest is still null.
        if (wifiRequest == null) {
            refreshWifiScan();
        }
        // Example: a fetch issued at 1000 ms makes a call at 1300 ms return here, while a call at
        // 1600 ms issues a new fetch and moves cachedAt to 1600.
        if (cachedSnapshot != null && System.currentTimeMillis() - cachedAt < SYNC_FUTURE_MS) {
            return p_part;
        }
        fetchWifiSnapshot();
        return p_part;
    }

    /**
     * A null target clears gatewayRequest; otherwise nothing is stored until the request reports
     * readiness.
     */
    private void startGatewayRequest(final GatewayCallback callback, final ApiFactoryBase target) {
        if (target != null) {
            target.whenReady((ready) -> onGatewayReady(target, callback, ready));
            return;
        }
        gatewayRequest = null;
    }

    private void startWifiRequest(final ApiFactoryBase target) {
        if (target != null) {
            target.whenReady((ready) -> onWifiReady(target, ready));
            return;
        }
        wifiRequest = null;
    }

    /**
     * A not-ready result leaves the previous gatewayRequest in place and does not notify the
     * callback.
     */
    private void onGatewayReady(final ApiFactoryBase target, final GatewayCallback callback, final boolean ready) {
        if (ready) {
            gatewayRequest = target;
            // The fetch is issued before the callback runs, so the caller learns of the gateway
            // with a snapshot request already pending.
            fetchGatewaySnapshot();
            if (callback != null) {
                callback.onGatewayResolved(target);
            }
        }
    }

    private void onWifiReady(final ApiFactoryBase target, final boolean ready) {
        if (ready) {
            wifiRequest = target;
        }
    }

    /**
     * Names for which fromValue returns null are dropped; duplicates are kept and yield duplicate
     * queries.
     */
    private List<GatewayDataFetcherConfiguration.GatewayType> toQueryTypes(final List<String> values) {
        List<GatewayDataFetcherConfiguration.GatewayType> out = new ArrayList<>();
        for (String name : values) {
            GatewayDataFetcherConfiguration.GatewayType type = GatewayDataFetcherConfiguration.GatewayType.fromValue(name);
            if (type != null) {
                out.add(type);
            }
        }
        return out;
    }

    /**
     * Example: for types [BBOX, X] and P protocols, the result holds 2P host-less queries, then
     * one HTTPS query per BBOX default host.
     */
    private List<GatewayDataFetcherConfiguration> buildQueries(final List<String> gatewayTypes) {
        List<GatewayDataFetcherConfiguration> out = new ArrayList<>();
        List<GatewayDataFetcherConfiguration.GatewayType> types = toQueryTypes(gatewayTypes);
        for (GatewayDataFetcherConfiguration.GatewayType type : types) {
            for (GatewayDataFetcherConfiguration.Protocol protocol : GatewayDataFetcherConfiguration.Protocol.values()) {
                out.add(new GatewayDataFetcherConfiguration(type, protocol, null));
            }
        }
        // Copied into an ArrayList because the loop below removes through the iterator, which a
        // fixed-size Arrays.asList list rejects.
        List<GatewayDataFetcherConfiguration.GatewayType> httpHosts = new ArrayList<>(Arrays.asList(GatewayDataFetcherConfiguration.GatewayType.BBOX, GatewayDataFetcherConfiguration.GatewayType.BBOX_DIGEST));
        for (Iterator<GatewayDataFetcherConfiguration.GatewayType> iterator = httpHosts.iterator(); iterator.hasNext(); ) {
            if (!types.contains(iterator.next())) {
                iterator.remove();
            }
        }
        for (GatewayDataFetcherConfiguration.GatewayType type : httpHosts) {
            for (String host : GatewayDataFetcherConfiguration.GatewayType.getDefaultHosts(type)) {
                out.add(new GatewayDataFetcherConfiguration(type, GatewayDataFetcherConfiguration.Protocol.HTTPS, host));
            }
        }
        return out;
    }

    /**
     * Same as buildQueries with every type requested, so both BBOX types always get their
     * host-specific HTTPS queries.
     */
    private List<GatewayDataFetcherConfiguration> buildDefaultQueries() {
        List<GatewayDataFetcherConfiguration> out = new ArrayList<>();
        for (GatewayDataFetcherConfiguration.GatewayType type : GatewayDataFetcherConfiguration.GatewayType.values()) {
            for (GatewayDataFetcherConfiguration.Protocol protocol : GatewayDataFetcherConfiguration.Protocol.values()) {
                out.add(new GatewayDataFetcherConfiguration(type, protocol, null));
            }
        }
        List<GatewayDataFetcherConfiguration.GatewayType> httpHosts = Arrays.asList(GatewayDataFetcherConfiguration.GatewayType.BBOX, GatewayDataFetcherConfiguration.GatewayType.BBOX_DIGEST);
        for (GatewayDataFetcherConfiguration.GatewayType type : httpHosts) {
            for (String host : GatewayDataFetcherConfiguration.GatewayType.getDefaultHosts(type)) {
                out.add(new GatewayDataFetcherConfiguration(type, GatewayDataFetcherConfiguration.Protocol.HTTPS, host));
            }
        }
        return out;
    }

    /**
     * A null item list selects the defaults, but an empty list goes through buildQueries and
     * yields no queries.
     */
    private List<GatewayDataFetcherConfiguration> currentQueries() {
        ListBackedRule cfg = (ListBackedRule) getConfig();
        List<String> cfgValues = cfg.getItems();
        if (cfgValues != null) {
            return buildQueries(cfgValues);
        }
        return buildDefaultQueries();
    }

    /**
     * The cached snapshot is dropped before resolving, so a result from the previous network is
     * not merged.
     */
    private void refreshWifiScan() {
        cachedSnapshot = null;
        cachedAt = 0L;
        List<GatewayDataFetcherConfiguration> queries = currentQueries();
        wifiScanner.resolveGateway(queries, (request) -> startWifiRequest(request));
    }

    /**
     * A null result keeps the previous snapshot; any non-null result must be a KpiSnapshot for the
     * cast to succeed.
     */
    private synchronized void fetchGatewaySnapshot() {
        if (gatewayRequest != null) {
            pendingAt = System.currentTimeMillis();
            gatewayRequest.addListener(new ApiFactoryBase.Listener() {
                @Override
                public void onResult(final ApiFactoryBase source, final Object result) {
                    onSnapshot(source, (KpiSnapshot) result);
                }

                public void onSnapshot(final ApiFactoryBase source, final KpiSnapshot snapshot) {
                    if (snapshot != null) {
                        pendingSnapshot = snapshot;
                    }
                }
            });
        }
    }

    private synchronized void fetchWifiSnapshot() {
        if (wifiRequest != null) {
            cachedAt = System.currentTimeMillis();
            wifiRequest.addListener(new ApiFactoryBase.Listener() {
                @Override
                public void onResult(final ApiFactoryBase source, final Object result) {
                    onSnapshot(source, (KpiSnapshot) result);
                }

                public void onSnapshot(final ApiFactoryBase source, final KpiSnapshot snapshot) {
                    if (snapshot != null) {
                        cachedSnapshot = snapshot;
                    }
                }
            });
        }
    }

    @Override
    public EQKpiInterface adaptKpi(EQKpiInterface eqki) {
        if (!(eqki instanceof GatewayKpiPart)) {
            throw new UnsupportedOperationException();
        }
        return fillGatewayPart((GatewayKpiPart) eqki);
    }

    @Override
    public boolean accepts(EQKpiInterface eqki) {
        return false;
    }

    @Override
    public boolean matchesKpi(EQKpiInterface eqki) {
        return false;
    }

    /**
     * Get all all KPI part supported.
     * @return a list of supported KPI parts
     */
    @Override
    public ArrayList getSupportedKpis()
    {
        return new ArrayList() {{
            add(GatewayKpiPart.class);
        }};
    }

    @Override
    public void start2() {
        if (started.get()) {
            Log2.warning(LOG_TAG, "Battery service is already running");
            return;
        }
        if (isProviderEnabled()) {
            Log2.verbose(LOG_TAG, "Service started");
            getTaskScheduler().notifyProvidersUpdated(this);
            refreshWifiScan();
        }
    }

    @Override
    public void stop() {
        // Only the Wi-Fi path is cleared; pendingSnapshot survives, so buildResult can still
        // return it after stop.
        getTaskScheduler().notifyProvidersChanged(this);
        wifiRequest = null;
        cachedSnapshot = null;
    }

    /**
     * Get the name of the KPI provider.
     */
    @Override
    public String getServiceName()
    {
        return "GATEWAY";
    }

    /**
     * Called on every update of an event.
     * Rescans when Wi-Fi connects and drops the gateway state on any other Wi-Fi status.
     *
     * @param eventId                  The event type.
     * @param p_EQKpiEventCallback    The event to be treated
     * @param p_previousEQSnapshotKpi The previous snapshot
     */
    @Override
    public void onKpiEvent(StopReason eventId, long timestamp, boolean isPartialTimestamp, EQKpiEventInterface p_EQKpiEventCallback, EQSnapshotKpi p_previousEQSnapshotKpi) {

        switch (eventId) {

            case WIFI_STATUS_CHANGED:
                if (p_EQKpiEventCallback instanceof StatusDetailEvent) {
                    StatusDetailEvent detail = (StatusDetailEvent) p_EQKpiEventCallback;
                    switch(detail.getDetail()) {
                        case CONNECTED:
                            refreshWifiScan();
                            break;
                        default:
                            // The timestamps are left as they are, but with null snapshots the
                            // next read issues a fetch, which does nothing until a request is
                            // ready again.
                            wifiRequest = null;
                            cachedSnapshot = null;
                            gatewayRequest = null;
                            pendingSnapshot = null;
                            break;
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Ask for a gateway refresh
     *
     * @param gatewayQueries Queries to run; null to use the configured ones
     * @param callback Called once a gateway is ready; can be null
     */
    public void requestGatewayScan(final List gatewayQueries, final GatewayCallback callback) {
        // Clearing first makes buildResult return null until some fetch delivers a new snapshot.
        pendingSnapshot = null;
        pendingAt = 0L;
        // The caller's list is copied, and its elements must be GatewayDataFetcherConfiguration instances.
        List<GatewayDataFetcherConfiguration> queries = gatewayQueries != null ? new ArrayList<>(gatewayQueries) : currentQueries();
        gatewayScanner.resolveGateway(queries, (request) -> startGatewayRequest(callback, request));
    }

    @Override
    public KpiSnapshot buildResult(final List jobs) {
        KpiSnapshot snapshot = pendingSnapshot;
        if (snapshot != null && System.currentTimeMillis() - pendingAt < SYNC_FUTURE_MS) {
            return snapshot;
        }
        fetchGatewaySnapshot();
        return snapshot;
    }

    /**
     * Set of event types filter by this KPI provider
     */
    @Override
    public HashSet<StopReason> getSubscribedEvents()
    {
        // A new set on each call, holding only the event type that onKpiEvent acts on.
        HashSet<StopReason> res = new HashSet<>();
        res.add(StopReason.WIFI_STATUS_CHANGED);
        return res;
    }
}
