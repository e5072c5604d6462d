/*
 * Subclass that hands its TaskConfig unchanged to RecordFactory's constructor.
 */
package app.monitor;

public class ConfigurableTask extends RecordFactory {

    public ConfigurableTask(TaskConfig config) {
        super(config);
    }
}
