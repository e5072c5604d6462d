package agent.impl;

import android.content.Context;

import java.lang.ref.WeakReference;

import app.monitor.AgentInfoConfig;
import app.monitor.BaseManager;
import app.monitor.Broadcaster;
import app.monitor.ComponentBase2;
import app.monitor.KpiProviderHost2;
import app.monitor.LicenseManager;
import app.monitor.ManagerRegistry;
import app.monitor.ProtectionEngine;
import app.monitor.RequestConfig;
import app.monitor.RetryPolicy2;
import app.privacy.AnonymousFilter;
import lifecycle.StopReason;
import monitoring.MonitoringMode;

/**
 * The agent information manager ("agent_info_manager"), as ManagerFactory creates it and the
 * kernel hands it out: whether the portal's configuration holds the licence active (the
 * registry's licence transition, the spooler's and the transitions' licence flag), what the
 * agent keeps doing while it does not (the configuration's licence state when idle), and the
 * licence's DQA id. Only what the agent's code calls; the binder's forty ServiceSettings calls
 * (AgentInfoBinder) tell nothing of what most of them answer, and are not here.
 */
public class AgentInformationService extends BaseManager implements ComponentBase2 {

    private final AgentInfoConfig config;
    private final LicenseManager licenseManager;

    public AgentInformationService(Context context, AgentInfoConfig config, RequestConfig requestConfig, IdentifierManager identifiers,
                                   AnonymousFilter anonymousFilter, LicenseManager licenseManager, ProtectionEngine protection,
                                   KpiProviderHost2 provider, ManagerRegistry registry, WeakReference kernel, WeakReference gateway,
                                   Broadcaster broadcaster, RetryPolicy2 retryPolicy) {
        super(context, config);
        this.config = config;
        this.licenseManager = licenseManager;
    }

    /** The licence is active in the portal's configuration. */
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
    public MonitoringMode getNetworkInfo() {
        return config.getLicenseStateIdle();
    }

    /** The licence's DQA id; null while the agent has no licence. */
    public String getDqaId() {
        return licenseManager.getCurrentLicense().getIdentifier();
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
