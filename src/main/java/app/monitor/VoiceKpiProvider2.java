/*
 * Tracks phone calls from Android outgoing-call and phone-state broadcasts and turns each one into
 * an EQVoiceKpi that is published, saved and optionally followed by a survey. PhoneStateReceiver
 * builds CallEvent objects and posts them through VoiceLogHandler, whose messages reach
 * receiveCallEvent and handleCallEvent; these keep one VoiceCallSession2 per call id in
 * activeCalls and record its timestamps. An IDLE or TIMEOUT_IDLE event ends the session through
 * onCallTerminated, which publishes, handles GPS and parks the session in pendingCalls until a
 * CallEndTask finishes radio collection after a redial delay and saves the KPI. Call events run on
 * the handler's looper, while CallEndTask and the outgoing timeout run on Timer threads, so
 * activeCalls, pendingCalls and surveyPending are guarded by their own monitors or the provider's.
 * Broadcasts only arrive between startProvider, which registers the receiver and survey consumer,
 * and stopProvider, which unregisters them and clears the active calls.
 */
package app.monitor;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

import com.v3d.equalcore.internal.kpi.base.EQVoiceKpi;
import com.v3d.equalcore.internal.kpi.enums.EQDirection;
import com.v3d.equalcore.internal.survey.service.EQSurveyORM;

