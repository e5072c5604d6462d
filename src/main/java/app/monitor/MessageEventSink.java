/*
 * Acts as the manager named "MESSAGE". It sends message fetch requests to a ComlinkMessageManager
 * and marks reported message events as read through a handler built on the cache database's
 * message store. Start and stop do nothing here, so the sink works from the moment it is
 * constructed.
 */
package app.monitor;

import android.content.Context;

import lifecycle.StopReason;
import messaging.MessageEvent;

public class MessageEventSink
        extends BaseManager
        implements ReportEventListener
{
    private final ComlinkMessageManager resultDispatcher;
    private final ComlinkMessageHandler messageReporter;

    public MessageEventSink(Context context, ComlinkSettings settings,
                            ComlinkMessageManager resultDispatcher,
                            ManagerRegistry registry)
    {
        super(context, settings);
        this.resultDispatcher = resultDispatcher;
        // The handler is built in the constructor, so DatabaseRegistry and its cache database must
        // already be available when this sink is created.
        messageReporter = new ComlinkMessageHandler
                (DatabaseRegistry.getInstance()
                        .getCacheDatabase()
                        .getMessageStore(),
                        registry);
    }

    @Override
    public void fetchMessages(ComlinkFetchListener listener)
    {
        // Always passes true as the first argument, whatever the listener is.
        resultDispatcher.fetchMessages(true, listener);
    }

    @Override
    public void doStart()
    {

    }

    @Override
    public void doStop(StopReason reason)
    {

    }

    @Override
    public void reportEvent(MessageEvent event)
    {
        messageReporter.markMessageRead(event);
    }

    @Override
    public String getName()
    {
        return "MESSAGE";
    }
}
