package app.monitor;

/**
 * The interface has a single method, so a lambda can implement it.
 */
public interface ResultListener4 {

    void onEvent(ResultCallback2 callback);
}
