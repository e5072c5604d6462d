package broadcast.events

import android.os.Handler

/**
 * EventBus object, a global entity to manage the event broadcasting and receiving
 * across different parts of the system. It provides methods to subscribe, unsubscribe,
 * and post events.
 */
object EventBus {
    // HashMap to hold receivers mapped to their event action string
    private val receiversByAction: MutableMap<String, MutableSet<EventReceiver>> = HashMap()

    // Marker interface for events posted on the bus
    interface Event
    /**
     * Function to dispatch an event to all registered receivers for a specific action.
     *
     * @param data Event data.
     * @param action Action string representing the event.
     */
    @JvmStatic
    fun dispatch(data: Event, action: String) {
        // The list is copied under the lock and the receivers are called outside it. A receiver
        // can then subscribe or unsubscribe mid-dispatch without concurrent modification. A
        // receiver removed after the copy still gets this event. An unknown action delivers
        // nothing.
        val receivers = synchronized(this) {
            ArrayList(receiversByAction[action] ?: emptySet())
        }
        // iterate over the current receivers
        for (receiver in receivers) {
            // This runs on the dispatching thread. An exception from one receiver skips the rest.
            receiver.onEvent(data, action)
        }
    }

    @JvmStatic
    fun post(event: Event){
        // The action is the runtime class's fully qualified name, matching EventReceiver.action. A
        // subclass instance is posted under its own name, not its parent's.
        dispatch(event, event.javaClass.name)
    }

    /**
     * Function to subscribe a receiver to the event it was created for.
     *
     * @param receiver EventReceiver subscribing to an event.
     */
    @JvmStatic
    fun subscribe(receiver: EventReceiver) {
        subscribeToAction(receiver, receiver.action)
    }

    /**
     * Function to subscribe a receiver to a specific event action.
     *
     * @param receiver EventReceiver subscribing to an event.
     * @param action Action string representing the event.
     */
    @JvmStatic
    fun subscribeToAction(receiver: EventReceiver, action: String) {
        synchronized(this) {
            // LinkedHashSet delivers in subscription order and ignores a repeated subscription of
            // the same receiver.
            receiversByAction.getOrPut(action) { LinkedHashSet() }
                .add(receiver)
        }
    }

    /**
     * Function to unsubscribe a receiver from the event it was created for.
     *
     * @param receiver EventReceiver unsubscribing from an event.
     */
    @JvmStatic
    fun unsubscribe(receiver: EventReceiver) {
        unsubscribeFromAction(receiver, receiver.action)
    }

    /**
     * Function to unsubscribe a receiver from a specific event action.
     *
     * @param receiver EventReceiver unsubscribing from an event.
     * @param action Action string representing the event. If null, unsubscribe from all actions.
     */
    @JvmStatic
    fun unsubscribeFromAction(receiver: EventReceiver, action: String?) {
        synchronized(this) {
            if (action != null) {
                // An unknown action or an unsubscribed receiver is a no-op.
                receiversByAction[action]?.remove(receiver)
            } else {
                // If no action is provided, remove the receiver from all actions
                for (receivers in receiversByAction.values) {
                    // A null action removes the receiver from every action set. Emptied sets stay
                    // in the map.
                    receivers.remove(receiver)
                }
            }
        }
    }

    /**
     * HandlerEventReceiver is an implementation of EventReceiver, intended to handle
     * events on a Handler.
     *
     * @param handler Handler which will handle the received event.
     */
    abstract class HandlerEventReceiver(
        private val handler: Handler,
        event: Class<*>
    ) : EventReceiver(event) {
        override fun onEvent(data: Event, action: String) {
            // This returns at once and handle runs later on the handler's thread. It may still run
            // after the receiver unsubscribes.
            handler.post { handle(data, action) }
        }
    }

    /**
     * EventReceiver, an abstract class that needs to be extended to create a custom
     * receiver that will receive a specific Event.
     *
     * @param event Constructor takes a class instance representing the event.
     */
    abstract class EventReceiver(event: Class<*>) {
        // Instance variable to hold the action string of the event
        val action: String = event.name

        /**
         * Function that receives the event data. By default, it calls the handle function.
         *
         * @param data Event data.
         * @param action Action string representing the event.
         */
        open fun onEvent(data: Event, action: String) {
            // By default, handling is synchronous on the dispatching thread.
            handle(data, action)
        }

        /**
         * Function that handles the event data. This needs to be overridden in subclasses.
         *
         * @param data Event data.
         * @param action Action string representing the event.
         */
        abstract fun handle(data: Event, action: String)
    }
}
