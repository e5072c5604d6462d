/*
 * Runs a server configuration update and reacts to its outcome. updateConfigWithFlags hands the
 * request to the ConfigUpdater along with a wrapping listener. Each callback is passed on to the
 * caller's listener. Error callbacks first log a warning and post a CONFIG_FAILED boot KPI. A
 * received configuration is stored in the ConfigurationManager before the caller sees it. doStart
 * and doStop do nothing, so work happens only when one of the update methods is called.
 */
package app.monitor;

import android.content.Context;
import android.os.Bundle;

import lifecycle.StopReason;
import app.exception.CodedException;
import app.exception.CodedWrappedException;
import com.v3d.equalcore.internal.configuration.server.model.ServerConfiguration;
import logging.Log2;
import boot.BootType;

import java.io.IOException;

public class ConfigurationUpdateTask extends BaseManager {
    private final ConfigurationManager configStorage;
    private final ConfigUpdater serverClient;
    private final ManagerRegistry reporter;

    @Override
    public String getName() {
        return "CONFIGURATION_UPDATE";
    }

    @Override
    protected void doStart() {
    }

    @Override
    protected void doStop(StopReason reason) {
    }

    public ConfigurationUpdateTask(Context context, CollectionStepConfig collectionStepConfig, ConfigurationManager configurationManager, ConfigUpdater configurationServerClient, ManagerRegistry dataReporter) {
        super(context, collectionStepConfig);
        this.configStorage = configurationManager;
        this.serverClient = configurationServerClient;
        this.reporter = dataReporter;
    }

    /**
     * Builds a CONFIG_FAILED boot KPI from the registry's provider manager, attaches a bundle with
     * isResult set to false, and posts it through KpiDispatcher with the registry as reporter.
     */
    private void reportConfigFailure() {
        Bundle newBundle = new Bundle();
        newBundle.putSerializable("isResult", Boolean.valueOf(false));
        KpiDispatcher.postEnvelope(new BootMessage(KpiCollector.getInstance().createBootKpi(BootType.CONFIG_FAILED, this.reporter.getProviderManager()), newBundle), this.reporter);
    }

    /**
     * Always passes true for failIfAnException.
     */
    public void updateConfig(boolean restart, ServerConfigListener taskListener) {
        updateConfigWithFlags(true, restart, taskListener);
    }

    public void updateConfigWithFlags(boolean failIfAnException, boolean restart, final ServerConfigListener listener) {
        Log2.verbose("ACME-EQ-MANAGER", "update(" + failIfAnException + ")");
        // The anonymous listener forwards every callback to the caller's listener, adding logging
        // and failure reporting on the error paths.
        this.serverClient.runUpdate(failIfAnException, restart, new ServerConfigListener() {
            @Override
            public void reset() {
                listener.reset();
            }

            @Override
            public void onTaskStarted(CodedWrappedException e) {
                // onTaskStarted carries the coded error here, so this path is treated as a failure
                // and reported before forwarding.
                Log2.warning("ACME-EQ-MANAGER", "receiveError(" + e + ")");
                ConfigurationUpdateTask.this.reportConfigFailure();
                listener.onTaskStarted(e);
            }

            @Override
            public void onTaskStopped(CodedException exception) {
                listener.onTaskStopped(exception);
            }

            @Override
            public void applyConfiguration(ServerConfiguration serverConfiguration) {
                try {
                    // saving may raise an IOException that its signature does not declare
                    if (false) {
                        throw (IOException) null;
                    }
                    // Storing comes first, so the caller's applyConfiguration runs only after
                    // onResult returns without throwing.
                    ConfigurationUpdateTask.this.configStorage.onResult(serverConfiguration);
                    listener.applyConfiguration(serverConfiguration);
                } catch (IOException e) {
                    Log2.warning("ACME-EQ-MANAGER", "receiveError(" + e + ")");
                    ConfigurationUpdateTask.this.reportConfigFailure();
                    // The save failure is turned into coded error 6001 and sent through the same
                    // onTaskStarted callback that carries update errors.
                    listener.onTaskStarted(new CodedWrappedException(6001, "Failed to save new configuration, check your storage"));
                }
            }
        });
    }
}
