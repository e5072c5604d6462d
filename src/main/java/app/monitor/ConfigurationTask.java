/*
 * Runs one server-configuration update and reports the outcome to a TaskListener. executeTask
 * loads the current pair from ConfigUpdater, builds an update task whose listener maps each
 * outcome to onInit or onEnd, and runs it. stop cancels that task if one was started. Update
 * failures and config write errors also post a CONFIG_FAILED boot KPI through KpiDispatcher.
 */
package app.monitor;

import android.os.Bundle;

import androidx.core.util.Pair;

import com.v3d.equalcore.internal.configuration.server.model.ServerConfiguration;

import java.io.IOException;

import boot.BootType;
import app.exception.CodedException;
import app.exception.CodedWrappedException;
import logging.Log2;

public class ConfigurationTask implements TaskExecutor {
    private final ManagerRegistry callbackHandler;
    private final ConfigUpdater configStore;
    private final ConfigurationManager environment;
    private CancellableTask activeTask;

    public ConfigurationTask(final ConfigUpdater config, final ConfigurationManager cacheData, final ManagerRegistry handler) {
        this.configStore = config;
        this.environment = cacheData;
        this.callbackHandler = handler;

    }

    /**
     * These static accessors let the anonymous listener below reach the private field and method
     * through the outer instance.
     */
    static ConfigurationManager getEnvironment(ConfigurationTask task) {
        return task.environment;
    }

    static void notifyFailure(ConfigurationTask task) {
        task.sendConfigFailed();
    }

    private void sendConfigFailed() {
        // The posted boot message carries a CONFIG_FAILED KPI built from the registry's provider
        // manager, plus a bundle with isResult set to false.
        final Bundle bundle = new Bundle();
        bundle.putSerializable("isResult", false);
        KpiDispatcher.postEnvelope(new BootMessage(KpiCollector.getInstance().createBootKpi(BootType.CONFIG_FAILED, this.callbackHandler.getProviderManager()), bundle), this.callbackHandler);
    }

    @Override
    public void executeTask(final TaskListener listener) {
        final Pair pair = this.configStore.loadCurrentPair();
        if (pair != null) {
            this.activeTask = this.configStore.createUpdateTask(false, pair, new ServerConfigListener() {
                @Override
                public void onTaskStarted(CodedWrappedException surveyData) {
                    // A failure posts CONFIG_FAILED before onInit; a rejection or
                    // a reset only calls onInit.
                    notifyFailure(ConfigurationTask.this);
                    listener.onInit(ConfigurationTask.this);
                }

                @Override
                public void onTaskStopped(CodedException exception) {
                    listener.onInit(ConfigurationTask.this);
                }

                @Override
                public void reset() {
                    listener.onInit(ConfigurationTask.this);
                }

                @Override
                public void applyConfiguration(ServerConfiguration configurationData) {
                    try {
                        // A failed write posts CONFIG_FAILED but does not skip the onEnd call
                        // below, so the listener sees a finished task either way.
                        getEnvironment(ConfigurationTask.this).writeConfig(configurationData);
                    } catch (IOException e) {
                        notifyFailure(ConfigurationTask.this);
                    }

                    listener.onEnd(ConfigurationTask.this);
                }
            });
            this.activeTask.run();
        } else {

            // Without a stored pair no update is attempted, and the listener gets onInit at once.
            Log2.debug("ACME-EQ-CONFIG", "Transition won't be triggered");
            listener.onInit(this);
        }

    }

    @Override
    public void stop() {
        // activeTask stays null when executeTask found no pair or was never called, and stop then
        // does nothing.
        if (this.activeTask != null) {
            this.activeTask.cancel();
        }

    }
}
