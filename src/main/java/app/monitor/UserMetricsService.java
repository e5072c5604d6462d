/*
 * Service that waits for the data database to report initialization. It then creates a
 * MetricsProcessor through ProcessorFactory, adds it to a list and starts every non-null processor
 * in that list. Stopping the service stops them all, and a failure to create a processor stops the
 * service at once.
 */
package app.monitor;

import android.content.Context;

import java.util.ArrayList;

import lifecycle.StopReason;
import app.errors.ProcessingException;
import logging.Log2;
import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class UserMetricsService extends BaseManager {
    private final KpiProviderService config3;
    /**
     * Processors started in onInitialized and stopped by doStop. doStop does not clear the list.
     */
    private ArrayList<MetricsProcessor> processors = new ArrayList<>();

    /**
     * The latest processor created, returned by getProcessor. It is null until the database
     * initializes.
     */
    private MetricsProcessor processor;

    @Override
    public String getName() {
        return "UserMetrics";
    }

    public UserMetricsService(Context context, BoolToggle setting, KpiProviderService config3) {
        super(context, setting);
        this.config3 = config3;
    }

    @Override
    protected void doStart() {
        Log2.info("UserMetricsService", "starting : UserMetrics");
        // Nothing is created here; processors are built only when the listener's onInitialized
        // fires.
        final CubeProvider.CubeListener listener1 = new CubeProvider.CubeListener() {
            @Override
            public void onInitialized() {
                Log2.info("UserMetricsService", "DB ready : starting : UserMetrics");
                try {
                    // Asks the factory for index 0. If it throws ProcessingException, the start
                    // loop is skipped.
                    processor = new ProcessorFactory(DatabaseRegistry.getInstance().getDataDatabase(), config3).createProcessor(0);
                    processors.add(processor);
                    for (MetricsProcessor processor : processors) {
                        if (processor != null) {
                            processor.start();
                        }
                    }
                } catch (ProcessingException exception) {
                    Log2.error("UserMetricsService", "Failed to create processors, stop the service");
                    // doStop(null) stops whatever processors the list already holds.
                    doStop(null);
                }
            }

            @Override
            public void onDatabaseReady(SQLiteDatabase database) {
            }
        };
        DatabaseRegistry.getInstance().getDataDatabase().addListener(listener1);
    }

    @Override
    protected void doStop(StopReason callback) {
        Log2.info("UserMetricsService", "stopping : UserMetrics");
        for (MetricsProcessor processor : processors) {
            // Null entries are skipped, as in the start loop.
            if (processor != null) {
                processor.stop();
            }
        }
    }

    public MetricsProcessor getProcessor() {
        return processor;
    }
}
