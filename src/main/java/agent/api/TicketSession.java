package agent.api;

import com.v3d.android.library.ticket.configuration.Questionnaire;
import com.v3d.android.library.ticket.database.model.DatabaseTicket;
import com.v3d.android.library.ticket.database.model.MessageRecord;
import com.v3d.android.library.ticket.model.Ticket;

import java.util.List;

import app.callbacks.ActionCallback;
import app.callbacks.ListCallback;

/**
 * The agent's ticket manager as its binder (TicketManagerService) reaches it: whether tickets can
 * be sent, the questionnaire a ticket answers, a new ticket, the kept tickets and their updates,
 * a ticket's cancel, a message read, a message sent.
 */
public interface TicketSession {

    boolean isValid();

    boolean isReady();

    boolean isCompleted();

    boolean hasPending();

    Questionnaire getQuestionnaire();

    void sendResult(Ticket ticket, ActionCallback callback);

    void addListener(ListCallback callback);

    List getAnswers();

    DatabaseTicket findEntity(String key);

    void saveAnswer(DatabaseTicket ticket, ActionCallback callback);

    void recordAnswer(MessageRecord answer, DatabaseTicket ticket, ActionCallback callback);

    void submitAnswer(String answer, DatabaseTicket ticket, ActionCallback callback);
}
