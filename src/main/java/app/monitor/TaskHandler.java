package app.monitor;

/**
 * The step a test task reports to (PingTask, from its own thread, once its test is done).
 */
public interface TaskHandler {

    void scheduleTick();
}
