/*
 * Implements TicketSession over a TicketServiceClient by forwarding each call, arguments
 * unchanged, to one client method and returning its result; the wrapper holds no other state, and
 * only isAvailable answers without asking the client.
 */
package wrappers;

import java.util.List;

import agent.api.TicketSession;

import app.callbacks.ActionCallback;
import app.callbacks.ListCallback;

import app.monitor.Availability;
import app.monitor.TicketServiceClient;

public class QuestionnaireWrapper implements TicketSession, Availability {

    private TicketServiceClient source;

    public QuestionnaireWrapper(TicketServiceClient source) {
        super();

        this.source = source;
    }

    // method: isReady
    @Override
    public boolean isReady() {
        // Readiness is the client's service-activation state.
        return source.isServiceActivated();
    }

    // method: findEntity
    @Override
    public com.v3d.android.library.ticket.database.model.e findEntity(String ticketId) {
        return source.getTicket(ticketId);
    }

    // method: submitAnswer
    @Override
    public void submitAnswer(String answer, com.v3d.android.library.ticket.database.model.e ticket, ActionCallback callback) {
        source.addMessage(answer, ticket, callback);
    }

    // method: isAvailable
    @Override
    public boolean isAvailable() {
        return true;
    }

    // method: hasPending
    @Override
    public boolean hasPending() {
        // Pending state comes from whether the client's status is shown.
        return source.isStatusShown();
    }

    // method: getQuestionnaire
    @Override
    public com.v3d.android.library.ticket.configuration.c getQuestionnaire() {
        return source.getQuestionnaire();
    }

    // method: saveAnswer
    @Override
    public void saveAnswer(com.v3d.android.library.ticket.database.model.e ticket, ActionCallback callback) {
        // Forwards to deleteTicket, so the given ticket is deleted through the client, with the
        // callback passed along.
        source.deleteTicket(ticket, callback);
    }

    // method: isCompleted
    @Override
    public boolean isCompleted() {
        // Completion is read from the client's location-enabled flag.
        return source.isLocationEnabled();
    }

    // method: isValid
    @Override
    public boolean isValid() {
        // Validity is read from the client's answer-mode flag.
        return source.isAnswerModeEnabled();
    }

    // method: sendResult
    @Override
    public void sendResult(com.v3d.android.library.ticket.model.e newTicket, ActionCallback callback) {
        // Creates a ticket through the client from the given object, handing the callback on.
        source.createTicket(newTicket, callback);
    }

    // method: recordAnswer
    @Override
    public void recordAnswer(com.v3d.android.library.ticket.database.model.d messageRecord, com.v3d.android.library.ticket.database.model.e ticket, ActionCallback callback) {
        // Acknowledges the message record on the ticket through the client.
        source.acknowledgeMessage(messageRecord, ticket, callback);
    }

    // method: addListener
    @Override
    public void addListener(ListCallback callback) {
        // The callback is not stored here; it goes to the client's message request.
        source.requestMessages(callback);
    }

    // method: getAnswers
    @Override
    public List getAnswers() {
        // Returns whatever list the client gives, without copying.
        return source.getTicketList();
    }
}
