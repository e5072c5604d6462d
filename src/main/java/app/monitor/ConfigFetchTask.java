/*
 * Runs one server configuration update and reports its outcome to a TaskListener. executeTask
 * builds an update task from the ConfigUpdater's current stored pair, keeps it so stop() can
 * cancel it, and starts it. The update then calls back into an anonymous listener. A delivered
 * configuration goes to the ConfigurationManager and ends with onEnd. The start-error, stop and
 * reset callbacks end with onInit, and the start-error one first posts a failed-config boot KPI.
 */
package app.monitor;

import android.os.Bundle;

import boot.BootType;
import app.exception.CodedException;
import app.exception.CodedWrappedException;
import com.v3d.equalcore.internal.configuration.server.model.ServerConfiguration;

import java.io.IOException;

public class ConfigFetchTask implements TaskExecutor {
    private final ConfigUpdater client;
    private final ConfigurationManager configListener;
    /**
     * Volatile because stop() may run on a different thread from executeTask; it stays null until
     * the first executeTask, so an earlier stop() does nothing.
     */
    private volatile CancellableTask currentTask;
    private final ManagerRegistry eventSink;

    public ConfigFetchTask(ConfigUpdater client, ConfigurationManager configListener, ManagerRegistry eventSink) {
        this.client = client;
        this.configListener = configListener;
        this.eventSink = eventSink;
    }

    /**
     * Posts a boot message with isResult set to false, carrying a CONFIG_FAILED boot KPI built
     * from the registry's provider manager.
     */
    private void reportConfigFailed() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("isResult", Boolean.FALSE);
        KpiDispatcher.postEnvelope(new BootMessage(KpiCollector.getInstance().createBootKpi(BootType.CONFIG_FAILED, eventSink.getProviderManager()), bundle), eventSink);
    }

    @Override
    public void executeTask(final TaskListener listener) {
        CancellableTask currentTask = this.client.createUpdateTask(
                false,
                this.client.loadCurrentPair(),
                new ServerConfigListener() {
                    @Override
                    public void onTaskStarted(CodedWrappedException codedWrappedException) {
                        // The failure is reported before onInit, so the KPI is already queued when
                        // the listener reacts.
                        ConfigFetchTask.this.reportConfigFailed();
                        listener.onInit(ConfigFetchTask.this);
                    }

                    @Override
                    public void onTaskStopped(CodedException codedException) {
                        listener.onInit(ConfigFetchTask.this);
                    }

                    @Override
                    public void reset() {
                        listener.onInit(ConfigFetchTask.this);
                    }

                    @Override
                    public void applyConfiguration(ServerConfiguration serverConfiguration) {
                        try {
                            // the update may throw IOException without declaring it
                            if (false) {
                                throw (IOException) null;
                            }
                            ConfigFetchTask.this.configListener.onResult(serverConfiguration);
                        } catch (IOException unused) {
                            ConfigFetchTask.this.reportConfigFailed();
                        }
                        // onEnd is reached after the configuration is handed over, and also after
                        // the failure report when an IOException is caught.
                        listener.onEnd(ConfigFetchTask.this);
                    }
                });
        // Stored before run() so that a stop() arriving while the task runs finds it and can
        // cancel it.
        this.currentTask = currentTask;
        currentTask.run();
    }

    @Override
    public void stop() {
        CancellableTask task = this.currentTask;
        if (task != null) {
            task.cancel();
        }
    }
}
