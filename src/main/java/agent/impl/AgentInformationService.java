package agent.impl;

import android.content.Context;

import com.v3d.equalcore.internal.kpi.part.EQRadioKpiPart;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.monitor.AgentInfoConfig;
import app.monitor.BaseManager;
import app.monitor.Broadcaster;
import app.monitor.CompletionListener;
import app.monitor.ConfigUpdateRequester;
import app.monitor.KpiProviderService;
import app.monitor.LicenseManager;
import app.monitor.ManagerRegistry;
import app.monitor.ProtectionEngine;
import app.monitor.RequestConfig;
import app.monitor.RetryPolicy2;
import app.monitor.ServerConfigListener;
import app.monitor.ServiceSettings;
import app.telemetry.NetworkRecord;
import kpi.KpiType;
import measurement.IdentifierType;
import measurement.NodeRole;
import measurement.SessionMode;
import measurement.TestType;
import app.privacy.AnonymousFilter;
import lifecycle.StopReason;
import monitoring.MonitoringMode;

/**
 * The agent information manager ("agent_info_manager"), as ManagerFactory creates it and the
 * kernel hands it out: whether the portal's configuration holds the licence active (the
 * registry's licence transition, the spooler's and the transitions' licence flag), what the
 * agent keeps doing while it does not (the configuration's licence state when idle), and the
 * licence's DQA id. As the binder AgentInfoBinder serves it (ServiceSettings, the app's service 100),
 * it also takes the network measures asked (the radio part the provider manager fills, its
 * technology) and asks the kernel for a configuration update whose outcome the listener hears (the
 * current configuration kept when the portal has no newer). The binder's other ServiceSettings
 * calls each refuse (UnsupportedOperationException), as the provider manager refuses a part it
 * has no provider for.
 */
public class AgentInformationService extends BaseManager implements ServiceSettings {

    private final AgentInfoConfig config;
    private final LicenseManager licenseManager;
    private final KpiProviderService provider;
    private final WeakReference kernel;

    public AgentInformationService(Context context, AgentInfoConfig config, RequestConfig requestConfig, IdentifierManager identifiers,
                                   AnonymousFilter anonymousFilter, LicenseManager licenseManager, ProtectionEngine protection,
                                   KpiProviderService provider, ManagerRegistry registry, WeakReference kernel, WeakReference gateway,
                                   Broadcaster broadcaster, RetryPolicy2 retryPolicy) {
        super(context, config);
        this.config = config;
        this.licenseManager = licenseManager;
        this.provider = provider;
        this.kernel = kernel;
    }

    /** The licence is active in the portal's configuration. */
    @Override
    public boolean isValid() {
        return config.isLicenseActive();
    }

    /** The spooler's name of isValid: KPIs pass and go to the outbox while the licence is active. */
    public boolean isIdle() {
        return isValid();
    }

    /** The transitions' licence flag (KpiRecordBuilder): the licence is active. */
    public boolean isAgentEnabled() {
        return isValid();
    }

    /** What the agent monitors while its licence is not active (the configuration's licenseStateIdle). */
    @Override
    public MonitoringMode getNetworkInfo() {
        return config.getLicenseStateIdle();
    }

    /** The licence's DQA id; null while the agent has no licence. */
    @Override
    public String getDqaId() {
        return licenseManager.getCurrentLicense().getIdentifier();
    }

    /** The measures asked, by kind: the radio part (RADIO) and its technology (NETWORK_TECHNOLOGY). */
    @Override
    public NetworkRecord createRequest(KpiType... kpiKinds) {
        List<KpiType> kinds = Arrays.asList(kpiKinds);
        EQRadioKpiPart radio = (EQRadioKpiPart) provider.fillKpi2(new EQRadioKpiPart());
        return new AgentInformationResult(kinds.contains(KpiType.NETWORK_TECHNOLOGY) ? radio.getNetworkTechnology() : null,
                kinds.contains(KpiType.RADIO) ? radio : null);
    }

