/*
 * Fetches a server configuration for one collection step and hands the result to a listener. An
 * update task first checks the update policy, then runs a network loader on the shared executor
 * and blocks until it returns. It rejects an invalid result and follows a portal change, but only
 * over https. It then posts a configuration-update boot KPI and fetches once more for the
 * transition that was active when the configuration was received. Request parameters are built
 * once in the constructor from the step config and the cache, and every fetch except the refresh
 * reuses them.
 */
package app.monitor;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.core.util.Pair;

import app.config3.ConfigurationMapper;
import app.exception.CodedException;
import app.exception.CodedWrappedException;
import app.privacy.AnonymousFilter;
import boot.BootType;
import config.NetworkConfigLoader;
import logging.Log2;
import policy.UpdatePolicy;

import com.v3d.equalcore.internal.configuration.server.model.ServerConfiguration;
import com.v3d.equalcore.internal.kpi.base.EQBootKpi;
import com.v3d.equalcore.internal.plugin.ConfigurationPlugin;

import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class ConfigUpdater
{
    private final Context context;
    private final ExtendedThreadPoolExecutor storage;
    private final CollectionStepConfig configSource;
    private final TransitionEvaluator configCache;
    private final DefaultConfig logger;
    private final KpiProviderService kpiSpooler;
    private final ClientSession helperInfo;
    /**
     * Built once from the step config. Later fetches reuse it unless refreshFromServer builds its
     * own from the received configuration.
     */
    private final ConfigRequestParams settings;
    private final AnonymousFilter settingsHelper;
    private final LicenseManager executor;
    private final ConfigurationPlugin configPlugin;

    public ConfigUpdater(final Context context,
                         final ExtendedThreadPoolExecutor storage,
                         final CollectionStepConfig configSettings,
                         final TransitionEvaluator configCache,
                         final DefaultConfig settings,
                         final KpiProviderService kpiSpooler,
                         final LicenseManager executor,
                         final ClientSession helperInfo,
                         final AnonymousFilter settingsHelper,
                         final ConfigurationPlugin configPlugin) {

        this.context = context;
        this.storage = storage;
        configSource = configSettings;
        this.configCache = configCache;
        logger = settings;
        this.kpiSpooler = kpiSpooler;
        this.executor = executor;
        this.helperInfo = helperInfo;
        this.settingsHelper = settingsHelper;
        this.configPlugin = configPlugin;

        this.settings = buildSettings(configSettings, configCache.getConfig());
    }

    /**
     * Both resolve a transition through the cache. A null time resolves without a reference time,
     * while pickConfigAt uses the given one.
     */
    private Pair pickConfig(final List transitions) {
        return configCache.resolveTransition(transitions, null);
    }

    private Pair pickConfigAt(final List transitions, final Long time) {
        return configCache.resolveTransition(transitions, time);
    }

    /**
     * Resolves the transition active at the previous configuration's reception date. It builds
     * fresh request parameters from that configuration and fetches again. When no transition
     * resolves, or the fetch returns null, the configuration passed in is returned unchanged, so
     * callers always get a non-null result if given one.
     */
    private ServerConfiguration refreshFromServer(final ServerConfiguration previous ) throws CodedWrappedException
    {
        final Pair target = pickConfigAt(ConfigurationMapper.buildTransitions(previous.getConfiguration().getTransitions()),
                previous.mConfigReceptionDate);
        if(target != null)
        {
            final ConfigRequestParams settings = buildSettings(ConfigurationMapper.buildConfig(previous), configCache.getConfig());
            NetworkConfigLoader configFetcher = new NetworkConfigLoader(context, settings, logger,
                    target, executor, helperInfo, settingsHelper, configPlugin);
            final ServerConfiguration result = configFetcher.fetchConfiguration();
            if(result != null)
            {
                return result;
            }
        }
        return previous;
    }

    /**
     * Packs the step's URL, name, timing, limits, network and backoff settings with the device
     * identity, the cache's GPS KPI, and the manufacturer and model from the Android build
     * constants.
     */
    private ConfigRequestParams buildSettings(final CollectionStepConfig settings,
                                        final GpsKpiHolder kpi) {
        return new ConfigRequestParams(settings.getUrl(), settings.getName(),
                DeviceIdentity.from(context),
                kpi.getGpsKpi(),
                settings.getTimeout(),
                settings.getInterval(),
                settings.getLimit(),
                settings.isWifiOnly(),
                settings.isRoaming(),
                settings.getCriteria(),
                settings.getBackoffMs(),
                Build.MANUFACTURER,
                Build.MODEL);
    }

    /**
     * Acts only when the result carries both a portal URL and a type. A portal with the same host
     * and path as the current source keeps the result. Otherwise a second fetch runs with a
     * transition picked from the result's own transitions, and a null from that fetch keeps the
     * first result.
     */
    private ServerConfiguration migrateFromPortal(final ServerConfiguration result) throws CodedWrappedException
    {
        if(result.getConfiguration().getPortalurl() != null && result.getConfiguration().getDqatype() != null) {
            if(!isPortalChanged(configSource.getUrl(), result.getConfiguration().getPortalurl()))
            {
                return result;
            }
            // Both the result's protocol and the current source URL must be https. For example, an
            // https result against an http source throws code 4000.
            if(!"https".equalsIgnoreCase(result.getProtocol()) || !"https".equalsIgnoreCase(configSource.getUrl().getProtocol())) {
                throw new CodedWrappedException(4000, "Portal change detected, but no https connection available");
            }
            final Pair config = pickConfig(ConfigurationMapper.buildTransitions(result.getConfiguration().getTransitions()));
            NetworkConfigLoader configFetcher = new NetworkConfigLoader(
                    context, settings, logger, config, executor, helperInfo, settingsHelper, configPlugin);
            final ServerConfiguration updated = configFetcher.fetchConfiguration();
            if (updated != null) {
                return updated;
            }
        }
        return result;
    }

    /**
     * Only host and path are compared. A URL differing just in scheme, port or query, such as http
     * versus https on the same host and path, counts as unchanged.
     */
    private boolean isPortalChanged(final URL current, final URL incoming)
    {
        if(!incoming.getHost().equals(current.getHost()))
        {
            return true;
        }
        else if(!incoming.getPath().equals(current.getPath()))
        {
            return true;
        }
        return false;
    }

    private Pair getFallbackPair() {
        return configCache.getTransitionIdOnAppCare();
    }

    public Pair loadCurrentPair() {
        return configCache.resolveTransition(configSource.getTargets(), null);
    };

    /**
     * forcePolicy skips UpdatePolicy. A disallowed update returns without notifying the listener,
     * but a policy exception reaches onTaskStopped.
     */
    public CancellableTask createUpdateTask(final boolean forcePolicy, final Pair target, final ServerConfigListener completion) {
        // Each call builds a new task. Its run executes on the caller's thread, while the network
        // fetch runs on the storage executor.
        return new CancellableTask() {
            @Override
            public void run() {
                try {
                    if(!forcePolicy) {
                        if(!UpdatePolicy.isAllowed(context, kpiSpooler,
                                configSource.isBackground(),
                                configSource.getRoamingMode()))
                        {
                            return;
                        }
                    }
                    NetworkConfigLoader configFetcher = new NetworkConfigLoader(
                            context, settings, logger, target, executor, helperInfo, settingsHelper, configPlugin);
                    final Future<ServerConfiguration> resultF = storage.submit(configFetcher);
                    // Blocks until the fetch finishes. A worker failure surfaces here as an
                    // ExecutionException.
                    final ServerConfiguration rawResult = resultF.get();
                    // A task cancelled while waiting drops the result without calling the listener
                    // at all.
                    if (!isCancelled()) {
                        // A null fetch result resets the listener instead of reporting an error.
                        if (rawResult == null) {
                            completion.reset();
                        } else {
                            if(!rawResult.isValid()) {
                                Log2.warning("V3D-EQ-CONFIG", "Portal Url is different from the current Configuration");
                                completion.onTaskStopped(new CodedException(4000,"No portal url found"));
                                return;
                            }

                            final ServerConfiguration result;
                            try {
                                result = migrateFromPortal(rawResult);
                            } catch (
                                    CodedWrappedException wrapped) {
                                // Re-wraps the migration failure with the source and target portal
                                // URLs. It leaves through the CodedWrappedException handler below.
                                throw new CodedWrappedException(4000,"Failed to migrate from " + configSource.getUrl() + " to " + rawResult.getConfiguration().getPortalurl(), wrapped);
                            }
                            final ManagerRegistry itemStorage = kpiSpooler.getKpiSource();
                            final Bundle bundle = new Bundle();
                            // The boot KPI is posted with an isResult flag of false before the
                            // final refresh, so it goes out even if the refresh later fails.
                            bundle.putSerializable("isResult", false);
                            final EQBootKpi kpi = KpiCollector.getInstance().createBootKpi(
                                    BootType.CONFIG_UPDATE, kpiSpooler);
                            KpiDispatcher.postEnvelope(new BootMessage(kpi, bundle), itemStorage);
                            // The refresh never returns null for a non-null input, so
                            // applyConfiguration always receives a configuration.
                            ServerConfiguration updated = refreshFromServer(result);
                            completion.applyConfiguration(updated);
                        }
                    }
                } catch (CodedWrappedException wrapped) {
                    completion.onTaskStarted(wrapped);
                } catch (UpdatePolicy.RejectedException wrapped) {
                    completion.onTaskStopped(wrapped);
                } catch (UpdatePolicy.RestrictedException wrapped) {
                    completion.onTaskStopped(wrapped);
                } catch (InterruptedException ex) {
                    completion.onTaskStarted(new CodedWrappedException(4000,"Failed to run configuration update", ex));
                } catch (ExecutionException ex) {
                    completion.onTaskStarted(new CodedWrappedException(4000,"Failed to run configuration update", ex));
                }
            }
        };
    }

    /**
     * With portalUseFallback set, the cache's fallback transition replaces the one resolved from
     * the step's targets.
     */
    public void runUpdate(final boolean forcePolicy, final boolean portalUseFallback, final ServerConfigListener completion) {
        final Pair pair = loadCurrentPair();
        runUpdateWith(forcePolicy, portalUseFallback ? getFallbackPair() : pair, completion);
    }

    public void runUpdateWith(final boolean forcePolicy, final Pair pair, final ServerConfigListener completion) {
        // Runs synchronously, so the caller is blocked until the fetch and every listener call are
        // done.
        createUpdateTask(forcePolicy,pair,completion).run();
    }
}
