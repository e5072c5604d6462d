package app.monitor;

/**
 * Aggregates the callback interfaces it extends.
 */
public interface CompositeListener
        extends Watchers.StatusWatcher.Callback, Watchers.ChangeWatcher.Callback, WatcherRegistry.Callback,
        Watchers.UpdateWatcher.Callback, Watchers.StateWatcher.Callback, Watchers.EventWatcher.Callback,
        Watchers.ResultWatcher.Callback, Watchers.ValueWatcher.Callback {
}
