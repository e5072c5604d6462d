package app.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.v3d.android.library.ticket.protobuf.ProtobufValueWrapper.wrapFloat;
import static com.v3d.android.library.ticket.protobuf.ProtobufValueWrapper.wrapInt32;
import static com.v3d.android.library.ticket.protobuf.ProtobufValueWrapper.wrapInt64;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.room.MultiInstanceInvalidationService;

import com.v3d.android.library.core.configuration.RoamingMode;
import com.v3d.android.library.ticket.configuration.Questionnaire;
import com.v3d.android.library.ticket.configuration.TicketConfiguration;
import com.v3d.android.library.ticket.database.model.DatabaseTicket;
import com.v3d.android.library.ticket.model.Ticket;
import com.v3d.equalcore.external.manager.information.Information;
import com.v3d.equalcore.inpc.server.EQualOneService;
import com.v3d.equalcore.internal.kpi.part.EQRadioKpiPart;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.callbacks.ActionCallback;
import app.error.ErrorInfo;
import fr.v3d.model.proto.agent.CreateTicket;
import fr.v3d.model.proto.agent.Radio;
import ipc.InformationService;
import ipc.InformationStub;
import measurement.ProbeListener;
import measurement.SessionMode;
import measurement.TestType;
import portal.PortalStubServer;
import survey.SurveyRequest;
import survey.SurveyService;

