/*
 * Fetches messages from a message server and keeps them in the cache database's message store.
 * fetchMessages first checks that the service is enabled and, unless userControl is set, that
 * UpdatePolicy allows the fetch. It then sends the comma-joined IDs already stored to a
 * ComlinkLoader and runs that loader on the shared executor. When results arrive, saveNewMessages
 * moves the messages found in the temporary file into the store. Each received message is then
 * acknowledged, broadcast and handed to the listener. Outcomes reach the caller through the
 * ComlinkFetchListener, and the returned Future is null whenever no task was submitted.
 */
package app.monitor;

import android.content.Context;
import android.os.Looper;

import com.v3d.equalcore.internal.kpi.base.EQComlinkKpi;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import policy.UpdatePolicy;
import policy.UpdatePolicy.RejectedException;
import policy.UpdatePolicy.RestrictedException;
import app.exception.CodedWrappedException;
import app.exception.ModuleException;
import app.monitor.ExtendedThreadPoolExecutor.ErrorCallback;
import logging.Log2;

public class ComlinkMessageManager {

    private final Context context;
    private final KpiProviderService criteria;
    private final Looper looper;
    private final ComlinkSettings settings;
    private final MessageRequest requestConfig;
    private final ExtendedThreadPoolExecutor taskExecutor;
    private final Broadcaster broadcaster;

    private final ComlinkMessageHandler messageStore;

    public ComlinkMessageManager(Context context, ComlinkSettings msCoreSettings, MessageRequest requestConfig,
                                 KpiProviderService criteria, ManagerRegistry managerRegistry, ExtendedThreadPoolExecutor taskExecutor,
                                 Looper looper, Broadcaster broadcaster) {
        this.context = context;
        this.settings = msCoreSettings;
        this.taskExecutor = taskExecutor;
        this.criteria = criteria;
        this.looper = looper;
        this.broadcaster = broadcaster;

        this.requestConfig = requestConfig;
        // The handler wraps the cache database's message store. Both saveNewMessages and
        // fetchMessages read stored IDs through it, so deduplication and the ID list sent to the
        // server come from the same source.
        this.messageStore = new ComlinkMessageHandler(DatabaseRegistry.getInstance().getCacheDatabase().getMessageStore(), managerRegistry);
    }


    /**
     * Saves the new messages found in the temporary storage file
     */
    private void saveNewMessages() {
        Log2.verbose("ACME-EQ-COMLINK", "saveNewMessages");
        List<EQComlinkKpi> arrayMessages;
        List<String> arrayMessagesSorted;

        Context appContext = context.getApplicationContext();

        // Checking existence of the temporary storage file
        if (FileStore.exists(appContext, "com.v3d.vallelix.newMessages")) {
            Log2.debug("ACME-EQ-COMLINK", "New Message File Found");

            //Retrieving the kpi array from the temporary storage file
            Object obj = FileStore.read(appContext, "com.v3d.vallelix.newMessages");
            // Any content other than an ArrayList leaves arrayMessages null. The file is still
            // deleted below, so such content is dropped rather than kept for a later attempt.
            if (obj != null && obj instanceof ArrayList<?>) {
                arrayMessages = (ArrayList<EQComlinkKpi>) obj;
            } else {
                arrayMessages = null;
                Log2.warning("ACME-EQ-COMLINK", "Data retreived from file is not an ArrayList");
            }

            //We had the messages, deleting the temporary storage file
            FileStore.delete(appContext, "com.v3d.vallelix.newMessages");

            try {
                // If reading the stored IDs throws, the catch below skips deduplication, and every
                // message from the file is still stored.
                arrayMessagesSorted = messageStore.getMessages();
                if (arrayMessages != null) {
                    if (arrayMessages.size() == 0) {
                        Log2.debug("ACME-EQ-COMLINK", "No new messages in file");
                    }
                    // Iterates over a copy because matching messages are removed from
                    // arrayMessages inside the loop; removing from the list being iterated would
                    // throw ConcurrentModificationException. IDs are compared as strings, so
                    // message ID 42 matches the stored entry "42".
                    for (EQComlinkKpi kpi : new ArrayList<>(arrayMessages)) {
                        if (!arrayMessagesSorted.isEmpty()) {
                            if (arrayMessagesSorted.contains(String.valueOf(kpi.getComlinkKpiPart().getMessageID()))) {
                                Log2.debug("ACME-EQ-COMLINK", "Received Message with already stored ID => " + kpi.getComlinkKpiPart().getMessageID());
                                arrayMessages.remove(kpi);
                            }
                        } else Log2.debug("ACME-EQ-COMLINK", "No Messages previously stored in the database");
                    }
                } else Log2.warning("ACME-EQ-COMLINK", "Failed to get messages from temporary storage file");

            } catch (ModuleException e) {
                Log2.warning("ACME-EQ-COMLINK", e.toString());
            }
            // Covers both an unreadable file and the case where every message was already stored;
            // in either case the store is left untouched.
            if (arrayMessages == null || arrayMessages.isEmpty()) {
                return;
            }

            // Each message is marked new before it is stored. A failure on one message is logged
            // and the remaining messages are still stored. The ID list is re-read after each store
            // only so the updated IDs can be logged.
            for (EQComlinkKpi tmpKpi : arrayMessages) {
                try {
                    //Setting message status as new
                    tmpKpi.getComlinkKpiPart().setReadStatus(MessageStatus.MESSAGE_NEW_STATUS.getValue());
                    //Storing the message
                    messageStore.storeKpi(tmpKpi);

                    //Updating message list
                    arrayMessagesSorted = messageStore.getMessages();

                    StringBuilder builder = new StringBuilder();
                    for (String str : arrayMessagesSorted) {
                        builder.append(str).append(",");
                    }
                    Log2.verbose("ACME-EQ-COMLINK", "New Identifiers Aggregated String => " + builder.toString());
                } catch (ModuleException e) {
                    Log2.debug("ACME-EQ-COMLINK", e.toString());
                }
            }

        } else {
            Log2.debug("ACME-EQ-COMLINK", "No new Messages to insert in DataBase");
        }

    }

