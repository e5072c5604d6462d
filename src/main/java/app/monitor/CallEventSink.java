package app.monitor;

/**
 * Where an ExtraEventTask puts the call event it builds.
 */
interface CallEventSink {
    void addEvent(CallEventRecord event);
}
