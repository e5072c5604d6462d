/*
 * Base for voice call services that posts call events through a required handler and tracks
 * started state around the subclass's doStart and doStop.
 */
package app.monitor;

public abstract class VoiceCallController implements CallService
{
    private MessageDispatcher handler;
    protected boolean started = false;

    public VoiceCallController(MessageDispatcher handler)
    {
        if (handler == null) {
            throw new IllegalArgumentException("Can't use a null handler to dispatch voice call event");
        }
        this.handler = handler;
    }

    protected void dispatchCallEvent(Tag tag)
    {
        handler.post(tag);
    }

    protected boolean isStarted()
    {
        return started;
    }

    @Override
    public boolean start()
    {
        if (!started) {
            // started takes doStart's result, so a failed start can be retried and a successful
            // one is not repeated.
            started = doStart();
        }
        return started;
    }

    @Override
    public void stop()
    {
        doStop();
        started = false;
    }

    protected abstract boolean doStart();

    protected abstract void doStop();
}
