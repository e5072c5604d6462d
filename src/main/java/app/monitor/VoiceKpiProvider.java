package app.monitor;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

import call.state.CallState;
import com.v3d.equalcore.internal.kpi.base.EQVoiceKpi;
import com.v3d.equalcore.internal.kpi.enums.EQDirection;
import com.v3d.equalcore.internal.survey.service.EQSurveyORM;
import event.kpi.DirectionalTransferEvent;
import event.kpi.VoiceKpiEvent;
import lifecycle.StopReason;
import app.exception.CodedException;
import app.exception.CodedWrappedException;
import location.client.LocationClient;
import logging.Log2;
import measurement.SessionMode;
import measurement.TestType;
import app.privacy.AnonymousFilter;
import sim.SimIdentifier;
import survey.SurveyService;
import survey.SurveyRequest;
import surveyapi.SurveyConsumerInterface;
import identity.KpiIdentity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Voice provider module, listens to the call states and produces voice KPIs from them
 */
public class VoiceKpiProvider extends BaseKpiProvider implements SurveyConsumerInterface {

    /**
     * The permissions required by this provider
     */
    private static final String[] requiredPermissions = {
        android.Manifest.permission.PROCESS_OUTGOING_CALLS,
        android.Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Feature name, for debug purpose
     */
    private static final String TAG = "V3D-EQ-VOICE-SLM";


    /**
     * The current calls
     */
    private final SparseArray<VoiceCallSession> mActiveCalls = new SparseArray<>();

    /**
     * The current setting from KPI provider
     */
    private final KpiProviderService mSettingsManager;

    /**
     * Object to abstract call with dependent classes
     */
    private final AnonymousFilter mCallbackFactory;

    private final Handler mHandler;

    /**
     * Our receiver to get informations on call state, put it as attribute to unregister it in stopService call
     */
    private PhoneStateReceiver mPhoneReceiver;

    /**
     * Detects the call (log based)
     */
    private OutgoingCallDetector mCallDetector;

    /**
     * Handle messages sent by internals
     */
    private final VoiceEventHandler mEventHandler;

    /**
     * True if we should ask for a survey
     */
    private boolean mSurveyPending = false;

    /**
     * Current call ID
     */
    private int mCurrentCallId = 0;

    /**
     * The timer to catch when we fail to get outgoing call information
     */
    private Timer mFailTimer;

    /**
     * Config parameters helper
     */
    private final TelephonyInternals mConfigHelper;

    /**
     * Store the external interface to kpi config manager
     */
    private final ManagerRegistry mKpiConfig;

    /**
     * Stores the produced KPIs
     */
    private final KpiStore mKpiStore;

    /**
     * GPS Location service
     */

    /**
     * Create a new voice KPI provider providing this application context
     * @param context the application context
     * @param settings The settings service to get config parameters from our host
     * @param callbackFactory Callbacks object
     * @param callbackList List of callbacks
     * @param helper Permission helper
     * @param eventCallback The event callback
     * @param looper The handling looper
     * @param host The settings manager to retrieve config update event
     */
    public VoiceKpiProvider(Context context, ConditionalSettings settings,
                            AnonymousFilter callbackFactory,
                            ConfigurationManager callbackList,
                            PermissionHelper helper,
                            KpiProviderService.KpiEventCallback eventCallback,
                            Looper looper,
                            KpiProviderService host,
                            LocationClient locationApi,
                            ManagerRegistry dispatcher) {

        // Super constructor
        super(context, settings, callbackList, helper, host, locationApi, looper,
                eventCallback, 2);

        mKpiConfig = dispatcher;

        mSettingsManager = host;

        mKpiStore = new KpiStore();

        // The READ_LOGS permission status is only logged
        int readLogPermission = context.checkCallingOrSelfPermission("android.permission.READ_LOGS");

        // Keep the looper
        mHandler = new Handler(looper);

        Log2.verbose(TAG, "READ_LOGS permission status : " + (readLogPermission == PackageManager.PERMISSION_GRANTED ? " granted" : " denied"));

        // Create the config helper
        mConfigHelper = new TelephonyInternals(telephonyManager);

        // The GPS collector shares this provider's KpiStore instance.

        // Voice handler
        mEventHandler = new VoiceEventHandler(this, looper);

        // callback factory
        mCallbackFactory = callbackFactory;

    }

    /**
     * An update from call detector
     */
    private void processLogs(ArrayList<CallEvent> events, boolean fromLogs) {

        Log2.debug(TAG, "onReceiveNewLog : " + events + " from logs : " + fromLogs);


        ArrayList<CallEvent> callsEvents = new ArrayList<>(events);

        if (fromLogs) {

            // Logs were more up to date than the phone broadcast, cancel the timer and terminate
            // the call
            cancelFailTimer();

            synchronized (mActiveCalls) {

                int callsNumber = mActiveCalls.size();

                // The scan for ended calls runs only when the log lists fewer calls than are
                // tracked. With an equal or larger count, no call is closed here.
                if (callsEvents.size() < callsNumber) {

                    // Some calls are terminated
                    int[] callKeys = new int[callsNumber];
                    for (int k = 0; k < callsNumber; k++) {
                        callKeys[k] = mActiveCalls.keyAt(k);
                    }
                    for (int i = 0; i < callsNumber; i++) {

                        // Check if the call is terminated
                        int idKey = callKeys[i];
                        // Key -1 is skipped. Each missing call gets a synthetic IDLE flagged as
                        // coming from the log, so it takes the normal IDLE path in
                        // handleCallEvent.
                        if (idKey != -1 && !isCallPresent(idKey, callsEvents)) {

                            Log2.info(TAG, "Log indicates the call is terminated");

                            // This call is terminated
                            CallEvent callEvent = new CallEvent(System.currentTimeMillis(), idKey, CallState.IDLE, null, EQDirection.UNKNOWN, true);
                            handleCallEvent(callEvent);
                        }
                    }
                } else {
                    Log2.info(TAG, "No call is terminated");
                }

            }


        }
        // For all log events
        for (CallEvent callEvent : events) {
            // Every event in the batch is processed after any synthetic terminations, whether it
            // came from logs or from broadcasts.
            handleCallEvent(callEvent);
        }
    }

    /**
     * Terminate a call and produce the result
     *
     * @param call The called object
     */
    private void finishCall(VoiceCallSession call) {

        Log2.verbose(TAG, "The call is terminated (" + call + ")");

        if (call != null) {

            // Get status from log
            ArrayList<String> errorCodes = mCallDetector.getErrorCodes(mActiveCalls != null && mActiveCalls.size() > 0, call.getIdleTime());
            ArrayList<Integer> failReasons = mCallDetector.getFailReasons(mActiveCalls != null && mActiveCalls.size() > 0, call.getIdleTime());

            call.stopCall(errorCodes, failReasons);

            // Stop collecting radio data
            call.stopRadioCollect();

            // Produce KPI
            EQVoiceKpi result = call.finalizeSession();
            // Set once the mode-3 block below has saved the KPI
            boolean savedWithGps = false;


            // check the GPS collection mode
            if (((ConditionalSettings) getConfig()).getStats().isActive() && !isTaskRunning("EQVoiceTask")) {

                // GPS mode 4 fixes a position after the call; mode 3 attaches the fixes gathered
                // during the call. Other modes add nothing here.
                if (((ConditionalSettings) getConfig()).getStats().getMode() == 4) {

                    Log2.verbose(TAG, "Start Gps on Mode : " + "ON_EVENT");

                    // Do fix G.P.S After Event
                    collectGps(result);

                } else if (((ConditionalSettings) getConfig()).getStats().getMode() == 3) {

                    //In Case of Gps Collect DURING EVENT, get the GPS collected DURING EVENT
                    if (!result.isExtraGpsCollected()) {

                        // The extra-GPS flag guards this block, so the KPI is saved here at most
                        // once for mode 3.
                        stopGpsCollection(result);

                        // Since GPS are now provided, indicate it in KPI
                        result.setExtraGpsCollected(true);

                        // Save the KPI
                        mKpiStore.save(result, mKpiConfig);
                        savedWithGps = true;
                    }
                }
            } else {
                // No GPS needed therefore, no need to collect extra for afters
                result.setExtraGpsCollected(true);
            }


            // Both stay -1 when validation fails. In requestSurvey, -1 matches no case, so the
            // "default" rule is used.
            int status;
            long scenarioId;

            // If KPI validation failed
            if (!call.validateNumber(errorCodes, failReasons, mCallbackFactory) && !isTaskRunning("EQVoiceTask")) {
                // unknown number
                Log2.info(TAG, "KPI not valid");
                Log2.debug(TAG, "Number = " + call.getPhoneNumber());
                Log2.debug(TAG, "Dialing = " + call.getStartTime());
                Log2.debug(TAG, "Establishing = " + call.getDialTime());
                Log2.debug(TAG, "Offhook = " + call.getOffhookTime());
                Log2.debug(TAG, "Alerting = " + call.getRingingTime());
                Log2.debug(TAG, "Active = " + call.getConnectedTime());
                Log2.debug(TAG, "Idle = " + call.getIdleTime());

                Log2.debug(TAG, "Logs = " + call.isRadioSwitched());

                status = -1;
                scenarioId = -1L;
            } else {

                // KPI is valid, take information from consolidated KPIs
                status = result.getVoiceKpiPart().getEndId();
                scenarioId = result.getScenarioId();

                // Notify listener
                Log2.info(TAG, "Result=" + result);
                Log2.debug(TAG, "Number = " + result.getVoiceKpiPart().getPhoneNumber());
                Log2.debug(TAG, "Dialing = " + call.getStartTime());
                Log2.debug(TAG, "Establishing = " + call.getDialTime());
                Log2.debug(TAG, "Offhook = " + call.getOffhookTime());
                Log2.debug(TAG, "Alerting = " + call.getRingingTime());
                Log2.debug(TAG, "Active = " + call.getConnectedTime());
                Log2.debug(TAG, "Idle = " + call.getIdleTime());


                Log2.debug(TAG, "Dialing = " + result.getVoiceKpiPart().getDialingTime());
                Log2.debug(TAG, "Establishing = " + result.getVoiceKpiPart().getEstablishingTime());
                Log2.debug(TAG, "Ringing = " + result.getVoiceKpiPart().getOutConnectedTime());
                Log2.debug(TAG, "Active = " + result.getVoiceKpiPart().getConnectedTimeAgg());
                Log2.debug(TAG, "Session time = " + result.getVoiceKpiPart().getOutSessionTime());
                Log2.debug(TAG, "Status = " + result.getVoiceKpiPart().getEndId());
                Log2.debug(TAG, "Direction = " + result.getVoiceKpiPart().getDirection());

                Log2.debug(TAG, "Logs = " + call.isRadioSwitched());

                // if SSM  shall not do callbacks
                if (!isTaskRunning("EQVoiceTask")) {
                    // A survey may be asked
                    mSurveyPending = true;
                } else {
                    Log2.info(TAG, "SSM Voice Task, do not add Kpi or show survey");
                }


                {
                    Log2.info(TAG, "Logs are enabled, or status calculation is disabled from config, don't launch call analysis for Jelly Bean process");
                    // Broadcast a VOICE_CALL_HANGUP event
                    publishEvent(StopReason.VOICE_CALL_HANGUP,
                            new VoiceKpiEvent(result, SimIdentifier.INVALID),
                            System.currentTimeMillis()
                    );

                    if (!isTaskRunning("EQVoiceTask")) {
                        Log2.debug(TAG, "No more callbacks for SSM voice: save Kpi");

                        // Since Call is closed we cannot do no more CallBacks on it
                        result.setExtraRadioCollected(true);

                        // Save the KPI, unless the mode-3 block already did
                        if (!savedWithGps) {
                            mKpiStore.save(result, mKpiConfig);
                        }
                    } else {
                        Log2.info(TAG, "SSM Voice Task, do not save Kpi");
                    }
                }


            }

            // If all calls are terminated
            if (mActiveCalls != null && mActiveCalls.size() == 0) {

                // If the call is in SSM, never show a survey
                if (!isTaskRunning("EQVoiceTask")) {

                    // No call analysis runs after the call here, so a pending survey is asked
                    // for now; mSurveyPending is cleared after the request whether or not a
                    // survey was shown.
                    if (mSurveyPending) {

                        // Request survey handling
                        requestSurvey(status, scenarioId);

                        // The survey has been asked
                        mSurveyPending = false;
                    }
                } else {
                    Log2.info(TAG, "SSM Voice Task, do not add Kpi or show survey");
                    // Reset survey Requested
                    mSurveyPending = false;
                }

                // Resetting mCurrentCallId to 0 sends the next broadcast-only call (id -1) back to
                // key 0.
                mActiveCalls.clear();

                // Clear our records
                mCurrentCallId = 0;
                mFailTimer = null;
            } else {
                Log2.debug(TAG, "The call has not been found in the list, no action");
            }
        }
    }

    /**
     * Handle a call event in order to construct a call object
     */
    private void handleCallEvent(CallEvent result) {

        // Id -1 marks a broadcast event with no log id. It is attached to the current call id.
        if (result.getCallId() == -1) {
            // Forced, get current
            Log2.debug(TAG, "Call id is unknown (-1), set the current call id (" + mCurrentCallId + ")");

            // An IDLE with nothing tracked is dropped here before it can be given a call id.
            if (result.getState() == CallState.IDLE && mActiveCalls.size() == 0) {
                // This case means: receive an IDLE status from log but no call is present in the list.
                // Here we can trash the call info : no action.
                return;
            }

            result.setCallId(mCurrentCallId);

        } else {

            // Set this call as current
            if (result.getCallId() > mCurrentCallId) {

                Log2.info(TAG, "Call ID (" + result.getCallId() + " is greater than the current call ID (" + mCurrentCallId + ")");

                // A log that reports a higher id takes over the session the broadcast path created
                // under key 0, so both sources keep updating one session. Only key 0 is moved. For
                // example, a broadcast-created session at key 0 and a log id of 2 leave the
                // session at key 2, with mCurrentCallId then set to 2.
                VoiceCallSession tmp = mActiveCalls.get(0);
                if (tmp != null) {
                    mActiveCalls.remove(0);
                    mActiveCalls.put(result.getCallId(), tmp);
                }
            }
            // mCurrentCallId follows the latest explicit id, even when that id is lower than the
            // current one.
            mCurrentCallId = result.getCallId();
        }

        // Get the call object
        VoiceCallSession curCallObj = mActiveCalls.get(result.getCallId());
        if (curCallObj == null) {

            Log2.info(TAG, "Call (" + result.getCallId() + ") not found in the list");

            // The KPI object exists before the state check, so during-event GPS (mode 3) starts on
            // the first event seen for a call id.
            EQVoiceKpi res = new EQVoiceKpi(SessionMode.SLM);

            // create new GPS fix
            if (((ConditionalSettings) getConfig()).getStats().isActive() && ((ConditionalSettings) getConfig()).getStats().getMode() == 3) {

                Log2.verbose(TAG, "Start GPs on Mode : During Event");

                // Collect G.P.S fixes
                if (!isTaskRunning("EQVoiceTask")) startGpsCollection(res);
            }


            // IDLE never opens a session; only a non-idle state creates one.
            if (result.getState() != CallState.IDLE) {
                // Create a new call
                Log2.info(TAG, "Create a new call");


                VoiceCallTypeResolver typeResolver = new VoiceCallTypeResolver(mConfigHelper);

                //Create a Call object
                curCallObj = new VoiceCallSession(getContext(), SessionMode.SLM, result.getDirection(),
                        result.getCallId(), result.getTimestamp(), result.getTimestamp(),
                        res,
                        new UsageCalculator(), new VolteCallClassifier(typeResolver),
                        new VoiceEventRecorder(typeResolver, new VoiceCallSettings(getContext().getContentResolver())), typeResolver, new KpiEventChecker(),
                        new VoiceKpiWriter(), mSettingsManager, mCallbackFactory);

                // Put the call in the map and broadcast a started call event
                mActiveCalls.put(result.getCallId(), curCallObj);
                // VOICE_CALL_STARTED is broadcast once per created session, carrying the event's
                // own timestamp.
                publishEvent(StopReason.VOICE_CALL_STARTED, new DirectionalTransferEvent(result.getTimestamp(), result.getNumber(), result.getDirection()), System.currentTimeMillis());
            } else {
                Log2.info(TAG, "Received an IDLE status without ongoing call, do nothing");
            }
        }

        // If the mCall has been created, process its state
        if (curCallObj != null) {


            // Log activated
            if (result.isFromLog()) {
                // Once any log event reaches a session, it stays marked as radio switched.
                curCallObj.setRadioSwitched(true);
            }

            Log2.info(TAG, "logEnable:" + curCallObj.isRadioSwitched());

            // Report radio kpi data
            curCallObj.reportRadioKpi(System.currentTimeMillis(), result.getState());

            // Report phone number
            curCallObj.setPhoneNumber(result.getNumber());

            // Used to select CallState flow.
            curCallObj.setDirection(result.getDirection());

            // Get the call state
            switch (result.getState()) {
                case INCOME:
                case ALERT:

                    // keep ringing time only if from logs
                    if (result.isFromLog() && curCallObj.getRingingTime() == 0) {
                        // Setup time is taken only from log events, and only while no ringing time
                        // has been recorded.
                        curCallObj.setSetupTime(result.getTimestamp());
                    }
                    break;
                case ACTIVE:
                    // Only the first ACTIVE sets the connect time; later ones keep the original.
                    if (curCallObj.getConnectedTime() == 0) {
                        curCallObj.setConnectTime(result.getTimestamp());
                    }
                    break;

                case OFFHOOK:
                    curCallObj.setOffhookTime(result.getTimestamp());
                    break;

                case DIAL:
                    if (result.isFromLog()) {

                        // From logs, the first DIAL sets the start time and a repeated DIAL sets
                        // the dial time. The stored state records that DIAL was seen.
                        if (curCallObj.getCallState() == result.getState().ordinal()) {
                            curCallObj.setDialTime(result.getTimestamp());
                        } else {
                            // first dialing state
                            Log2.verbose(TAG, "Set dialing start");
                            curCallObj.setStartTime(result.getTimestamp());
                        }
                        curCallObj.setCallState(result.getState().ordinal());
                        return;
                    }

                    break;

                case IDLE:
                    // The muted flag marks the session as stopped before its idle time is
                    // recorded.
                    if (result.isMuted()) {
                        curCallObj.setStopped(true);
                    }
                    curCallObj.setIdleTime(result.getTimestamp());

                    // The session is taken out of mActiveCalls before finishCall runs. finishCall
                    // therefore sees only the remaining calls, and its all-terminated branch fires
                    // when this was the last one.
                    curCallObj.release();

                    // Always Remove the call
                    mActiveCalls.remove(result.getCallId());

                    // Finish the call on the handler
                    VoiceCallSession toFinish = curCallObj;
                    // Finishing is queued on the handler's looper rather than run inline, so it
                    // happens after the current event batch returns.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finishCall(toFinish);

                        }
                    }, 500);
                    break;

                // The fail timer sends this event with id 0, so it only reaches a session still
                // keyed 0. A session already moved to a log id is left untouched.
                case TIMEOUT_IDLE:
                    // TIMEOUT_IDLE: NEW_OUTGOING_CALL has been received and the fail timer expired

                    // IF we receive an OFFHOOK, consider the call
                    if (curCallObj.getOffhookTime() > 0) {

                        Log2.verbose(TAG, "TIMEOUT_IDLE : OffHook received : consolidate call");

                        // Set endTime in the Call object
                        curCallObj.setIdleTime(result.getTimestamp());

                        curCallObj.release();

                        // Remove the call
                        mActiveCalls.remove(result.getCallId());

                        // Return the result call
                        finishCall(curCallObj);
                    } else {

                        // Without OFFHOOK the session is dropped and no KPI is produced.
                        Log2.verbose(TAG, "TIMEOUT_IDLE : No OffHook : trash call");

                        // Remove the call
                        mActiveCalls.remove(result.getCallId());
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Check if a call is present in the list
     *
     * @param idcall   The call id to check
     * @param listCall The list of calls
     * @return true if the current call is present, false otherwise
     */
    private boolean isCallPresent(int idcall, ArrayList<CallEvent> listCall) {

        Log2.debug(TAG, "isCallPresent : " + idcall + "; CallList : " + listCall);

        if (listCall != null) {
            // For each call
            for (CallEvent callEvent : listCall) {

                Log2.debug(TAG, "compare with call id in call list : " + callEvent.getCallId());

                // Check if the call is in the free list
                if (callEvent.getCallId() == idcall) {
                    return true;
                }
            }
        }

        Log2.debug(TAG, "No more Call detected");

        return false;
    }

    /**
     * Dispatch a call event
     *
     * @param result The call event
     */
    private void dispatchCallEvent(CallEvent result) {

        // Clear the timer
        cancelFailTimer();

        // Only ALERT, OFFHOOK and IDLE are forwarded
        switch (result.getState()) {

            // Every broadcast cancels the fail timer, but only OFFHOOK, ALERT and IDLE reach the
            // handler. Other states are discarded.
            case OFFHOOK:
            case ALERT:
                this.mEventHandler.sendCallEvent(result);
                break;

            case IDLE:
                // Check if some calls exists
                synchronized (mActiveCalls) {
                    // A broadcast IDLE is forwarded only while at least one call is tracked.
                    if (mActiveCalls.size() > 0) {
                        this.mEventHandler.sendCallEvent(result);
                    } else {
                        Log2.warning(TAG, "We received a IDLE status with no call in the list");
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Start a fail timer, waiting for phone broadcast
     * @param result The new outgoing call
     */
    private void onNewOutgoingCall(CallEvent result) {

        // Clear the timer
        cancelFailTimer();

        Log2.debug(TAG, "onNewOutgoingCall");

        // Start the fail timer, it will call a fail in 30 secs
        // except if a phone broadcast is received
        mFailTimer = new Timer("TIMER_VoiceKpiProvider_StartFailOutgoingCallDetection_" + System.currentTimeMillis());


        // After 30 000 ms the TIMEOUT_IDLE goes through the handler, so it is processed on the
        // looper thread, not the timer thread.
        mFailTimer.schedule(new TimerTask() {

            @Override
            public void run() {

                Log2.verbose(TAG, "Timer reached : send TIMEOUT_IDLE");

                // get the current time to sync the call
                long timestamp = System.currentTimeMillis();

                VoiceKpiProvider.this.mEventHandler.sendCallEvent(new CallEvent(timestamp, 0, CallState.TIMEOUT_IDLE, null, EQDirection.UNKNOWN, false, true));
            }
        }, 30 * 1000);


        // The DIAL event is sent only after the fail timer is armed.
        mEventHandler.sendCallEvent(result);
    }

    /**
     * A log error event
     *
     * @param errors The errors
     */
    private void onLogErrorFromHandler(ArrayList<Integer> errors) {

        // Any non-null list cancels the fail timer, even an empty one.
        if (errors != null) {
            // Clear the timer
            cancelFailTimer();
            Log2.info(TAG, "Receive a error for the last call (" + errors + ")");
        }
    }


    /**
     * A log error event
     *
     * @param errors The errors
     */
    private void onLogErrorList(ArrayList<String> errors) {

        // Any non-null list cancels the fail timer, even an empty one.
        if (errors != null) {
            // Clear the timer
            cancelFailTimer();
            Log2.info(TAG, "Receive a error for the last call (" + errors + ")");
        }
    }


    /**
     * Cancel the fail timer
     */
    private void cancelFailTimer() {

        // Stop the fail timer
        if (mFailTimer != null) {
            mFailTimer.cancel();
        }
    }

    /**
     * Check if the hardware is able to run call
     *
     * @return true if telephony is available, false otherwise
     */
    private boolean isVoiceCapable() {
        return telephonyManager.isVoiceCapable();
    }


    /**
     * Terminate all calls
     */
    private void terminateAllCalls() {

        synchronized (mActiveCalls) {

            // Take all calls and push them as finished

            int callsNumber = mActiveCalls.size();

            // For each element call
            int[] callKeys = new int[callsNumber];
            for (int k = 0; k < callsNumber; k++) {
                callKeys[k] = mActiveCalls.keyAt(k);
            }
            for (int i = 0; i < callsNumber; i++) {

                // Get the call item
                int idKey = callKeys[i];

                // This call is terminated
                Log2.info(TAG, "Log indicates the call is terminated");

                // This call is terminated
                CallEvent callEvent = new CallEvent(System.currentTimeMillis(),
                        idKey,
                        CallState.IDLE,
                        null,
                        EQDirection.UNKNOWN,
                        true);

                handleCallEvent(callEvent);
            }

        }
    }

    /**
     * Send a upload survey action
     *
     * @param callState The state of the last call
     * @param scenarioId the associated scenario id
     */
    private void requestSurvey(int callState, long scenarioId) {

        Log2.verbose(TAG, "ask for survey (" + callState + ", " + mSurveyPending + ")");
        // Check if we should start the process
        if (mSurveyPending) {

            // Status codes 0 to 5 map to rule names. Any other value, including -1, keeps
            // "default".
            String ruleName = "default";

            // Switch on the call status
            switch (callState) {

                case 0:
                    ruleName = "unknown";
                    break;
                case 1:
                    ruleName = "success";
                    break;
                case 3:
                    ruleName = "drop";
                    break;
                case 2:
                    ruleName = "caf";
                    break;
                case 4:
                    ruleName = "connected";
                    break;
                case 5:
                    ruleName = "notconnected";
                    break;
            }

            // Retrieve the rule for this status
            CellDescriptor cellDescriptor = ((ConditionalSettings) getConfig()).getRule(ruleName);

            // If none, use default
            if (cellDescriptor == null) {
                // A status with no rule of its own falls back to "default". For example, status 3
                // with no "drop" rule uses "default".
                cellDescriptor = ((ConditionalSettings) getConfig()).getRule("default");
            }

            SurveyService surveyManager = mKpiConfig.getSurveyManager();

            // Show the survey
            if (cellDescriptor != null && surveyManager != null) {
                try {
                    // The second id is the rule type plus 1000; for example, type 5 gives 1005.
                    surveyManager.showSurvey(
                            TestType.VOICE, SessionMode.SLM, scenarioId,
                            cellDescriptor.getType(),
                            cellDescriptor.getType() + 1000,
                            getVoiceSurveyKey()
                    );
                } catch (CodedWrappedException e) {
                    Log2.debugWithThrowable(TAG, e, "");
                }
            }
        }
    }

    @Override
    public void onPermissionsChange() {

        Log2.info(TAG, "alertPermissionsChange()");

        // The provider stops when the service is disabled or any required permission is missing.
        // It starts again only if it is not already running.
        if (!isEnabled() || !permissionHelper.arePermissionsGranted(requiredPermissions)) {
            stopProvider();
        } else {
            if (!running.get()) {
                startProvider();
            }
        }
    }

    /**
     * Registration, removal and survey display all use this key, so they must stay the same.
     */
    public String getVoiceSurveyKey() {
        return KpiIdentity.of(TestType.VOICE).getId();
    }

    @Override
    public String[] getRequiredPermissions() {
        return requiredPermissions;
    }

    @Override
    public HashSet getListenedEvents() {
        // Both voice events are added to the event types of the base class.
        HashSet events = super.getListenedEvents();
        events.add(StopReason.VOICE_CALL_HANGUP);
        events.add(StopReason.VOICE_CALL_STARTED);
        return events;
    }

    //  *********************************************************************************************
    //  ALL LIFECYCLE
    //  *********************************************************************************************

    @Override
    protected boolean isSupported() {
        // Network is capable and the device can make calls
        return TrafficStats2.isTelephonyAvailable(deviceInfo) && isVoiceCapable();
    }

    @Override
    public synchronized void startProvider() {

        if (running.get()) {
            Log2.warning("V3D-EQ-KPI-PROVIDER", "Voice service is already running");
        } else if (isEnabled()) {
            Log2.info(TAG, "Service is enabled");

            // Check the permissions
            if (hasRequirements()) {
                // running is set before super.startProvider runs, so a second start while this
                // one is in progress sees the provider as running.
                running.set(true);

                super.startProvider();

                // Listen to logs
                mCallDetector = new OutgoingCallDetector(getContext(), mEventHandler);
                mCallDetector.start();

                // Register to all phone state events
                mPhoneReceiver = new PhoneStateReceiver();
                // One receiver is registered with two filters. The single unregisterReceiver call
                // in stopProvider removes both.
                ContextCompat.registerReceiver(getContext(), mPhoneReceiver, new IntentFilter(android.telephony.TelephonyManager.ACTION_PHONE_STATE_CHANGED), ContextCompat.RECEIVER_NOT_EXPORTED);
                ContextCompat.registerReceiver(getContext(), mPhoneReceiver, new IntentFilter("android.intent.action.NEW_OUTGOING_CALL"), ContextCompat.RECEIVER_NOT_EXPORTED);

                try {

                    // Add a survey consumer interface
                    SurveyService surveyManager = mKpiConfig.getSurveyManager();
                    if (surveyManager != null) {
                        surveyManager.registerSurveyConsumer(getVoiceSurveyKey(), this);
                    }

                } catch (CodedException e) {
                    Log2.debug(TAG, "Can't add surveyConsumerInterface : " + e);
                }

            } else {
                // We can't listen to system messages
                Log2.info(TAG, "Miss PROCESS_OUTGOING_CALLS & READ_PHONE_STATE permissions or phone capabilities");
            }

        } else {
            Log2.info(TAG, "Service is disabled");
        }
    }

    @Override
    public synchronized void stopProvider() {

        Log2.info(TAG, "stopProvider");

        super.stopProvider();

        // Close the receiver
        if (mPhoneReceiver != null) {

            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered; that case is only logged.
            try {
                // Stop service listening
                getContext().unregisterReceiver(mPhoneReceiver);

            } catch (IllegalArgumentException ignored) {
                Log2.debugWithThrowable(TAG, ignored, "");
            }
            mPhoneReceiver = null;
        }

        try {

            // Remove ourselves as survey consumer
            SurveyService surveyManager = mKpiConfig.getSurveyManager();
            if (surveyManager != null) {
                surveyManager.unregisterSurveyConsumer(getVoiceSurveyKey());
            }

        } catch (CodedException e) {
            Log2.debug(TAG, "Can't unregister surveyConsumerInterface : " + e);
        }

        // Calls still tracked are dropped without producing a KPI.
        mActiveCalls.clear();

        if (mFailTimer != null) {
            mFailTimer.cancel();
            mFailTimer = null;
        }

        // Disable our component status
        running.set(false);
    }

    /**
     * Forwards a received survey to the survey manager
     */
    @Override
    public void deliverSurvey(SurveyRequest worker, EQSurveyORM callObject, int value) {

        Log2.info(TAG, "onReceiveSurvey()");

        SurveyService surveyManager = mKpiConfig.getSurveyManager();
        if (worker != null && surveyManager != null) {
            Log2.info(TAG, "Received survey Worker : " + worker);

            surveyManager.sendSurveyKpiDirect(worker, callObject);

        } else {
            Log2.warning(TAG, "No Survey Worker found");
        }
    }

    /**
     * Phone state receiver
     */
    public class PhoneStateReceiver extends ProtectedReceiver {


        @Override
        public void onReceiveProtected(Context context, Intent intent) {

            // An instance that is no longer the current receiver, such as one left from an earlier
            // start, unregisters itself and ignores the intent.
            if (mPhoneReceiver == null || mPhoneReceiver != this) {

                // A listener still exists, remove it
                try {
                    // Stop service listening
                    getContext().unregisterReceiver(this);

                } catch (IllegalArgumentException ignored) {
                    Log2.debugWithThrowable(TAG, ignored, "");
                }
                return;
            }

            // Get PHONE_STATE and NUMBER
            final String phoneState = intent.getStringExtra(android.telephony.TelephonyManager.EXTRA_STATE);
            final long timestamp = System.currentTimeMillis();
            // The incoming-number extra is read first, falling back to the outgoing-call number
            // extra.
            String number = intent.getStringExtra(android.telephony.TelephonyManager.EXTRA_INCOMING_NUMBER);

            if (number == null) {
                number = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
            }

            final String action = intent.getAction();
            if (action != null) {
                Log2.debug("V3D-EQ-KPI-PROVIDER", ">> :" + action);
            }

            // If this is an outgoing notification
            boolean outgoingCall = "android.intent.action.NEW_OUTGOING_CALL".equals(action);

            Log2.info(TAG, "Service receive information (" + phoneState + "," + number + "," + (outgoingCall ? "OUTGOING" : "INCOMING") + ")");


            // Update the current state
            CallState state;
            // Any state other than OFFHOOK or IDLE, including a missing one, is treated as ALERT.
            if (android.telephony.TelephonyManager.EXTRA_STATE_OFFHOOK.equals(phoneState)) {
                state = CallState.OFFHOOK;
            } else if (android.telephony.TelephonyManager.EXTRA_STATE_IDLE.equals(phoneState)) {
                state = CallState.IDLE;
            } else {
                state = CallState.ALERT;
            }

            // The outgoing check comes before the state check, because NEW_OUTGOING_CALL carries
            // no phone state. Its DIAL event uses id -1 so handleCallEvent resolves it to the
            // current call id.
            if (outgoingCall) {
                // The direction of this message is outgoing
                Log2.info(TAG, "Voice Log Event set OUTGOING");

                // Construct the event with the default id, no log is used
                final CallEvent callEvent = new CallEvent(timestamp, -1, CallState.DIAL, number, EQDirection.OUTGOING, false);

                // Start the outgoing call detection
                onNewOutgoingCall(callEvent);


            } else if (state == CallState.ALERT) {
                // The direction of this message is incoming
                Log2.info(TAG, "Voice Log Event set INCOMING");


                // Construct the event with the default id, no log is used
                final CallEvent callEvent = new CallEvent(timestamp, -1, state, number, EQDirection.INCOMING, false);

                // Notify the event
                dispatchCallEvent(callEvent);
            } else {

                // Check if a call is in place (because in some cases, an idle can be sent
                if (state == CallState.IDLE && NetworkUtils.isInCall(getContext().getApplicationContext())) {
                    // An IDLE is ignored while the platform still reports a call in progress.
                    Log2.info(TAG, "Receive idle state but detect a call from android API");
                    return;
                }

                // The direction of this message is unknown
                Log2.info(TAG, "Voice Log Event set UNKNOWN");

                // Construct the event with the current call id, no log is used
                final CallEvent callEvent = new CallEvent(timestamp, mCurrentCallId, state, number, EQDirection.UNKNOWN, false);

                // Notify the event
                dispatchCallEvent(callEvent);
            }

        }
    }

    /**
     * Handles the voice kpi
     */
    public static class VoiceEventHandler extends HandlerBase {

        /**
         * Call events from logs
         */
        private final int MSG_CALL_EVENT = 100;

        /**
         * Receive a list of error codes
         */
        private final int MSG_LOGS = 200;

        /**
         * Clear request
         */
        private final int MSG_CLEAR = 300;

        /**
         * Call event update
         */
        private final int MSG_CALL_EVENTS = 400;

        /**
         * Receive a list of error logs
         */
        private final int MSG_ERROR_LOGS = 500;


        /**
         * @param receiver The receiver provider
         * @param looper   The handling looper
         */
        VoiceEventHandler(VoiceKpiProvider receiver, Looper looper) {
            super(receiver, looper);
        }


        public void dispatchMessage(VoiceKpiProvider receiver, Message msg) {
            switch (msg.what) {
                case MSG_CALL_EVENTS:

                    // Get the list of call event
                    ArrayList<CallEvent> callEventsList = new ArrayList<>();
                    // Each payload is copied into a new list before processing, so the provider
                    // never works on the sender's list.
                    List<CallEvent> originalList =
                            (List<CallEvent>) msg.obj;
                    for (CallEvent event : originalList) {
                        callEventsList.add(event);
                    }

                    // Process the call event with a non logs
                    receiver.processLogs(callEventsList, false);
                    break;

                // Despite the name, MSG_CALL_EVENT carries the batches from sendCallEvents and is
                // processed as log events (fromLogs true). MSG_CALL_EVENTS carries single
                // broadcast events and is processed as non-log events.
                case MSG_CALL_EVENT:

                    // Get the list of call event
                    ArrayList<CallEvent> logsList = new ArrayList<>();
                    originalList =
                            (List<CallEvent>) msg.obj;
                    for (CallEvent event : originalList) {
                        logsList.add(event);
                    }

                    receiver.processLogs(logsList, true);
                    break;

                case MSG_CLEAR:

                    // MSG_CLEAR ends every tracked call by synthesizing a log IDLE for each.
                    receiver.terminateAllCalls();
                    break;

                case MSG_LOGS:

                    // Get the list of errors
                    ArrayList<Integer> errorList = new ArrayList<>();
                    List<Integer> originalErrorList = (List<Integer>) msg.obj;

                    for (Integer event : originalErrorList) {
                        errorList.add(event);
                    }

                    // Get the list of the error with the handler thread
                    receiver.onLogErrorFromHandler(errorList);
                    break;

                case MSG_ERROR_LOGS:

                    // Get the list of errors
                    ArrayList<String> errorListString = new ArrayList<>();
                    List<String> originalErrorListString = (List<String>) msg.obj;

                    for (String event : originalErrorListString) {
                        errorListString.add(event);
                    }

                    // Get the list of the error with the handler thread
                    receiver.onLogErrorList(errorListString);
                    break;

                default:
                    break;
            }
        }

        @Override
        public void dispatchMessage(Object receiver, Message msg) {
            dispatchMessage((VoiceKpiProvider) receiver, msg);
        }

        /**
         * Send a list of error codes
         *
         * @param msgs The messages to send
         */
        public void sendLogs(ArrayList<Integer> msgs) {
            // Notify the new logs
            sendMessage(obtainMessage(MSG_LOGS, msgs));
        }

        /**
         * Send a list of call events from logs
         *
         * @param msgs The messages to send
         */
        public void sendCallEvents(List<CallEvent> msgs) {
            // Notify the new logs
            sendMessage(obtainMessage(MSG_CALL_EVENT, msgs));
        }

        /**
         * A single broadcast event is wrapped in a list so it takes the same MSG_CALL_EVENTS path
         * as a batch.
         */
        void sendCallEvent(CallEvent result) {

            List<CallEvent> msgs = new ArrayList<>();
            msgs.add(result);

            // Send events
            sendMessage(obtainMessage(MSG_CALL_EVENTS, msgs));
        }

        /**
         * Send clear
         */
        public void sendClear() {
            // Send a clear message
            sendEmptyMessage(MSG_CLEAR);
        }

        /**
         * Send a list of error logs
         *
         * @param msgs The messages to send
         */
        public void sendErrorLogs(ArrayList<String> msgs) {
            sendMessage(obtainMessage(MSG_ERROR_LOGS, msgs));
        }
    }
}
