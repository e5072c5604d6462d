/*
 * Exposes the kernel's ticket manager over Binder. The stub built in the constructor forwards each
 * call to the TicketSession registered as ticket_manager, looking it up again on every call.
 * Results reported through ActionCallback are passed on to the remote TicketCallback. Results
 * pushed to a ListCallback are passed on the same way. A RemoteException raised while calling back
 * into the client is caught and ignored, so it never reaches the ticket manager.
 */
package app.monitor;

import android.os.RemoteException;
import android.util.Log;

import app.callbacks.ActionCallback;
import app.error.ErrorInfo;
import agent.api.TicketSession;
import com.v3d.android.library.ticket.configuration.Questionnaire;
import com.v3d.android.library.ticket.database.model.DatabaseTicket;
import com.v3d.android.library.ticket.database.model.MessageRecord;
import com.v3d.android.library.ticket.model.Ticket;

import java.util.List;

public class TicketManagerService extends AbstractProxyHolder {

    /**
     * Static accessor that gives code outside the instance the same lookup the stub uses.
     */
    static TicketSession ticketManagerOf(TicketManagerService ticketManagerService) {
        return ticketManagerService.lookupTicketManager();
    }

    private TicketSession lookupTicketManager() {
        // Nothing is cached, so each call sees whatever manager is registered at that moment. The
        // cast fails if the registered object is not a TicketSession.
        return (TicketSession) KernelApi.getManager("ticket_manager");
    }

    @Override
    protected Object getStub() {
        // Returns the stub created in the constructor.
        return stub;
    }

    public TicketManagerService() {
        stub = new TicketManager.Stub() {

            @Override
            public boolean hasPending() {
                return lookupTicketManager().hasPending();
            }

            @Override
            public boolean isValid() {
                return lookupTicketManager().isValid();
            }

            @Override
            public boolean isCompleted() {
                return lookupTicketManager().isCompleted();
            }

            @Override
            public boolean isReady() {
                return lookupTicketManager().isReady();
            }

            // A RemoteException from a dead or failing listener is dropped, so the manager's
            // notification path is not interrupted.
            private void deliverList(ListCallback listener, List list) {
                try {
                    listener.deliver(list);
                } catch (RemoteException e) {
                }
            }

            @Override
            public void saveAnswer(DatabaseTicket ticket, TicketCallback callback) {
                // Success and failure are relayed to the remote callback, and RemoteExceptions are
                // ignored. recordAnswer, submitAnswer and sendResult use the same adapter.
                lookupTicketManager().saveAnswer(ticket, new ActionCallback() {
                    @Override
                    public void onSuccess() {
                        try {
                            callback.onSuccess();
                        } catch (RemoteException e) {
                        }
                    }

                    @Override
                    public void onFailure(ErrorInfo e) {
                        try {
                            callback.onFailure(e);
                        } catch (RemoteException e2) {
                        }
                    }
                });
            }

            @Override
            public void recordAnswer(MessageRecord record, DatabaseTicket ticket, TicketCallback callback) {
                lookupTicketManager().recordAnswer(record, ticket, new ActionCallback() {
                    @Override
                    public void onSuccess() {
                        try {
                            callback.onSuccess();
                        } catch (RemoteException e) {
                        }
                    }

                    @Override
                    public void onFailure(ErrorInfo e) {
                        try {
                            callback.onFailure(e);
                        } catch (RemoteException e2) {
                        }
                    }
                });
            }

            @Override
            public void submitAnswer(String id, DatabaseTicket ticket, TicketCallback callback) {
                lookupTicketManager().submitAnswer(id, ticket, new ActionCallback() {
                    @Override
                    public void onSuccess() {
                        try {
                            callback.onSuccess();
                        } catch (RemoteException e) {
                        }
                    }

                    @Override
                    public void onFailure(ErrorInfo e) {
                        try {
                            callback.onFailure(e);
                        } catch (RemoteException e2) {
                        }
                    }
                });
            }

            @Override
            public void addListener(final ListCallback listener) {
                // Each list the manager publishes is forwarded to this remote listener through
                // deliverList.
                lookupTicketManager().addListener(list -> deliverList(listener, list));
            }

            @Override
            public DatabaseTicket findEntity(String id) {
                return lookupTicketManager().findEntity(id);
            }

            @Override
            public List getAnswers() {
                return lookupTicketManager().getAnswers();
            }

            @Override
            public Questionnaire getQuestionnaire() {
                return lookupTicketManager().getQuestionnaire();
            }

            @Override
            public void sendResult(final Ticket ticket, final TicketCallback callback) {
                // Logs the ticket under tag TMB before handing it to the manager.
                Log.d("TMB", "createTicket " + ticket);
                lookupTicketManager().sendResult(ticket, new ActionCallback() {
                    @Override
                    public void onSuccess() {
                        try {
                            callback.onSuccess();
                        } catch (RemoteException e) {
                        }
                    }

                    @Override
                    public void onFailure(ErrorInfo e) {
                        try {
                            callback.onFailure(e);
                        } catch (RemoteException e2) {
                        }
                    }
                });
            }
        };
    }
}
