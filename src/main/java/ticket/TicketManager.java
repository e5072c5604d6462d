/*
 * Adapts a ticket library to TicketSession: queries go straight to the library, and each
 * asynchronous action passes a lambda that turns the library's ApiResult into onSuccess or
 * onFailure on the caller's ActionCallback. Creating a ticket first builds a Radio protobuf from
 * SIM data found by SimInformationManager and from radio KPIs filled by KpiProviderService.
 * Fetching updates hands the full stored list to a ListCallback and broadcasts any updated
 * tickets. Two instances are equal exactly when their ConfigKey values are equal.
 */
package ticket;

import android.content.Context;

import app.callbacks.ActionCallback;
import app.callbacks.ListCallback;
import app.probe.SimInformationExtended;
import app.probe.SimInformationManager;

import com.v3d.android.library.core.client.ApiResult;
import com.v3d.android.library.ticket.apis.TicketError;
import com.v3d.android.library.ticket.configuration.Questionnaire;
import com.v3d.android.library.ticket.database.model.DatabaseTicket;
import com.v3d.android.library.ticket.database.model.MessageRecord;
import com.v3d.android.library.ticket.model.Message;
import com.v3d.android.library.ticket.model.Ticket;
import com.v3d.android.library.ticket.protobuf.ProtobufValueWrapper;
import com.v3d.equalcore.internal.kpi.part.EQRadioKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQRadioKpiPartExtended;

import fr.v3d.model.proto.agent.Radio;

import agent.api.TicketSession;

import app.monitor.Broadcaster;
import app.monitor.BundleBuilder;
import app.monitor.KernelManager;
import app.monitor.ConfigKey;
import app.monitor.InformationError;
import app.monitor.KpiProviderService;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

public class TicketManager implements KernelManager, TicketSession {

    private final Broadcaster broadcaster;
    private final Context context;
    private final com.v3d.android.library.ticket.TicketManager ticketLibrary;
    private final ConfigKey dataStore;
    private final KpiProviderService kpiSource;
    private final SimInformationManager kpiReader;

    public TicketManager(Context context, com.v3d.android.library.ticket.TicketManager ticketLibrary, ConfigKey dataStore, Broadcaster broadcaster, KpiProviderService kpiSource) {
        this.context = context;
        this.ticketLibrary = ticketLibrary;
        this.dataStore = dataStore;
        this.broadcaster = broadcaster;
        this.kpiSource = kpiSource;
        // Read once at construction, so a provider that kpiSource's data sources return later is
        // not picked up.
        this.kpiReader = kpiSource.getDataSources().getKpiProvider();
    }

    @Override
    public boolean isValid() {
        return ticketLibrary.getConfiguration().isValid();
    }

    @Override
    public boolean isReady() {
        // Always reports ready, whatever the library's configuration state.
        return true;
    }

    public ConfigKey getDataStore() {
        return dataStore;
    }

    @Override
    public void sendResult(Ticket ticket, ActionCallback callback) {
        // When findSim returns null, buildRadio yields null and createTicket receives a null
        // radio.
        SimInformationExtended simInfo = kpiReader.findSim(null);
        Radio radio = buildRadio(simInfo);
        // The library runs the lambda when creation finishes, and notifyCallback reports the
        // outcome to callback.
        ticketLibrary.createTicket(ticket, radio, (result) -> this.notifyCallback(callback, result));
    }

    @Override
    public void addListener(ListCallback callback) {
        // The library hands the result and the updated tickets (none on a failure); the listener
        // gets all the kept ones. Raw List casts: element types are not checked here.
        ticketLibrary.fetchUpdates((result, updatedTickets) -> this.notifyTicketsUpdated(callback, ticketLibrary.getTickets(), updatedTickets == null ? new ArrayList<>() : (List) updatedTickets));
    }

    @Override
    public List getAnswers() {
        // Returns the library's list as it comes, with no copy made here.
        return ticketLibrary.getTickets();
    }