import call.state.CallState;
import surveyapi.SurveyConsumerInterface;
import event.kpi.DirectionalTransferEvent;
import event.kpi.VoiceKpiEvent;
import app.exception.CodedException;
import app.exception.CodedWrappedException;
import identity.KpiIdentity;
import location.client.LocationClient;
import logging.Log2;
import measurement.TestType;
import measurement.SessionMode;
import app.privacy.AnonymousFilter;
import app.privacy.PersonalDataType;
import lifecycle.StopReason;
import survey.SurveyService;
import survey.SurveyRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VoiceKpiProvider2 extends BaseKpiProvider implements SurveyConsumerInterface {
    /**
     * onPermissionsChange checks these two permissions and stops the provider if either is
     * missing; getPermissions returns the same array.
     */
    private static final String[] requiredPermissions = {"android.permission.PROCESS_OUTGOING_CALLS", "android.permission.READ_PHONE_STATE"};
    /**
     * Sessions that have ended but whose CallEndTask has not yet run;
     * flagWaitingCallWithSameNumber scans them for redials, so every access is synchronized on
     * this list.
     */
    private final ArrayList pendingCalls = new ArrayList();
    /**
     * Ongoing sessions keyed by call id; a session is removed before onCallTerminated runs, so an
     * empty array there means the last call has ended.
     */
    private final SparseArray activeCalls = new SparseArray();
    private final TelephonyInternals configHelper;
    private PhoneStateReceiver phoneStateReceiver;
    private final AnonymousFilter permissionChecker;
    private final KpiStore kpiStore;
    private final ManagerRegistry surveyProvider;
    /**
     * Set by onNewOutgoingCall to emit TIMEOUT_IDLE after 15 s; any later phone-state event
     * cancels it.
     */
    private Timer timeoutTimer;
    private final VoiceLogHandler voiceLogHandler;
    /**
     * Id given to events that arrive with id -1; onCallTerminated resets it to 0 once no call is
     * active.
     */
    private int currentCallId = 0;
    /**
     * Set when a valid call ends and cleared once the survey question has been handled; writes in
     * this class happen under the provider's monitor.
     */
    private boolean surveyPending = false;
    private final KpiProviderService kpiHost;

    VoiceKpiProvider2(Context context, ConditionalSettings conditionalSettings, AnonymousFilter permissionChecker, ConfigurationManager configurationManager, PermissionHelper permissionHelper, KpiProviderService.KpiEventCallback kpiEventCallback, KpiProviderService kpiProviderHost2, LocationClient locationClient, ManagerRegistry managerRegistry, Looper looper) {
        super(context, conditionalSettings, configurationManager, permissionHelper, kpiProviderHost2, locationClient, looper, kpiEventCallback, 2);
        this.kpiHost = kpiProviderHost2;
        this.surveyProvider = managerRegistry;
        this.permissionChecker = permissionChecker;
        this.kpiStore = new KpiStore();
        this.configHelper = new TelephonyInternals(super.telephonyManager);
        this.voiceLogHandler = new VoiceLogHandler(this, looper);
    }

    /**
     * Returns shouldShowSurvey rather than the raw flag, so CallEndTask asks for a survey only
     * when a "drop" or "caf" rule is configured.
     */
    static boolean checkSurveyPending(VoiceKpiProvider2 voiceKpiProvider) {
        return voiceKpiProvider.shouldShowSurvey();
    }

    // Larger of the configured delay and the same-number redial rule, 5000 ms otherwise
    private static int getRedialDelay(LookupTable lookupTable) {
        int redialRule;
        int delay = 5000;
        if (lookupTable != null) {
            // A table without rule 4 falls back to 5000 ms before the window is looked at.
            if (!lookupTable.isRuleEnabled(4) || lookupTable.getRule(4) == null) {
                return 5000;
            }
            ConfigRule configRule = lookupTable.getRule(4);
            if (configRule != null) {
                Integer ruleValue = configRule.getInteger("SAMEPHONE_REDIAL_DELAY");
                // A missing SAMEPHONE_REDIAL_DELAY counts as 0, so only a positive hang-up window
                // can then win.
                redialRule = ruleValue != null ? ruleValue.intValue() : 0;
            } else {
                redialRule = 0;
            }
            // The hang-up window and SAMEPHONE_REDIAL_DELAY are compared, and the larger positive one
            // wins. For example, 8000 and 3000 give 8000 ms, 2000 and 3000 give 3000 ms, and 3000
            // and 3000 give 3000 ms. If both are 0 or less, the result is 5000 ms.
            if (lookupTable.getWindowMs() > 0 && lookupTable.getWindowMs() > redialRule) {
                delay = lookupTable.getWindowMs();
            } else if (redialRule > 0 && redialRule > lookupTable.getWindowMs()) {
                delay = redialRule;
            } else if (lookupTable.getWindowMs() <= 0 || redialRule <= 0 || redialRule != lookupTable.getWindowMs()) {
                return 5000;
            } else {
                delay = lookupTable.getWindowMs();
            }
        } else {
            // A null table keeps the 5000 ms default.
            Log2.warning("V3D-EQ-VOICE-SLM", "No VoiceParams found.");
        }
        return delay;
    }

    /**
     * Does nothing unless surveyPending is set; otherwise picks a survey rule by the end status
     * and asks the survey manager to show it with the given scenario id.
     */
    private void askForSurvey(int status, long scenarioId) {
        String ruleName;
        Log2.verbose("V3D-EQ-VOICE-SLM", "ask for survey (" + status + ", " + this.surveyPending + ")");
        if (this.surveyPending) {
            // Survey rule chosen from the call end status
            if (status == 0) {
                ruleName = "unknown";
            } else if (status == 1) {
                ruleName = "success";
            } else if (status == 2) {
                ruleName = "drop";
            } else if (status == 3) {
                ruleName = "caf";
            } else if (status == 4) {
                ruleName = "connected";
            } else if (status != 5) {
                ruleName = "default";
            } else {
                ruleName = "notconnected";
            }
            CellDescriptor rule = ((ConditionalSettings) super.getConfig()).getRule(ruleName);
            // A named rule that is not configured falls back to "default"; if that is also
            // missing, no survey is shown.
            if (rule == null) {
                rule = ((ConditionalSettings) super.getConfig()).getRule("default");
            }
            SurveyService surveyManager = this.surveyProvider.getSurveyManager();
            if (rule != null && surveyManager != null) {
                try {
                    // The rule type is passed twice, once as is and once plus 1000; a type of 7
                    // gives 7 and 1007.
                    surveyManager.showSurvey(TestType.VOICE, SessionMode.SLM, scenarioId, rule.getType(), rule.getType() + 1000, getSurveyConsumerId());
                } catch (CodedWrappedException e) {
                    Log2.debugWithThrowable("V3D-EQ-VOICE-SLM", e, "");
                }
            }
        }
    }

    /**
     * Finalizes an ended session, publishes it, chooses whether its KPI is kept, and either
     * schedules a delayed CallEndTask or saves at once; when no other call is active it also
     * settles the survey and resets the call bookkeeping.
     */
    private void onCallTerminated(VoiceCallSession2 session) {
        Log2.verbose("V3D-EQ-VOICE-SLM", "The call is terminated (" + session + ")");
        if (session != null) {
            // stopCall fills these flags, and isUssdOrAnonymous then reads them to decide whether
            // the KPI is kept.
            ArrayList<Integer> flags = new ArrayList<>();
            session.stopCall(flags);
            // This first finalizeSession gives the KPI published as VOICE_CALL_ENDED_NO_VSC;
            // CallEndTask finalizes again after radio collection.
            EQVoiceKpi kpi = session.finalizeSession();
            super.publishEvent(StopReason.VOICE_CALL_ENDED_NO_VSC, new VoiceKpiEvent(kpi, session.getSubscription()), System.currentTimeMillis());
            // GPS mode 3 was started when the session was created, so it is stopped here. Mode 4
            // starts collecting only after the call. With GPS off or a voice task running, GPS is
            // marked as already collected. Mode 3 saves the KPI here only for an invalid call; a
            // valid one is saved below, at once or by CallEndTask.
            if (((ConditionalSettings) super.getConfig()).getStats().isActive() && !super.isTaskRunning("EQVoiceTask")) {
                if (((ConditionalSettings) super.getConfig()).getStats().getMode() == 4) {
                    Log2.verbose("V3D-EQ-VOICE-SLM", "Start Gps on Mode : ON_EVENT");
                    collectGps(kpi);
                } else if (((ConditionalSettings) super.getConfig()).getStats().getMode() == 3 && !kpi.isExtraGpsCollected()) {
                    super.stopGpsCollection(kpi);
                    kpi.setExtraGpsCollected(true);
                    if (!session.isUssdOrAnonymous(flags, this.permissionChecker)) {
                        this.kpiStore.save(kpi, this.surveyProvider);
                    }
                }
            } else {
                kpi.setExtraGpsCollected(true);
            }
            int endId;
            long scenarioId;
            // When isUssdOrAnonymous returns false and no voice task runs, the call is only
            // logged: it is not added to pendingCalls and gets no end status.
            if (!session.isUssdOrAnonymous(flags, this.permissionChecker) && !super.isTaskRunning("EQVoiceTask")) {
                Log2.info("V3D-EQ-VOICE-SLM", "KPI not valid");
                Log2.debug("V3D-EQ-VOICE-SLM", "Number = " + session.getPhoneNumber());
                Log2.debug("V3D-EQ-VOICE-SLM", "Dialing = " + session.getDialingStart());
                Log2.debug("V3D-EQ-VOICE-SLM", "Establishing = " + session.getEstablishingStart());
                Log2.debug("V3D-EQ-VOICE-SLM", "Offhook = " + session.getOffhookTime());
                Log2.debug("V3D-EQ-VOICE-SLM", "Alerting = " + session.getAlertingTime());
                Log2.debug("V3D-EQ-VOICE-SLM", "Active = " + session.getPickUpTime());
                Log2.debug("V3D-EQ-VOICE-SLM", "Idle = " + session.getHangUpTime());
                Log2.debug("V3D-EQ-VOICE-SLM", "Logs = " + session.isExtendedFlag());
                // These -1 values reach askForSurvey below, where -1 selects the "default" rule.
                endId = -1;
                scenarioId = -1L;
            } else {
                endId = kpi.getVoiceKpiPart().getEndId();
                scenarioId = kpi.getScenarioId();
                Log2.info("V3D-EQ-VOICE-SLM", "Result=" + kpi);
                Log2.debug("V3D-EQ-VOICE-SLM", "Number = " + kpi.getVoiceKpiPart().getPhoneNumber());
                Log2.debug("V3D-EQ-VOICE-SLM", "Dialing = " + session.getDialingStart());
                Log2.debug("V3D-EQ-VOICE-SLM", "Establishing = " + session.getEstablishingStart());
                Log2.debug("V3D-EQ-VOICE-SLM", "Offhook = " + session.getOffhookTime());
                Log2.debug("V3D-EQ-VOICE-SLM", "Alerting = " + session.getAlertingTime());
                Log2.debug("V3D-EQ-VOICE-SLM", "Active = " + session.getPickUpTime());
                Log2.debug("V3D-EQ-VOICE-SLM", "Idle = " + session.getHangUpTime());
                Log2.debug("V3D-EQ-VOICE-SLM", "Dialing = " + kpi.getVoiceKpiPart().getDialingTime());
                Log2.debug("V3D-EQ-VOICE-SLM", "Establishing = " + kpi.getVoiceKpiPart().getEstablishingTime());
                Log2.debug("V3D-EQ-VOICE-SLM", "Ringing = " + kpi.getVoiceKpiPart().getOutConnectedTime());
                Log2.debug("V3D-EQ-VOICE-SLM", "Active = " + kpi.getVoiceKpiPart().getConnectedTimeAgg());
                Log2.debug("V3D-EQ-VOICE-SLM", "Session time = " + kpi.getVoiceKpiPart().getOutSessionTime());
                Log2.debug("V3D-EQ-VOICE-SLM", "Status = " + kpi.getVoiceKpiPart().getEndId());
                Log2.debug("V3D-EQ-VOICE-SLM", "Direction = " + kpi.getVoiceKpiPart().getDirection());
                Log2.debug("V3D-EQ-VOICE-SLM", "Logs = " + session.isExtendedFlag());
                // While an EQVoiceTask runs, this provider neither saves the KPI nor asks for a
                // survey.
                if (!super.isTaskRunning("EQVoiceTask")) {
                    synchronized (this) {
                        this.surveyPending = true;
                    }
                } else {
                    Log2.info("V3D-EQ-VOICE-SLM", "SSM Voice Task, do not add Kpi or show survey");
                }
                // Adding the session here lets flagWaitingCallWithSameNumber match a redial of the
                // same number until CallEndTask removes it.
                synchronized (this.pendingCalls) {
                    this.pendingCalls.add(session);
                }
                if (((ConditionalSettings) super.getConfig()).getSettings().isEnabled()) {
                    // Radio collection runs for the redial delay, for example 8000 ms when the
                    // hang-up window is 8000 and the redial rule is 3000, and CallEndTask then
                    // stops it.
                    session.startRadioCollect();
                    final Timer timer = new Timer();
                    int redialDelay = getRedialDelay(((ConditionalSettings) super.getConfig()).getSettings());
                    Log2.info("V3D-EQ-VOICE-SLM", "EndCall Timer fired in : " + redialDelay + " ms");
                    // One Timer per ended call; the finally block cancels that Timer after its
                    // single run, even if run throws, so its thread ends.
                    timer.schedule(new CallEndTask(session) {
                        @Override
                        public void run() {
                            try {
                                super.run();
                            } finally {
                                timer.cancel();
                            }
                        }
                    }, (long) redialDelay);
                } else {
                    Log2.info("V3D-EQ-VOICE-SLM", "Logs are enabled, or status calculation is disabled from config, don't launch call analysis for Jelly Bean process");
                    // Without delayed analysis, the hang-up event is published and the KPI saved
                    // straight away, with radio collection marked as done.
                    super.publishEvent(StopReason.VOICE_CALL_HANGUP, new VoiceKpiEvent(kpi, session.getSubscription()), System.currentTimeMillis());
                    if (!super.isTaskRunning("EQVoiceTask")) {
                        Log2.debug("V3D-EQ-VOICE-SLM", "No more callbacks for SSM voice: save Kpi");
                        kpi.setExtraRadioCollected(true);
                        this.kpiStore.save(kpi, this.surveyProvider);
                    } else {
                        Log2.info("V3D-EQ-VOICE-SLM", "SSM Voice Task, do not save Kpi");
                    }
                }
            }
            // Only when this was the last active call; otherwise the other call is still tracked
            // and nothing is reset.
            if (this.activeCalls.size() == 0) {
                synchronized (this) {
                    if (!super.isTaskRunning("EQVoiceTask")) {
                        // The survey is asked now when no "drop" or "caf" rule exists or the
                        // settings are disabled; otherwise CallEndTask asks later, once the end id
                        // from the second finalize is known.
                        if (!shouldShowSurvey() || !((ConditionalSettings) super.getConfig()).getSettings().isEnabled()) {
                            askForSurvey(endId, scenarioId);
                            this.surveyPending = false;
                        }
                    } else {
                        Log2.info("V3D-EQ-VOICE-SLM", "SSM Voice Task, do not add Kpi or show survey");
                        this.surveyPending = false;
                    }
                }
                // Reset so the next call starts again from id 0 and its own timeout timer.
                this.activeCalls.clear();
                this.currentCallId = 0;
                this.timeoutTimer = null;
                return;
            }
            Log2.debug("V3D-EQ-VOICE-SLM", "The call has not been found in the list, no action");
        }
    }

    /**
     * When a new call starts, finds ended calls to the same number still waiting for their
     * CallEndTask and, if the redial came within SAMEPHONE_REDIAL_DELAY of their hang-up, stops
     * them with an extra flag.
     */
    private void flagWaitingCallWithSameNumber(CallEvent callEvent) {
        Log2.info("V3D-EQ-VOICE-SLM", "flagWaitingCallWithSameNumber(" + callEvent.getNumber() + ")");
        if (callEvent.getNumber() != null) {
            synchronized (this.pendingCalls) {
                if (this.pendingCalls.size() > 0) {
                    ArrayList calls = this.pendingCalls;
                    int size = calls.size();
                    int index = 0;
                    while (index < size) {
                        VoiceCallSession2 pendingCall = (VoiceCallSession2) calls.get(index);
                        index++;
                        Log2.debug("V3D-EQ-VOICE-SLM", "Check if the current number is equal to " + pendingCall.getPhoneNumber());
                        // PhoneNumberUtils.compare matches numbers loosely, so formatting
                        // differences such as a country prefix can still match.
                        if (PhoneNumberUtils.compare(callEvent.getNumber(), pendingCall.getPhoneNumber())) {
                            if (checkRedialDelay(pendingCall.getHangUpTime(), callEvent.getTimestamp())) {
                                ArrayList redialFlags = new ArrayList();
                                // This single-entry flag list is what stopCall receives for a call
                                // redialled in time; the session stays in pendingCalls until its
                                // CallEndTask runs.
                                redialFlags.add(Integer.MAX_VALUE);
                                pendingCall.stopCall(redialFlags);
                            }
                        } else {
                            Log2.info("V3D-EQ-VOICE-SLM", "Redialing threshold time for a same number is passed");
                        }
                    }
                }
            }
        }
    }

    /**
     * Finds or creates the session for the event's call id and applies the event's state to it;
     * IDLE and TIMEOUT_IDLE end the session.
     */
    private void handleCallEvent(CallEvent callEvent) {
        // An event with id -1 joins the current call; an IDLE with no active call is dropped,
        // since there is nothing to end.
        if (callEvent.getCallId() == -1) {
            Log2.debug("V3D-EQ-VOICE-SLM", "Call id is unknown (-1), set the current call id (" + this.currentCallId + ")");
            if (callEvent.getState() == CallState.IDLE && this.activeCalls.size() == 0) {
                return;
            }
            callEvent.setCallId(this.currentCallId);
        } else {
            // A higher id moves the session stored under key 0 to the new id. For example, with
            // current id 0 and event id 2, the call at key 0 becomes key 2 and is found by the
            // lookup below.
            if (callEvent.getCallId() > this.currentCallId) {
                Log2.info("V3D-EQ-VOICE-SLM", "Call ID (" + callEvent.getCallId() + " is greater than the current call ID (" + this.currentCallId + ")");
                VoiceCallSession2 firstCall = (VoiceCallSession2) this.activeCalls.get(0);
                if (firstCall != null) {
                    this.activeCalls.remove(0);
                    this.activeCalls.put(callEvent.getCallId(), firstCall);
                }
            }
            this.currentCallId = callEvent.getCallId();
        }
        VoiceCallSession2 session = (VoiceCallSession2) this.activeCalls.get(callEvent.getCallId());
        // No session for this id: a new KPI is made, and only a non-IDLE event creates a session
        // for it.
        if (session == null) {
            Log2.info("V3D-EQ-VOICE-SLM", "Call (" + callEvent.getCallId() + ") not found in the list");
            EQVoiceKpi eQVoiceKpi = new EQVoiceKpi(SessionMode.SLM);
            if (((ConditionalSettings) super.getConfig()).getStats().getMode() == 3 && !super.isTaskRunning("EQVoiceTask")) {
                Log2.verbose("V3D-EQ-VOICE-SLM", "Start GPs on Mode : During Event");
                super.startGpsCollection(eQVoiceKpi);
            }
            if (callEvent.getState() != CallState.IDLE) {
                Log2.info("V3D-EQ-VOICE-SLM", "Create a new call");
                VoiceCallTypeResolver voiceCallTypeResolver = new VoiceCallTypeResolver(this.configHelper);
                HandOverTracker handOverTracker = new HandOverTracker(this.kpiHost, eQVoiceKpi.getNetworkInfos());
                VoiceCallSession2 newSession = new VoiceCallSession2(getContext(), (ConditionalSettings) super.getConfig(), SessionMode.SLM, callEvent.getDirection(), callEvent.getCallId(), callEvent.getTimestamp(), callEvent.getTimestamp(), eQVoiceKpi, new UsageCalculator(), new VolteCallClassifier(voiceCallTypeResolver), new VoiceEventRecorder(voiceCallTypeResolver, new VoiceCallSettings(getContext().getContentResolver())), voiceCallTypeResolver, new KpiEventChecker(), new VoiceKpiWriter(), new VoiceCallRecorder(voiceCallTypeResolver, this.kpiHost, new VoiceCallSettings(getContext().getContentResolver())), this.kpiHost, new SimCardManager(super.deviceInfo, this.permissionChecker), handOverTracker, this.permissionChecker);
                this.activeCalls.put(callEvent.getCallId(), newSession);
                // Called after the new session is stored, so a matching earlier call can be
                // flagged as a redial of it.
                flagWaitingCallWithSameNumber(callEvent);
                super.publishEvent(StopReason.VOICE_CALL_STARTED, new DirectionalTransferEvent(callEvent.getTimestamp(), callEvent.getNumber(), callEvent.getDirection()), System.currentTimeMillis());
                session = newSession;
            } else {
                Log2.info("V3D-EQ-VOICE-SLM", "Received an IDL status without ongoing call, do nothing");
            }
        }
        if (session != null) {
            // Once any event of a call comes from the log, the session keeps its extended flag.
            if (callEvent.isFromLog()) {
                session.setExtendedFlag(true);
            }
            Log2.info("V3D-EQ-VOICE-SLM", "logEnable:" + session.isExtendedFlag());
            session.addVoLteDetected(callEvent.getTimestamp(), callEvent.getState());
            session.setPhoneNumber(callEvent.getNumber());
            session.setDirectionStatus(callEvent.getDirection());
            switch (callEvent.getState()) {
                case ALERT:
                    // Only the first ALERT sets the alerting time; later ones keep it.
                    if (session.getAlertingTime() == 0) {
                        session.setAlertingTime(callEvent.getTimestamp());
                    }
                    return;
                case OFFHOOK:
                    // OFFHOOK overwrites the time each time, so the last off-hook is kept.
                    session.setOffhookTime(callEvent.getTimestamp());
                    return;
                case IDLE:
                    if (callEvent.isMuted()) {
                        session.setActive(true);
                    }
                    session.setHangUpTime(callEvent.getTimestamp());
                    // The session is removed before onCallTerminated, which relies on activeCalls
                    // being empty to settle the survey and reset the ids.
                    session.startSession();
                    this.activeCalls.remove(callEvent.getCallId());
                    onCallTerminated(session);
                    return;
                case DIAL:
                    // A second DIAL for a session already in the DIAL state marks establishing
                    // start; the first one marks dialing start.
                    if (session.getCallState() == callEvent.getState().ordinal()) {
                        session.setEstablishingStart(callEvent.getTimestamp());
                    } else {
                        Log2.verbose("V3D-EQ-VOICE-SLM", "Set dialing start");
                        session.setDialingStart(callEvent.getTimestamp());
                    }
                    session.setCallState(callEvent.getState().ordinal());
                    return;
                case ACTIVE:
                    // Only the first ACTIVE sets the pick-up time.
                    if (session.getPickUpTime() == 0) {
                        session.setPickUpTime(callEvent.getTimestamp());
                        return;
                    }
                    return;
                case TIMEOUT_IDLE:
                    // On timeout, a call that reached off-hook is closed as a normal hang-up; one
                    // that never did is stopped instead.
                    if (session.getOffhookTime() > 0) {
                        Log2.verbose("V3D-EQ-VOICE-SLM", "TIMEOUT_IDLE : OffHook received : consolidate call");
                        session.setHangUpTime(callEvent.getTimestamp());
                        session.startSession();
                    } else {
                        Log2.verbose("V3D-EQ-VOICE-SLM", "TIMEOUT_IDLE : No OffHook found");
                        session.stopSession();
                    }
                    this.activeCalls.remove(callEvent.getCallId());
                    onCallTerminated(session);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Runs for each event on the handler's looper, under the activeCalls lock. DIAL and ALERT
     * events are checked against a session already stored under the same id before they are
     * handled.
     */
    private void receiveCallEvent(CallEvent callEvent) {
        Log2.verbose("V3D-EQ-VOICE-SLM", "Receive a new event (" + callEvent + ")");
        synchronized (this.activeCalls) {
            if (callEvent.getState() != CallState.DIAL && callEvent.getState() != CallState.ALERT) {
                handleCallEvent(callEvent);
            } else {
                VoiceCallSession2 session = (VoiceCallSession2) this.activeCalls.get(callEvent.getCallId());
                if (session != null) {
                    // Numbers differ when the stored number is not equal to the new one, or is
                    // null while the new one is not. For example, stored "123" and new "456" mark
                    // a double call; null and null count as the same.
                    if ((session.getPhoneNumber() != null && !session.getPhoneNumber().equals(callEvent.getNumber())) || (session.getPhoneNumber() == null && callEvent.getNumber() != null)) {
                        Log2.verbose("V3D-EQ-VOICE-SLM", "Number from current call : " + session.getPhoneNumber());
                        Log2.verbose("V3D-EQ-VOICE-SLM", "Number from new event : " + callEvent.getNumber());
                        Log2.verbose("V3D-EQ-VOICE-SLM", "RECEIVE New call event : Non ended call still in the list");
                        session.setDoubleCallDetected(true);
                        // If the earlier call already went off-hook, the new event is not handled
                        // and only the timeout is cancelled.
                        if (session.getOffhookTime() > 0) {
                            Log2.verbose("V3D-EQ-VOICE-SLM", "Waiting call has received offhook event, ignore new call");
                            cancelTimeoutTimer();
                        } else {
                            Log2.warning("V3D-EQ-VOICE-SLM", "No offhook event for remaining call, ignore it and start a new one");
                            // An earlier call that never went off-hook is stopped without flags
                            // and dropped, and the new event is handled in its place.
                            session.stopCall(null);
                            this.activeCalls.remove(0);
                            handleCallEvent(callEvent);
                        }
                    } else {
                        Log2.verbose("V3D-EQ-VOICE-SLM", "A call remain, but the phone number is the same, keep going");
                        cancelTimeoutTimer();
                        handleCallEvent(callEvent);
                    }
                } else {
                    Log2.verbose("V3D-EQ-VOICE-SLM", "No remaining call found, keep going");
                    handleCallEvent(callEvent);
                }
            }
        }
    }

    /**
     * Returns true when the new event is within SAMEPHONE_REDIAL_DELAY of the hang-up. For
     * example, a hang-up at 10000 and an event at 12000 with a delay of 3000 give 2000 < 3000,
     * which is true; exactly 3000 gives false. Without rule 4 or the value, the answer is false.
     */
    private boolean checkRedialDelay(long hangUpTime, long eventTime) {
        Log2.debug("V3D-EQ-VOICE-SLM", "checkRedialDelay()");
        if (((ConditionalSettings) super.getConfig()).getSettings().isRuleEnabled(4) && ((ConditionalSettings) super.getConfig()).getSettings().getRule(4).getInteger("SAMEPHONE_REDIAL_DELAY") != null) {
            int intValue = ((ConditionalSettings) super.getConfig()).getSettings().getRule(4).getInteger("SAMEPHONE_REDIAL_DELAY").intValue();
            long elapsed = eventTime - hangUpTime;
            Log2.debug("V3D-EQ-VOICE-SLM", "Difference between timestamps : " + elapsed);
            Log2.debug("V3D-EQ-VOICE-SLM", "Delay from config : " + intValue);
            if (elapsed < ((long) intValue)) {
                Log2.debug("V3D-EQ-VOICE-SLM", "Delay Not Passed");
                return true;
            }
            Log2.debug("V3D-EQ-VOICE-SLM", "Delay Passed");
            return false;
        }
        Log2.debug("V3D-EQ-VOICE-SLM", "Didn't find rule to handle Redialing delay for same phone number");
        return false;
    }

    /**
     * Handles events one at a time in list order, each through receiveCallEvent.
     */
    private void onReceiveNewLog(ArrayList arrayList) {
        Log2.debug("V3D-EQ-VOICE-SLM", "onReceiveNewLog : " + arrayList);
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            CallEvent callEvent = (CallEvent) it.next();
            receiveCallEvent(callEvent);
        }
    }

    /**
     * Any phone-state broadcast cancels the pending outgoing-call timeout before the event is
     * queued.
     */
    private void dispatchCallEvent(CallEvent callEvent) {
        cancelTimeoutTimer();
        // Only ringing, off-hook and idle states are forwarded to the handler
        switch (callEvent.getState()) {
            case ALERT:
            case OFFHOOK:
            case IDLE:
                this.voiceLogHandler.enqueueEvent(callEvent);
                return;
            default:
                return;
        }
    }

    /**
     * Starts the outgoing-call timeout and then queues the DIAL event. If no phone-state event
     * cancels the timer within 15000 ms, a TIMEOUT_IDLE with call id -1 semantics handled in
     * handleCallEvent closes the call.
     */
    private void onNewOutgoingCall(CallEvent callEvent) {
        cancelTimeoutTimer();
        Log2.debug("V3D-EQ-VOICE-SLM", "onNewOutgoingCall");
        Timer timer = new Timer("TIMER_VoiceKpiProvider_StartFailOutgoingCallDetection_" + System.currentTimeMillis());
        this.timeoutTimer = timer;
        // The task does not touch the sessions itself; it posts TIMEOUT_IDLE through the handler,
        // so the sessions are still changed only on the looper thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log2.verbose("V3D-EQ-VOICE-SLM", "Timer reached : send TIMEOUT_IDLE");
                VoiceKpiProvider2.getVoiceLogHandler(VoiceKpiProvider2.this).enqueueEvent(new CallEvent(System.currentTimeMillis(), 0, CallState.TIMEOUT_IDLE, null, EQDirection.UNKNOWN, false, true));
            }
        }, 15000);
        this.voiceLogHandler.enqueueEvent(callEvent);
    }

    /**
     * Does not clear the field; a cancelled java.util.Timer can be cancelled again without effect.
     */
    private void cancelTimeoutTimer() {
        Timer timer = this.timeoutTimer;
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * True only when a survey is pending and a "drop" or "caf" rule exists; those rules depend on
     * the final end status, so the survey then waits for CallEndTask.
     */
    private boolean shouldShowSurvey() {
        return this.surveyPending && (((ConditionalSettings) super.getConfig()).getRule("drop") != null || ((ConditionalSettings) super.getConfig()).getRule("caf") != null);
    }

    private boolean isVoiceCapable() {
        return super.telephonyManager.isVoiceCapable();
    }

    /**
     * Static accessors used by the nested classes and timer tasks to reach the provider's private
     * state and methods.
     */
    static AnonymousFilter getPermissionChecker(VoiceKpiProvider2 voiceKpiProvider) {
        return voiceKpiProvider.permissionChecker;
    }

    static PhoneStateReceiver getPhoneStateReceiver(VoiceKpiProvider2 voiceKpiProvider) {
        return voiceKpiProvider.phoneStateReceiver;
    }

    static VoiceLogHandler getVoiceLogHandler(VoiceKpiProvider2 voiceKpiProvider) {
        return voiceKpiProvider.voiceLogHandler;
    }

    static ArrayList getPendingCalls(VoiceKpiProvider2 voiceKpiProvider) {
        return voiceKpiProvider.pendingCalls;
    }

    static KpiStore getKpiStore(VoiceKpiProvider2 voiceKpiProvider) {
        return voiceKpiProvider.kpiStore;
    }

    static ManagerRegistry getSurveyProvider(VoiceKpiProvider2 voiceKpiProvider) {
        return voiceKpiProvider.surveyProvider;
    }

    /**
     * Writes without a lock of its own; CallEndTask calls it inside the provider's monitor.
     */
    static void setSurveyPending(VoiceKpiProvider2 voiceKpiProvider, boolean pending) {
        voiceKpiProvider.surveyPending = pending;
    }

    static void askSurveyForEnd(VoiceKpiProvider2 voiceKpiProvider, int status, long scenarioId) {
        voiceKpiProvider.askForSurvey(status, scenarioId);
    }

    static void dispatchNewLogs(VoiceKpiProvider2 voiceKpiProvider, ArrayList events) {
        voiceKpiProvider.onReceiveNewLog(events);
    }

    static void dispatchIncomingEvent(VoiceKpiProvider2 voiceKpiProvider, CallEvent callEvent) {
        voiceKpiProvider.dispatchCallEvent(callEvent);
    }

    static void dispatchOutgoingEvent(VoiceKpiProvider2 voiceKpiProvider, CallEvent callEvent) {
        voiceKpiProvider.onNewOutgoingCall(callEvent);
    }

    /**
     * Stops the provider when it is disabled or lacks a permission; otherwise starts it if not
     * already running.
     */
    @Override
    public void onPermissionsChange() {
        Log2.info("V3D-EQ-VOICE-SLM", "alertPermissionsChange()");
        if (!isEnabled() || !permissionHelper.arePermissionsGranted(requiredPermissions)) {
            stopProvider();
        } else if (!super.running.get()) {
            startProvider();
        }
    }

    /**
     * The same id is used to register and unregister as a survey consumer and is passed to
     * showSurvey.
     */
    public String getSurveyConsumerId() {
        return KpiIdentity.of(TestType.VOICE).getId();
    }

    @Override
    public String[] getPermissions() {
        return requiredPermissions;
    }

    /**
     * Adds the voice events of this provider: the three it publishes, and the call state that each
     * call's session (VoiceCallSession2) listens to.
     */
    @Override
    public HashSet getListenedEvents() {
        HashSet listenedEvents = super.getListenedEvents();
        listenedEvents.add(StopReason.VOICE_CALL_HANGUP);
        listenedEvents.add(StopReason.VOICE_CALL_STARTED);
        listenedEvents.add(StopReason.VOICE_CALL_ENDED_NO_VSC);
        listenedEvents.add(StopReason.VOICE_CALL_STATE_CHANGED);
        return listenedEvents;
    }

    /**
     * Voice KPIs need both telephony and a voice-capable device.
     */
    @Override
    protected boolean isSupported() {
        if (TrafficStats2.isTelephonyAvailable(super.deviceInfo) && isVoiceCapable()) {
            return true;
        }
        return false;
    }

    /**
     * Returns early when already running; otherwise, if enabled and the requirements are met,
     * starts the base provider, marks it running, registers the receiver and survey consumer.
     */
    @Override
    public void startProvider() {
        if (super.running.get()) {
            Log2.warning("V3D-EQ-KPI-PROVIDER", "Voice service is already running");
            return;
        }
        if (isEnabled()) {
            Log2.info("V3D-EQ-VOICE-SLM", "Service is enabled");
            if (hasRequirements()) {
                super.startProvider();
                // The running flag is set before the receiver is registered, so
                // onPermissionsChange sees the provider as started.
                super.running.set(true);
                this.phoneStateReceiver = new PhoneStateReceiver();
                // One receiver object is registered for both actions, with one filter each;
                // stopProvider unregisters it with a single call.
                ContextCompat.registerReceiver(getContext(), this.phoneStateReceiver, new IntentFilter("android.intent.action.NEW_OUTGOING_CALL"), ContextCompat.RECEIVER_NOT_EXPORTED);
                ContextCompat.registerReceiver(getContext(), this.phoneStateReceiver, new IntentFilter("android.intent.action.PHONE_STATE"), ContextCompat.RECEIVER_NOT_EXPORTED);
                try {
                    SurveyService surveyManager = this.surveyProvider.getSurveyManager();
                    if (surveyManager != null) {
                        surveyManager.registerSurveyConsumer(getSurveyConsumerId(), this);
                    }
                } catch (CodedException e) {
                    Log2.debug("V3D-EQ-VOICE-SLM", "Can't add surveyConsumerInterface : " + e);
                }
                return;
            }
            Log2.info("V3D-EQ-VOICE-SLM", "Miss PROCESS_OUTGOING_CALLS & READ_PHONE_STATE permissions or phone capabilities");
            return;
        }
        Log2.info("V3D-EQ-VOICE-SLM", "Service is disabled");
    }

    /**
     * Unregisters the receiver and survey consumer, drops the active calls and the outgoing
     * timeout, and marks the provider stopped. Sessions in pendingCalls and their CallEndTask
     * timers are left to run.
     */
    @Override
    public void stopProvider() {
        Log2.info("V3D-EQ-VOICE-SLM", "stopProvider");
        super.stopProvider();
        if (this.phoneStateReceiver != null) {
            try {
                getContext().unregisterReceiver(this.phoneStateReceiver);
            } catch (IllegalArgumentException e) {
                Log2.debugWithThrowable("V3D-EQ-VOICE-SLM", e, "");
            }
            // Clearing the field makes any stale receiver unregister itself on its next broadcast,
            // as checked in onReceiveProtected.
            this.phoneStateReceiver = null;
            SparseArray calls = this.activeCalls;
            if (calls != null) {
                for (int i = 0; i < calls.size(); i++) {
                    ((VoiceCallSession2) calls.get(i)).cancelTimer();
                }
            }
        }
        try {
            SurveyService surveyManager = this.surveyProvider.getSurveyManager();
            if (surveyManager != null) {
                surveyManager.unregisterSurveyConsumer(getSurveyConsumerId());
            }
        } catch (CodedException e) {
            Log2.debug("V3D-EQ-VOICE-SLM", "Can't unregister surveyConsumerInterface : " + e);
        }
        this.activeCalls.clear();
        Timer timer = this.timeoutTimer;
        if (timer != null) {
            timer.cancel();
            this.timeoutTimer = null;
        }
        super.running.set(false);
    }

    @Override
    public void deliverSurvey(SurveyRequest surveyWorker, EQSurveyORM eQSurveyORM, int i) {
        Log2.info("V3D-EQ-VOICE-SLM", "onReceiveSurvey()");
        SurveyService surveyManager = this.surveyProvider.getSurveyManager();
        if (surveyWorker == null || surveyManager == null) {
            Log2.warning("V3D-EQ-VOICE-SLM", "No Survey Worker found");
            return;
        }
        Log2.info("V3D-EQ-VOICE-SLM", "Received survey Worker : " + surveyWorker);
        surveyManager.sendSurveyKpiDirect(surveyWorker, eQSurveyORM);
    }

    /**
     * Runs once after the redial delay for an ended call: takes it out of pendingCalls, stops
     * radio collection, finalizes the KPI again, saves it, settles the survey and publishes the
     * hang-up.
     */
    private class CallEndTask extends TimerTask {
        private VoiceCallSession2 call;

        private CallEndTask(VoiceCallSession2 session) {
            this.call = session;
        }

        @Override
        public void run() {
            // After removal, a redial can no longer flag this call.
            synchronized (VoiceKpiProvider2.getPendingCalls(VoiceKpiProvider2.this)) {
                VoiceKpiProvider2.getPendingCalls(VoiceKpiProvider2.this).remove(this.call);
            }
            this.call.stopRadioCollect();
            EQVoiceKpi kpi = this.call.finalizeSession();
            if (!VoiceKpiProvider2.this.isTaskRunning("EQVoiceTask")) {
                Log2.debug("V3D-EQ-VOICE-SLM", "No more callbacks for SSM voice: save Kpi");
                kpi.setExtraRadioCollected(true);
                VoiceKpiProvider2.getKpiStore(VoiceKpiProvider2.this).save(kpi, VoiceKpiProvider2.getSurveyProvider(VoiceKpiProvider2.this));
            } else {
                Log2.info("V3D-EQ-VOICE-SLM", "SSM Voice Task, do not save Kpi");
            }
            // Uses the provider's monitor, the same one onCallTerminated holds, so the survey is
            // asked and the flag cleared only once.
            synchronized (VoiceKpiProvider2.this) {
                if (VoiceKpiProvider2.checkSurveyPending(VoiceKpiProvider2.this)) {
                    VoiceKpiProvider2.askSurveyForEnd(VoiceKpiProvider2.this, kpi.getVoiceKpiPart().getEndId(), kpi.getScenarioId());
                    VoiceKpiProvider2.setSurveyPending(VoiceKpiProvider2.this, false);
                }
            }
            // Published after the save and the survey check, with the KPI from this second
            // finalize.
            VoiceKpiProvider2.this.publishEvent(StopReason.VOICE_CALL_HANGUP, new VoiceKpiEvent(kpi, this.call.getSubscription()), System.currentTimeMillis());
        }
    }

    /**
     * Moves call events onto the looper given to the provider, so receiveCallEvent always runs on
     * that thread whichever thread queued the event.
     */
    private static class VoiceLogHandler extends HandlerBase {
        VoiceLogHandler(VoiceKpiProvider2 voiceKpiProvider2, Looper looper) {
            super(voiceKpiProvider2, looper);
        }

        @Override
        public void dispatchMessage(Object obj, Message message) {
            handleVoiceLog((VoiceKpiProvider2) obj, message);
        }

        public void handleVoiceLog(VoiceKpiProvider2 voiceKpiProvider2, Message message) {
            // Message 400 is the only kind enqueueEvent sends; the list is copied before it is
            // passed on, and other message kinds are ignored.
            if (message.what == 400) {
                ArrayList events = new ArrayList();
                for (CallEvent callEvent : (List<CallEvent>) message.obj) {
                    events.add(callEvent);
                }
                VoiceKpiProvider2.dispatchNewLogs(voiceKpiProvider2, events);
            }
        }

        /**
         * Wraps one event in a list so that the handler path matches the list-based
         * onReceiveNewLog.
         */
        void enqueueEvent(CallEvent callEvent) {
            ArrayList events = new ArrayList();
            events.add(callEvent);
            sendMessage(obtainMessage(400, events));
        }
    }

    /**
     * Turns outgoing-call and phone-state broadcasts into CallEvent objects and passes them to the
     * provider.
     */
    public class PhoneStateReceiver extends ProtectedReceiver {
        public PhoneStateReceiver() {
        }

        @Override
        public void onReceiveProtected(Context context, Intent intent) {
            // A receiver that is no longer the provider's current one unregisters itself and
            // ignores the broadcast.
            if (VoiceKpiProvider2.getPhoneStateReceiver(VoiceKpiProvider2.this) == null || VoiceKpiProvider2.getPhoneStateReceiver(VoiceKpiProvider2.this) != this) {
                try {
                    VoiceKpiProvider2.this.getContext().unregisterReceiver(this);
                } catch (IllegalArgumentException e) {
                    Log2.debugWithThrowable("V3D-EQ-VOICE-SLM", e, "");
                }
            } else {
                String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                long currentTimeMillis = System.currentTimeMillis();
                String incomingNumber = intent.getStringExtra("incoming_number");
                // Incoming calls carry the number in "incoming_number"; outgoing-call broadcasts
                // use the PHONE_NUMBER extra instead.
                String number = incomingNumber == null ? intent.getStringExtra("android.intent.extra.PHONE_NUMBER") : incomingNumber;
                String action = intent.getAction();
                boolean outgoing = false;
                if (action != null) {
                    Log2.debug("V3D-EQ-KPI-PROVIDER", ">> :" + action);
                }
                if ("android.intent.action.NEW_OUTGOING_CALL".equals(action)) {
                    outgoing = true;
                }
                Log2.info("V3D-EQ-VOICE-SLM", "Service receive information (" + state + "," + (!VoiceKpiProvider2.getPermissionChecker(VoiceKpiProvider2.this).allows(PersonalDataType.PHONE_NUMBER) ? number : "") + "," + (outgoing ? "OUTGOING" : "INCOMING") + ")");
                // OFFHOOK and IDLE map directly; any other state, including a missing one, counts
                // as ALERT.
                CallState callState = TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state) ? CallState.OFFHOOK : TelephonyManager.EXTRA_STATE_IDLE.equals(state) ? CallState.IDLE : CallState.ALERT;
                // An outgoing-call broadcast always becomes a DIAL event and starts the 15 s
                // timeout, whatever the state extra holds.
                if (outgoing) {
                    Log2.info("V3D-EQ-VOICE-SLM", "Voice Log Event set OUTGOING");
                    CallEvent callEvent = new CallEvent(currentTimeMillis, 0, CallState.DIAL, number, EQDirection.OUTGOING, false);
                    VoiceKpiProvider2.dispatchOutgoingEvent(VoiceKpiProvider2.this, callEvent);
                } else if (callState == CallState.ALERT) {
                    Log2.info("V3D-EQ-VOICE-SLM", "Voice Log Event set INCOMING");
                    VoiceKpiProvider2.dispatchIncomingEvent(VoiceKpiProvider2.this, new CallEvent(currentTimeMillis, 0, callState, number, EQDirection.INCOMING, false));
                } else if (callState != CallState.IDLE || !NetworkUtils.isInCall(VoiceKpiProvider2.this.getContext().getApplicationContext())) {
                    Log2.info("V3D-EQ-VOICE-SLM", "Voice Log Event set UNKNOWN");
                    VoiceKpiProvider2.dispatchIncomingEvent(VoiceKpiProvider2.this, new CallEvent(currentTimeMillis, 0, callState, number, EQDirection.UNKNOWN, false));
                } else {
                    Log2.info("V3D-EQ-VOICE-SLM", "Receive idle state but detect a call from android API");
                }
            }
        }
    }
}