/**
 * A ticket and the agent's information through the kernel's managers (ManagerRegistry builds both
 * on its portal client). Under the refused licence the kernel leaves the ticket manager out (no
 * DQA id) and the information update, through the binder EQualOneService hands under
 * INFORMATION_MANAGER, goes with no DQA id: the portal refuses it. Behind the licence check (the
 * registry handed the ticket and information sections a licensed configuration gives, with the
 * licence's DQA id, as the kernel's configuration manager hands a new configuration): a ticket the
 * user fills reaches the portal with its fields and the device's serving cell, and is kept with the
 * portal's status; the portal's reply comes with the next update to the listener and as
 * ACTION_TICKETS_UPDATED; a ticket the portal refuses comes back as an error, one that can't reach
 * it is kept pending and spooled; the values the app sets reach /agent_information under the DQA
 * id, also when the same configuration comes again before they are sent. A survey answered on the
 * kernel's registry has its timeout alarm cancelled. Runs in a JVM of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TicketJobTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final PortalStubServer portal = new PortalStubServer(0);
    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
    private KernelService kernel;

    public TicketJobTest() throws Exception {
    }

    @Before
    public void initKernel() throws Exception {
        portal.start();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.WAKE_LOCK);
        // The device on MeasurementJobsTest's LTE cell.
        MeasurementJobsTest.lteDevice(app);
        // The host binds Room's invalidation service, which the ticket database asks for.
        Intent invalidation = new Intent(app, MultiInstanceInvalidationService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(invalidation, invalidation.getComponent(),
                Robolectric.buildService(MultiInstanceInvalidationService.class, invalidation).create().get().onBind(invalidation));
        KernelApi.init(app);
        kernel = KernelApi.getKernel();
        new LicensePreferences(kernel).setServer(new URL(portal.baseUrl()));
        KernelApi.initKernel(new ProbeListener() {
            public void onConnected() {}
            public void onDisconnected() {}
            public void onProgress(int percent) {}
            public void onError() {}
            public void onStopped2() {}
        });
        await(() -> kernel.getStatus() == 20);
    }

    @After
    public void releaseKernel() {
        portal.stop();
        KernelApi.release();
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    @Test
    public void aTicketReachesThePortalThroughTheKernelsTicketManagerAndItsReplyComesBack() throws Exception {
        // The licence refused: no DQA id, no ticket manager.
        assertNull(KernelApi.getManager("ticket_manager"));

        ticket.TicketManager tickets = licensedTickets();

        Ticket.Answer answer = new Ticket.Answer(new Ticket.Question(1, "Where?"), new Ticket.Value(2, "Indoors", null));
        // The kernel's providers have the device's cell.
        await(() -> ((EQRadioKpiPart) kernel.getKernelProvider().getProviderManager().fillKpiForSim(0, new EQRadioKpiPart())).getProtoCid() != null);
        List<Object> heard = new CopyOnWriteArrayList<>();
        tickets.sendResult(new Ticket(new Date(1_700_000_000_000L), new Date(1_699_990_000_000L), new Questionnaire(4),
                List.of(answer), null, null), callback(heard));
        await(() -> !heard.isEmpty());
        assertEquals("ok", heard.get(0));
        CreateTicket sent = CreateTicket.parseFrom(Base64.getDecoder().decode(portal.receivedOf("create_ticket").get(0).fields.get("data")));
        assertEquals("dqa-71700000000000", sent.getTicketId());
        assertEquals(12, sent.getCampaignId().getValue());
        assertEquals(1_699_990_000, sent.getIssueTimestamp());
        assertEquals(3, sent.getScenarioVersion());
        // The serving LTE cell: its id, TAC, bearer, eNodeB (the id's upper bits), RSRP, MCC and MNC.
        assertEquals(Radio.newBuilder().setCellIdentity(wrapInt64(1234)).setLacTac(wrapInt32(56)).setBearer(wrapInt32(13))
                .setEnodeB(wrapInt32(4)).setServedSignal(wrapFloat(-95f)).setMcc(wrapInt32(208)).setMnc(wrapInt32(10)).build(), sent.getRadio());
        DatabaseTicket kept = tickets.findEntity("dqa-71700000000000");
        assertEquals("Received", kept.getExternalStatus().getText());

        // The operator answers: the next update lists it, unread, and tells the app.
        portal.replyToTicket("dqa-7", kept.getIdentifier(), "m1", "We are on it");
        List<List<?>> lists = new CopyOnWriteArrayList<>();
        tickets.addListener(lists::add);
        await(() -> !lists.isEmpty());
        DatabaseTicket answered = tickets.findEntity(kept.getIdentifier());
        assertTrue(lists.get(0).contains(answered));
        assertEquals("We are on it", answered.getMessages().get(0).getText());
        assertFalse(answered.getMessages().get(0).isRead());
        assertEquals(1, new ArrayList<>(shadowOf(app).getBroadcastIntents()).stream()
                .filter(intent -> "com.v3d.equalone.ACTION_TICKETS_UPDATED".equals(intent.getAction())).count());
    }

    @Test
    public void aTicketThePortalRefusesIsReportedAndOneThatCannotReachItIsKeptPending() throws Exception {
        ticket.TicketManager tickets = licensedTickets();

        portal.setDown(true);
        List<Object> heard = new CopyOnWriteArrayList<>();
        tickets.sendResult(new Ticket(new Date(1_700_000_000_000L), new Date(1_699_990_000_000L), new Questionnaire(4),
                List.of(), null, null), callback(heard));
        await(() -> !heard.isEmpty());
        assertEquals(14006, ((ErrorInfo) heard.get(0)).getErrorCode());
        assertNull(tickets.findEntity("dqa-71700000000000"));

        portal.stop();
        heard.clear();
        tickets.sendResult(new Ticket(new Date(1_700_000_100_000L), new Date(1_699_990_000_000L), new Questionnaire(4),
                List.of(), null, null), callback(heard));
        await(() -> !heard.isEmpty());
        assertEquals("ok", heard.get(0));
        assertEquals("Pending", tickets.findEntity("dqa-71700000100000").getExternalStatus().getText());
        assertEquals(1, new File(app.getFilesDir(), "vallelix/ticket").list().length);
    }

    @Test
    public void theAgentsInformationReachesAgentInformationThroughTheInformationBinder() throws Exception {
        // The licence refused: the update goes without a DQA id and the portal refuses it.
        List<Object> heard = new CopyOnWriteArrayList<>();
        information().updateInformation(informationCallback(heard));
        await(() -> !heard.isEmpty());
        assertEquals(403, ((ErrorInfo) heard.get(0)).getErrorCode());

        // Behind the licence check: the informations section of a licensed configuration.
        Information age = new Information("3", "age", Information.Type.INTEGER, null);
        licensedInformation(age);
        setValue(age, "42");
        heard.clear();
        information().updateInformation(informationCallback(heard));
        await(() -> !heard.isEmpty());
        assertEquals("ok", heard.get(0));
        assertEquals(Map.of(3, "42"), portal.informationOf("dqa-7"));

        // The portal down: its refusal comes back.
        portal.setDown(true);
        heard.clear();
        information().updateInformation(informationCallback(heard));
        await(() -> !heard.isEmpty());
        assertEquals(503, ((ErrorInfo) heard.get(0)).getErrorCode());
    }

    @Test
    public void aValueSetStillReachesAgentInformationWhenTheSameConfigurationComesAgain() throws Exception {
        licensedInformation(new Information("3", "age", Information.Type.INTEGER, null));
        setValue(new Information("3", "age", Information.Type.INTEGER, null), "42");
        // The configuration manager hands the same configuration again, built anew: the
        // information manager stays, with the value not yet sent.
        licensedInformation(new Information("3", "age", Information.Type.INTEGER, null));
        List<Object> heard = new CopyOnWriteArrayList<>();
        information().updateInformation(informationCallback(heard));
        await(() -> !heard.isEmpty());
        assertEquals("ok", heard.get(0));
        assertEquals(Map.of(3, "42"), portal.informationOf("dqa-7"));
    }

    @Test
    public void aValueThatIsNoWholeNumberLeavesTheNumberSetBefore() throws Exception {
        Information age = new Information("3", "age", Information.Type.INTEGER, null);
        licensedInformation(age);
        setValue(age, "42");
        setValue(age, "4.2");
        List<Object> heard = new CopyOnWriteArrayList<>();
        information().updateInformation(informationCallback(heard));
        await(() -> !heard.isEmpty());
        assertEquals("ok", heard.get(0));
        assertEquals(Map.of(3, "42"), portal.informationOf("dqa-7"));
    }

    @Test
    public void anAnsweredSurveyHasItsTimeoutAlarmCancelled() throws Exception {
        HashMap surveys = new HashMap();
        surveys.put(5, new CellDescriptor(5, "After the call", "", 1, 60_000, -1, new HashMap()));
        SurveyService service = new SurveyService(app, kernel.getKernelProvider(), new ConditionMap(surveys),
                new Broadcaster(new DefaultConfig(app)), Looper.getMainLooper(), null);
        SurveyRequest survey = service.createSurvey(TestType.VOICE, SessionMode.SLM, 5, "app");
        assertTrue(timeoutAlarmSet(1005));

        service.sendSurvey(survey, 0, "app");

        assertFalse(timeoutAlarmSet(1005));
    }

    /** Whether a survey's timeout alarm (its request code told) is scheduled, on the kernel's context as the alarm is. */
    private boolean timeoutAlarmSet(int requestCode) {
        String action = TimeoutAlarmManager.getTimeoutAction() + requestCode;
        return shadowOf(kernel.getApplicationContext().getSystemService(AlarmManager.class)).getScheduledAlarms().stream()
                .anyMatch(alarm -> alarm.operation != null && action.equals(shadowOf(alarm.operation).getSavedIntent().getAction()));
    }

    /** Behind the licence check: the kernel takes the informations section a licensed configuration gives. */
    private void licensedInformation(Information information) {
        RequestConfig config = kernel.engine.getState();
        config.getHandlers().put("information_manager", new InformationConfig(true, "dqa-7", List.of(information)));
        kernel.getKernelProvider().update(null, new SourceSlotPair(0, config));
    }

    /** The value the app sets through the information binder. */
    private static void setValue(Information information, String value) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putParcelable("INFORMATION_BUNDLE_KEY", information);
        bundle.putString("VALUE_BUNDLE_KEY", value);
        information().setValueFromBundle(bundle);
    }

    /** Behind the licence check: the kernel takes the ticket section a licensed configuration gives. */
    private ticket.TicketManager licensedTickets() {
        RequestConfig config = kernel.engine.getState();
        config.getHandlers().put("ticket_manager", new ConfigKey(new TicketConfiguration("dqa-7", 12, 3, null),
                TestType.TICKET.getValue(), true, RoamingMode.OFF));
        kernel.getKernelProvider().update(null, new SourceSlotPair(0, config));
        return (ticket.TicketManager) KernelApi.getManager("ticket_manager");
    }

    private static InformationService information() {
        Intent bind = new Intent("INFORMATION_MANAGER");
        return InformationStub.asInterface(Robolectric.buildService(EQualOneService.class, bind).create().get().onBind(bind));
    }

    private static InformationCompletionCallback informationCallback(List<Object> heard) {
        return new InformationCompletionCallback.InformationCompletionCallbackStub() {
            public void onSuccess() { heard.add("ok"); }
            public void onInformationReady(ErrorInfo errorInfo) { heard.add(errorInfo); }
        };
    }

    private static ActionCallback callback(List<Object> heard) {
        return new ActionCallback() {
            public void onSuccess() { heard.add("ok"); }
            public void onFailure(ErrorInfo error) { heard.add(error); }
        };
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