    @Override
    public DatabaseTicket findEntity(String key) {
        return ticketLibrary.getTicket(key);
    }

    @Override
    public void saveAnswer(DatabaseTicket ticket, ActionCallback callback) {
        // saveAnswer cancels the given ticket in the library, and the outcome reaches callback
        // through notifyCallbackAlt.
        ticketLibrary.cancelTicket(ticket, (result) -> this.notifyCallbackAlt(callback, result));
    }

    @Override
    public void recordAnswer(MessageRecord answer, DatabaseTicket ticket, ActionCallback callback) {
        // Marks the given message as read within the ticket, and the outcome goes to callback
        // through notifyResult.
        ticketLibrary.markAsRead(answer, ticket, (result) -> this.notifyResult(callback, result));
    }

    @Override
    public void submitAnswer(String answer, DatabaseTicket ticket, ActionCallback callback) {
        // Wraps the raw text in a new Message before sending it on the ticket.
        ticketLibrary.sendMessage(new Message(answer), ticket, (result) -> this.notifyResultAlt(callback, result));
    }

    @Override
    public Questionnaire getQuestionnaire() {
        return ticketLibrary.getConfiguration().getQuestionnaire();
    }

    @Override
    public boolean isCompleted() {
        return ticketLibrary.getConfiguration().getState().isCompleted();
    }

    @Override
    public boolean hasPending() {
        return ticketLibrary.getConfiguration().hasPending();
    }

    /**
     * Returns null when there is no SIM. Otherwise it copies each radio or SIM value that is
     * non-null into the builder, so absent values stay unset in the protobuf rather than becoming
     * zero.
     */
    private Radio buildRadio(SimInformationExtended simInfo) {
        if (simInfo != null) {
            ProtobufValueWrapper wrapper = ProtobufValueWrapper.INSTANCE;
            Radio.Builder builder = Radio.newBuilder();
            // Fills a fresh EQRadioKpiPart for this SIM's slot and casts the result back.
            EQRadioKpiPart radioKpi = (EQRadioKpiPart) kpiSource.fillKpiForSim(simInfo.getSlotIndex(), new EQRadioKpiPart());
            Integer cellId = radioKpi.getProtoCid();
            if (cellId != null) {
                // The cell id goes in through a 64-bit wrapper, while LAC and the other integers
                // use 32-bit ones.
                builder.setCellIdentity(wrapper.wrapInt64(cellId));
            }
            Integer lac = radioKpi.getProtoLac();
            if (lac != null) {
                builder.setLacTac(wrapper.wrapInt32(lac));
            }
            // RNC, eNodeB, served signal and quality come from the extended part, while the rest
            // come from radioKpi.
            EQRadioKpiPartExtended extendedKpi = radioKpi.getRadioKpiPartExtended();
            Integer rnc = extendedKpi.getRnc();
            if (rnc != null) {
                builder.setRnc(wrapper.wrapInt32(rnc));
            }
            Integer bearer = radioKpi.getProtoTechnologyKey();
            if (bearer != null) {
                builder.setBearer(wrapper.wrapInt32(bearer));
            }
            Integer enodeB = extendedKpi.getEnodeB();
            if (enodeB != null) {
                builder.setEnodeB(wrapper.wrapInt32(enodeB));
            }
            Float servedSignal = extendedKpi.getServedSignal();
            if (servedSignal != null) {
                // Signal and quality are floats and are wrapped as floats, not rounded.
                builder.setServedSignal(wrapper.wrapFloat(servedSignal));
            }
            Float servedQuality = extendedKpi.getServedQuality();
            if (servedQuality != null) {
                builder.setSignalQuality(wrapper.wrapFloat(servedQuality));
            }
            Integer mcc = radioKpi.getProtoMcc();
            if (mcc != null) {
                builder.setMcc(wrapper.wrapInt32(mcc));
            }
            Integer mnc = radioKpi.getProtoMnc();
            if (mnc != null) {
                builder.setMnc(wrapper.wrapInt32(mnc));
            }
            // IMSI and MSISDN come from the SIM info itself, not from the filled radio KPI.
            String imsi = simInfo.getImsi();
            if (imsi != null) {
                builder.setImsi(wrapper.wrapString(imsi));
            }
            String msisdn = simInfo.getMsisdn();
            if (msisdn != null) {
                builder.setMsisdn(wrapper.wrapString(msisdn));
            }
            return builder.build();
        } else {
            return null;
        }
    }