    private void broadcastNewMessages(List<EQComlinkKpi> messages) {
        broadcaster.sendBroadcast(context, "com.v3d.equalone.ACTION_NEW_MESSAGES",
                new BundleBuilder().putParcelableList("com.v3d.vallelix.equalone.EXTRA_MESSAGES", new ArrayList<>(messages)).build());
    }


    /**
     * Requests the new messages from the message server
     *
     */
    public Future fetchMessages(boolean userControl, final ComlinkFetchListener spec) {
        // A disabled service is reported through onSuccess with code 8000 rather than through
        // onError, and null is returned.
        if (!settings.isSurveyEnabled()) {
            spec.onSuccess(new CodedWrappedException(8000, "Message service is disabled by the user"));
        } else {
            try {
                // Setting userControl skips the policy check. If the policy returns false without
                // throwing, no task is submitted, no listener method is called, and null is
                // returned.
                if (userControl || UpdatePolicy.isAllowed(context, criteria, settings.isDataEnabled(), settings.getRoamingMode())) {
                    //Building the list of already stored message identifiers
                    StringBuilder builder = new StringBuilder();
                    try {
                        // Stored IDs are joined with a trailing comma, so "12" and "15" give
                        // "12,15,". If none are stored, or if reading them fails, an empty string
                        // is sent.
                        List<String> identifiers = messageStore.getMessages();
                        if (!identifiers.isEmpty()) {
                            for (String message : identifiers) {
                                builder.append(message).append(",");
                            }
                        } else {
                            builder.append("");
                        }
                    } catch (ModuleException e) {
                        Log2.warning("ACME-EQ-COMLINK", e.getMessage());
                    }

                    ComlinkLoader async = new ComlinkLoader(requestConfig, builder.toString(), criteria, looper, new ComlinkLoaderListener() {

                        @Override
                        public void onResult(CodedWrappedException result) {
                            spec.onSuccess(result);
                        }

                        @Override
                        public void onResults(ArrayList<EQComlinkKpi> mesgAll) {
                            // Runs before the received list is handled, so the messages from the
                            // temporary file are already in the store before acknowledgements and
                            // the broadcast go out.
                            saveNewMessages();

                            if (mesgAll == null || mesgAll.isEmpty()) {
                                spec.onFinished();
                            } else {
                                // Each message is acknowledged through the store in the order
                                // received and copied into queue. That same list is broadcast and
                                // then passed to onListResult. A null or empty result only
                                // triggers onFinished.
                                List<EQComlinkKpi> queue = new ArrayList();

                                for (EQComlinkKpi msg : mesgAll) {
                                    //Using the message store to send the Ack request
                                    messageStore.sendAckMessage(msg);
                                    //Collecting the message for the broadcast
                                    queue.add(msg);
                                }

                                //Broadcasting the new messages
                                broadcastNewMessages(queue);

                                spec.onListResult((List) queue);
                            }

                        }

                    });
                    // The Future of the submitted loader is returned so the caller can cancel it.
                    // If execution fails, the listener gets onSuccess with code 0 and the
                    // exception's message.
                    return taskExecutor.submitWithErrorCallback(async, new ErrorCallback() {
                        @Override
                        public void onError(Exception e) {
                            Log2.warning("ACME-EQ-COMLINK", " task execution failed for reason : " + e);
                            spec.onSuccess(new CodedWrappedException(0, e.getMessage()));
                        }
                    });
                }
            } catch (RestrictedException e) {
                // Policy refusals raised as exceptions are passed to onError, after which null is
                // returned.
                spec.onError(e);
            } catch (RejectedException e) {
                spec.onError(e);
            }
        }
        return null;
    }
}