    @Override
    public void addListener(ServerConfigListener listener) {
        ((ConfigUpdateRequester) kernel.get()).onReport(listener);
    }

    @Override
    public boolean isEnabled4() {
        throw new UnsupportedOperationException("isEnabled4");
    }

    @Override
    public boolean hasCapabilities(IdentifierType... types) {
        throw new UnsupportedOperationException("hasCapabilities");
    }

    @Override
    public ArrayList getEntries() {
        throw new UnsupportedOperationException("getEntries");
    }

    @Override
    public long getDuration() {
        throw new UnsupportedOperationException("getDuration");
    }

    @Override
    public boolean isCompatible(TestType testType, SessionMode sessionMode) {
        throw new UnsupportedOperationException("isCompatible");
    }

    @Override
    public NodeRole getConfig() {
        throw new UnsupportedOperationException("getConfig");
    }

    @Override
    public NetworkRecord createKpi(int kpiDestination, KpiType... kpiValue) {
        throw new UnsupportedOperationException("createKpi");
    }

    @Override
    public String getSessionId() {
        throw new UnsupportedOperationException("getSessionId");
    }

    @Override
    public int getLevel() {
        throw new UnsupportedOperationException("getLevel");
    }

    @Override
    public boolean isWifiEnabled() {
        throw new UnsupportedOperationException("isWifiEnabled");
    }

    @Override
    public boolean isScanning() {
        throw new UnsupportedOperationException("isScanning");
    }

    @Override
    public boolean isConnected() {
        throw new UnsupportedOperationException("isConnected");
    }

    @Override
    public boolean isRunning() {
        throw new UnsupportedOperationException("isRunning");
    }

    @Override
    public int getSize() {
        throw new UnsupportedOperationException("getSize");
    }

    @Override
    public boolean isPaused() {
        throw new UnsupportedOperationException("isPaused");
    }

    @Override
    public void setLabel(String label) {
        throw new UnsupportedOperationException("setLabel");
    }

    @Override
    public String getTitle() {
        throw new UnsupportedOperationException("getTitle");
    }

    @Override
    public void setLevel(int level) {
        throw new UnsupportedOperationException("setLevel");
    }

    @Override
    public String getSummary() {
        throw new UnsupportedOperationException("getSummary");
    }

    @Override
    public boolean isReady() {
        throw new UnsupportedOperationException("isReady");
    }

    @Override
    public URL getUrl() {
        throw new UnsupportedOperationException("getUrl");
    }

    @Override
    public void putValue(String value, CompletionListener listener) {
        throw new UnsupportedOperationException("putValue");
    }

    @Override
    public void removeListener(ServerConfigListener listener) {
        throw new UnsupportedOperationException("removeListener");
    }

    @Override
    public int getCount() {
        throw new UnsupportedOperationException("getCount");
    }

    @Override
    public String getKey() {
        throw new UnsupportedOperationException("getKey");
    }

    @Override
    public int getPriority() {
        throw new UnsupportedOperationException("getPriority");
    }

    @Override
    public List getItems() {
        throw new UnsupportedOperationException("getItems");
    }

    @Override
    public boolean isClosed() {
        throw new UnsupportedOperationException("isClosed");
    }

    @Override
    public boolean isAllowed(SessionMode sessionMode, TestType testType) {
        throw new UnsupportedOperationException("isAllowed");
    }

    @Override
    public boolean isEmpty() {
        throw new UnsupportedOperationException("isEmpty");
    }

    @Override
    public int getIndex() {
        throw new UnsupportedOperationException("getIndex");
    }

    @Override
    public URL getServerUrl() {
        throw new UnsupportedOperationException("getServerUrl");
    }

    @Override
    public int getMaxCount() {
        throw new UnsupportedOperationException("getMaxCount");
    }

    @Override
    protected void doStart() {
    }

    @Override
    protected void doStop(StopReason reason) {
    }

    @Override
    public String getName() {
        return "AGENT_INFORMATION";
    }
}