    /**
     * Casts result to Failure, so it must only receive non-Success results, as the notify methods
     * ensure. A throwable wins and gives code 14005 with its message. Otherwise a TicketError
     * value gives 14006. With neither, the default is Integer.MAX_VALUE with a generic text. For
     * example, a failure whose throwable has the message "timeout" yields 14005 and "timeout".
     */
    private InformationError toTicketError(ApiResult result) {
        InformationError error = new InformationError(Integer.MAX_VALUE, "Something unexpected happened");
        ApiResult.Failure failure = (ApiResult.Failure) result;
        Throwable throwable = failure.getThrowable();
        if (throwable != null) {
            error = new InformationError(14005, throwable.getMessage());
        } else {
            TicketError value = (TicketError) failure.getValue();
            if (value != null) {
                error = new InformationError(14006, value.getMessage());
            }
        }

        return error;
    }

    /**
     * With a null callback the result is dropped. Returns null only to satisfy the lambda's Unit
     * return type; the other three notify methods behave the same.
     */
    private Unit notifyResult(ActionCallback callback, ApiResult result) {
        if (callback != null) {
            if (result instanceof ApiResult.Success) {
                callback.onSuccess();
            } else {
                callback.onFailure(toTicketError(result));
            }
        }

        return null;
    }

    private Unit notifyResultAlt(ActionCallback callback, ApiResult result) {
        if (callback != null) {
            if (result instanceof ApiResult.Success) {
                callback.onSuccess();
            } else {
                callback.onFailure(toTicketError(result));
            }
        }

        return null;
    }

    private Unit notifyCallback(ActionCallback callback, ApiResult result) {
        if (callback != null) {
            if (result instanceof ApiResult.Success) {
                callback.onSuccess();
            } else {
                callback.onFailure(toTicketError(result));
            }
        }

        return null;
    }

    private Unit notifyCallbackAlt(ActionCallback callback, ApiResult result) {
        if (callback != null) {
            if (result instanceof ApiResult.Success) {
                callback.onSuccess();
            } else {
                callback.onFailure(toTicketError(result));
            }
        }

        return null;
    }

    /**
     * Unlike the ActionCallback notify methods, this one does not check callback for null.
     * onListReady always gets the full list first. A broadcast goes out only when at least one
     * ticket was updated, carrying a fresh ArrayList copy of the updated tickets and the event
     * string PERCENT.
     */
    private Unit notifyTicketsUpdated(ListCallback callback, List tickets, List updatedTickets) {
        callback.onListReady(tickets);
        if (updatedTickets.size() > 0) {
            broadcaster.sendBroadcast(context, "com.v3d.equalone.ACTION_TICKETS_UPDATED", new BundleBuilder()
                    .putParcelableList("com.v3d.vallelix.equalone.EXTRA_TICKETS", new ArrayList<>(updatedTickets))
                    .putString("com.v3d.vallelix.equalone.EXTRA_EVENT", "PERCENT")
                    .build());
        }

        return null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        TicketManager that = (TicketManager) obj;
        // Equality depends only on dataStore, so two managers with different libraries but equal
        // ConfigKey values compare equal; a null dataStore would throw NullPointerException.
        return this.dataStore.equals(that.dataStore);
    }

    @Override
    public int hashCode() {
        // Hashes the same field that equals compares, keeping the two consistent for use in
        // hash-based collections.
        return this.dataStore.hashCode();
    }
}
