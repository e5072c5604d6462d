/*
 * Tracks a single voice call and turns its timestamps, error codes and the radio and Wi-Fi events
 * recorded during it into an EQVoiceKpi. The constructor fills KPI defaults, starts network-info
 * and radio-event collection and hands the session to the host. Setters then record call
 * milestones, and onKpiEvent and reportRadioKpi push snapshots into the VoiceEventRecorder.
 * stopCall merges error codes and fills missing end times. finalizeSession derives durations, the
 * end id, CS fallback, call type and fast return from that shared state, so the timestamps must be
 * set before it runs. release and stopRadioCollect stop the two collections separately.
 */
package app.monitor;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.v3d.equalcore.internal.kpi.base.EQSnapshotKpi;
import com.v3d.equalcore.internal.kpi.base.EQVoiceKpi;
import com.v3d.equalcore.internal.kpi.enums.EQDirection;
import com.v3d.equalcore.internal.kpi.enums.EQMultiRabStatus;
import com.v3d.equalcore.internal.kpi.part.EQRadioEventKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQRadioKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQWiFiKpiPart;
import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;

import voice.ErrorCode;
import call.state.CallState;
import lifecycle.StopReason;
import logging.Log2;
import network.NetworkTechnology;
import app.privacy.AnonymousFilter;
import app.privacy.PersonalDataType;
import measurement.SessionMode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Implements CallSessionListener, so the host can reach this session through onKpiEvent,
 * getSubscribedEvents and getServiceName.
 */
class VoiceCallSession implements CallSessionListener {
    private final KpiProviderService host;
    private final Context context;
    private final KpiEventChecker scenarioProvider;
    private final VoiceEventRecorder networkReporter;
    /**
     * Radio events gathered for the whole call. computeFastReturnTime and computeCsFallbackTime
     * hold this object's monitor while they iterate its list.
     */
    private final EQRadioEventKpiPart radioEvents;
    private final UsageCalculator usageCalculator;
    private final VolteCallClassifier callTypeResolver;
    private final VoiceCallTypeResolver callStateProvider;
    private final VoiceKpiWriter voiceKpiWriter;
    private final AnonymousFilter privacySettings;
    private final String logTag = "V3D-EQ-VOICE-SLM";
    /**
     * Stored by setCallState and returned unchanged by getCallState.
     */
    private int callState;
    /**
     * The first non-null number wins; see setPhoneNumber. equals, the call-log lookups,
     * validateNumber and the privacy fields in finalizeSession all read it.
     */
    private String phoneNumber;
    /**
     * Starts as the constructor value. setDirection may replace it, and finalizeSession may
     * resolve it from the call log when the KPI direction key is still UNKNOWN.
     */
    private EQDirection direction;
    private int scenarioType;

    /**
     * Call milestones in milliseconds, on the same clock that stopCall uses through
     * System.currentTimeMillis. A value of 0 means "not set", and finalizeSession skips any
     * difference that involves an unset value.
     */
    private long dialTime;
    /**
     * Alerting time, written through setSetupTime. computeEndId uses it to tell DROP (ringingTime
     * > 0) from CAF.
     */
    private long ringingTime = 0;
    private long connectTime;
    private long offhookTime;
    private long idleTime;

    private boolean radioSwitched;

    /**
     * Error management !
     */

    private String errorsText;
    /**
     * Raw list. addErrorCodes puts only Integer codes here.
     */
    private ArrayList errorCodes;
    /**
     * Raw list. addErrorCodes puts only String reasons here.
     */
    private ArrayList errorReasons;
    /**
     * ErrorCode matched by ErrorCodeRules from the joined codes. It stays null until
     * validateNumber or finalizeSession finds a match, and finalizeSession reuses a value that is
     * already set.
     */
    private ErrorCode specialStatus = null;


    private EQVoiceKpi kpi;
    private long startTime;
    /**
     * finalizeSession appends "error_codes=..." here on every run, so a second run would append a
     * second copy.
     */
    private StringBuffer terminationCode = new StringBuffer();

    private boolean volte = false;
    private boolean stopped = false;

    VoiceCallSession(Context context, SessionMode sessionMode, EQDirection direction, int scenarioType, long timestamp, long sessionStartRadioTimestamp,
              EQVoiceKpi kpi, UsageCalculator calculatorProvider, VolteCallClassifier vowifiClassifierProvider, VoiceEventRecorder eventReporter, VoiceCallTypeResolver callStateProvider,
              KpiEventChecker scenarioProvider, VoiceKpiWriter writer, KpiProviderService hostProvider, AnonymousFilter anonymousFilter) {
        // Keeps the application context, which lives as long as the process, for the telephony
        // service and content-resolver lookups made later.
        this.context = context.getApplicationContext();
        this.direction = direction;
        this.errorsText = "";
        this.scenarioType = scenarioType;
        this.kpi = kpi;
        this.host = hostProvider;
        this.privacySettings = anonymousFilter;
        // Default KPI fields are filled from the start timestamps before any collection begins.
        KpiCollector.getInstance().fillFullKpiDefault(kpi, timestamp, sessionStartRadioTimestamp, hostProvider);
        this.usageCalculator = calculatorProvider;
        this.callTypeResolver = vowifiClassifierProvider;

        this.networkReporter = eventReporter;
        this.callStateProvider = callStateProvider;
        this.scenarioProvider = scenarioProvider;
        this.voiceKpiWriter = writer;

        /*
            Start collecting for all KPI NetworkInfos : Radio and Wifi !
         */
        hostProvider.startCollecting(kpi.getNetworkInfos());
        // Passes this session to the host. release makes the matching notifyProvidersChanged call
        // for the same session.
        hostProvider.notifyProvidersUpdated(this);
        // The direction key is written into the KPI only here and in finalizeSession. Later
        // setDirection calls change the field but not this key, so finalizeSession's UNKNOWN check
        // sees the constructor value.
        this.kpi.getVoiceKpiPart().setDirection(direction.getKey());

        // Both lists start empty, so addErrorCodes always finds them allocated.
        errorCodes = new ArrayList<>();
        errorReasons = new ArrayList<>();
        /*
            Start collecting all radio events of the call.
         */
        radioEvents = new EQRadioEventKpiPart();
        // Radio events have their own collection. release does not stop it; stopRadioCollect does.
        hostProvider.startCollecting(radioEvents);
    }

    //release things
    void release(){
        // Radio event collection started in the constructor is not stopped here. stopRadioCollect
        // does that.
        KpiCollector.getInstance().fillEndKpiCustom(kpi, host);
        // Network-info collection stops only after fillEndKpiCustom has written the end values
        // into the KPI.
        host.stopCollecting(kpi.getNetworkInfos());
        host.notifyProvidersChanged(this);
        // Wi-Fi and VoWiFi time come from the events already recorded by networkReporter, so they
        // cover only what arrived before release.
        applyWifiTime(kpi);
    }

    //change call state
    void setCallState(int callState) {
        this.callState = callState;
    }

    int getCallState() {
        return this.callState;
    }

    //change call direction; OUTGOING always wins, otherwise only an UNKNOWN direction is replaced
    public void setDirection(EQDirection direction) {
        Log2.info(logTag, "set Direction Status: " + direction + " current:" + this.direction);
        // For example, INCOMING followed by OUTGOING ends as OUTGOING, while OUTGOING followed by
        // INCOMING stays OUTGOING.
        if (direction == EQDirection.OUTGOING) {
            this.direction = direction;
        } else if (this.direction == EQDirection.UNKNOWN) {
            this.direction = direction;
        }
        Log2.info(logTag, "current Direction Status: " + this.direction);

    }

    //get the phone number
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Keeps the first non-null number. Later values and nulls are ignored.
     */
    public void setPhoneNumber(String value) {
        if (value != null) {
            if (phoneNumber == null) {
                phoneNumber = value;
            }
        }
    }

    long getDialTime() {
        return dialTime;
    }

    void setDialTime(long dialTime) {
        this.dialTime = dialTime;
    }

    public long getRingingTime() {
        return ringingTime;
    }

    /**
     * Sets ringingTime, the alerting moment. A value above 0 turns an error end into a DROP rather
     * than a CAF in computeEndId.
     */
    public void setSetupTime(long value) {
        this.ringingTime = value;
    }

    public long getConnectedTime() {
        return connectTime;
    }

    public void setConnectTime(long value) {
        this.connectTime = value;
    }

    public long getIdleTime() {
        return idleTime;
    }

    public void setIdleTime(long value) {
        this.idleTime = value;
    }

    long getStartTime() {
        return startTime;
    }

    void setStartTime(long value) {
        this.startTime = value;

    }

    long getOffhookTime() {
        return offhookTime;
    }

    /**
     * Only fills an unset offhook time. Passing 0 leaves it unset, so a later non-zero call still
     * takes effect.
     */
    void setOffhookTime(long value) {
        if (offhookTime == 0)
            this.offhookTime = value;
    }

    boolean isRadioSwitched() {
        return radioSwitched;
    }

    void setRadioSwitched(boolean value) {

        radioSwitched = value;
    }

    /**
     * The host returns false when it cannot stop the radio-event collection. In that case this
     * only logs a warning and the state stays as it is.
     */
    void stopRadioCollect() {
        Log2.verbose(logTag, "stopRadioCollect()");
        if (!host.stopCollecting(radioEvents)) {
            Log2.warning(logTag, "Can't stop collecting radio event list");
        }
    }

    /**
     * Report a KPI Radio to the VoiceCall -
     *
     * @param time  - what time is it ?
     * @param state - Is this in call or idle state ?
     */
    void reportRadioKpi(long time, CallState state) {
        // Fresh Wi-Fi and radio parts are filled by the host. The radio technology and the given
        // call state select the voice type, and the event is recorded with no source.
        EQWiFiKpiPart localwifiKpi = new EQWiFiKpiPart();

        EQRadioKpiPart localradiopart = (EQRadioKpiPart) host.fillKpi2(new EQRadioKpiPart());

        networkReporter.addEvent(time, null, (EQWiFiKpiPart) host.fillKpi2(localwifiKpi),
                networkReporter.resolveVoiceType(state, localradiopart.getTechnology()));
    }

    /**
     * Records a KPI event together with the current telephony call state.
     */
    public void reportKpi(StopReason databaseCallback, long time, boolean callState, EQKpiEventInterface source, EQSnapshotKpi kpi, EQWiFiKpiPart wifiInfo) {
        // The call state comes from TelephonyManager at recording time. It is IDLE only when the
        // phone reports CALL_STATE_IDLE; otherwise null is passed to resolveVoiceType.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        CallState localcallstate = telephonyManager != null
                && telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE ? CallState.IDLE : null;

        // The voice type is resolved from the snapshot's radio technology, not from a freshly
        // filled radio part as in reportRadioKpi.
        networkReporter.addEvent(time, source, wifiInfo, networkReporter.resolveVoiceType(localcallstate, kpi.getRadioInfo().getTechnology()));

    }

    void setStopped(boolean value) {
        stopped = value;
    }

    /**
     * Both arguments go through addErrorCodes, so each list may mix Integer codes and String
     * reasons.
     */
    void stopCall(ArrayList code, ArrayList reasons) {
        long endTime = System.currentTimeMillis();
        Log2.info(logTag, "stopCall(" + code + ")");
        //add the code in the list
        addErrorCodes(code);
        addErrorCodes(reasons);

        // For an outgoing call with no idle time, idle becomes endTime. endTime <= idleTime then
        // holds, so a missing offhook time also becomes endTime. If idle was set earlier, for
        // example 5000 with endTime 9000, offhook is left as it is.
        if (direction == EQDirection.OUTGOING) {
            if (idleTime == 0) {
                Log2.warning(logTag,
                        "No idle time for this outgoing call");
                this.idleTime = endTime;
            }

            if (endTime <= idleTime && offhookTime == 0) {
                Log2.warning(
                        logTag,
                        "No offhook time for this outgoing call");
                offhookTime = endTime;
            }
        } else if (idleTime == 0) {
            Log2.warning(logTag, "No idle time for this incoming call");
            this.idleTime = endTime;
        }
    }

    @Override
    public boolean equals(Object obj) {
        // A String argument matches when it equals the stored number; a session with no number
        // never matches. Any other argument falls back to identity.
        if (obj instanceof String) {
            String value = (String) obj;
            return phoneNumber != null && phoneNumber.equals(value);
        }
        return super.equals(obj);
    }

    @Override
    public HashSet getSubscribedEvents() {
        // The set ends up with four distinct reasons, because the repeated RADIO_BEARER_CHANGED is
        // stored once.
        HashSet<StopReason> collect = new HashSet<>(1);
        collect.add(StopReason.RADIO_BEARER_CHANGED);

        collect.add(StopReason.RADIO_BEARER_CHANGED);
        collect.add(StopReason.AGGREGATE_BEARER_CHANGED);
        collect.add(StopReason.AGGREGATE_DATA_STATE_CHANGED);
        collect.add(StopReason.WIFI_STATUS_CHANGED);
        return collect;
    }

    @Override
    public String getServiceName() {
        return "VOICE_RADIO";
    }





    /**
     * Returns null when the device is VoLTE capable and the classifier returns 3, which is logged
     * as a VoLTE call. Otherwise it returns the time from idle to the first 4G event in list order
     * at or after idle. For example, idle 10000 with events at 9500 (4G) and 12500 (4G) gives
     * 2500. The classifier here gets connectTime, whereas finalizeSession passes offhookTime.
     */
    private Long computeFastReturnTime() {

        if ((callStateProvider.isVolteCapable() && callTypeResolver.classifyCallType(connectTime, idleTime, direction, networkReporter.getEvents()) == 3)) {
            Log2.debug(logTag, "VoLTE Call, no Fast Return time");
        } else {
            synchronized (radioEvents) {
                for (EQRadioKpiPart event : radioEvents.getRadioEventList()) {

                    if (event.getTimestamp() >= idleTime && event.getTechnology().getGeneration() == NetworkTechnology.NORM_4G) {
                        Log2.debug(logTag, "Call switch 4G at " + event.getTimestamp() + " fast return detected (" + idleTime + ")");
                        return event.getTimestamp() - idleTime;
                    }
                }

            }
            Log2.debug(logTag, "No 4G found for fast return KPI");
        }
        return null;
    }


    /**
     * return the duration of the call
     *
     * @return duration
     */
    private long getCallDuration() {
        // With connect 5000 and idle 65000 this gives 60000. An unset connect time gives 0.
        return (connectTime > 0) ? idleTime - connectTime : 0;
    }

    /**
     * End ids as logged: 1 SUCCESS, 2 CAF, 3 DROP, 4 CONNECTED, 5 NOT_CONNECTED, and
     * Integer.MAX_VALUE for "don't monitor". A special status decides first. Without one, any code
     * above 31 makes the call CAF or DROP depending on ringingTime, and otherwise a positive
     * duration gives 1.
     */
    private int computeEndId(ArrayList errorCodes, ArrayList errorReasons, long duration, ErrorCode specialErrorStatus) {


        Log2.info(logTag, "getEndId for Codes : " + errorCodes + "; For Status : " + specialErrorStatus);

        if (specialErrorStatus != null) {
            switch (specialErrorStatus) {

                case CODE_NORMAL:
                    //If duration > 0 then Means this call is a succes, we considerer it that way.
                    //It duration = 0 then this call is an endId = MAX_INT. //
                    if (duration > 0) {
                        Log2.debug(logTag, "SpeechTime > 0 : This is a SUCCESS");
                        return 1;
                    } else {
                        Log2.debug(logTag, "SpeechTime == 0 : Don't monitor this call");
                        return Integer.MAX_VALUE;
                    }

                case CODE_ERROR:
                    if (ringingTime > 0) {
                        // Alerting time > 0 ; we are in a DROP situation
                        Log2.debug(logTag, "Alerting > 0 : This is a DROP");
                        return 3;
                    } else {
                        Log2.debug(logTag, "Alerting == 0 : This is a CAF");
                        return 2;
                    }
                default:
                    if (duration > 0) {
                        Log2.debug(logTag, "SpeechTime > 0 : This is a CONNECTED CALL");
                        return 4;
                    } else {
                        Log2.debug(logTag, "SpeechTime == 0 : This is a NOT_CONNECTED CALL");
                        return 5;
                    }
            }

        } else {
            Log2.debug(logTag, "No Special rule, try to get classic code error");

            // Example with no special status: codes [16] and duration 30000 give 1. Codes [41]
            // give 3 when ringingTime > 0 and 2 when it is 0. An empty list with duration 0 gives
            // MAX_VALUE.
            if (errorCodes != null && errorCodes.size() > 0) {
                //We have some error code, So Maybe it's an failed call,
                if (hasClassicErrorCode(errorCodes, errorReasons)) {

                    Log2.debug(logTag, "Classic code error found");

                    // Yes we have an error code above the classic results.
                    // If alerting time == 0 then this is a CAF call
                    // Else this is a DROPPED call.
                    if (ringingTime > 0) {
                        // Alerting time > 0 ; we are in a DROP situation
                        Log2.debug(logTag, "Alerting > 0 : This is a DROP");
                        return 3;
                    } else {
                        Log2.debug(logTag, "Alerting == 0 : This is a CAF");
                        return 2;
                    }
                } else {
                    // No, we have only classic result codes.
                    if (duration > 0) {
                        Log2.debug(logTag,
                                "No classic code error found, and SpeechTime > 0 : This is a SUCCESS");
                        return 1;
                    } else {
                        Log2.debug(logTag,
                                "No classic code error found, and SpeechTime == 0 : Don't Monitor this call");
                        return Integer.MAX_VALUE;
                    }
                }
            } else {
                if (duration > 0) {
                    Log2.debug(logTag,
                            "Didn't receive error code, and SpeechTime > 0 : This is a SUCCESS");
                    return 1;
                } else {
                    Log2.debug(logTag,
                            "Didn't receive error code, and SpeechTime == 0 :  Don't Monitor this call");
                    return Integer.MAX_VALUE;
                }
            }
        }

    }

    /**
     * Check if error codes go beyond the classic results (0 to 31)
     *
     * @return true if any error code is above 31, false if not
     */
    private boolean hasClassicErrorCode(List<Integer> errorCodes, List<String> errorReasons) {
        // Reasons are ignored and 31 itself does not count. For example, [16, 31] gives false and
        // [16, 47] gives true; a null list gives false.
        if (errorCodes != null) {
            for (Integer currentCode : errorCodes) {
                if (currentCode > 31) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }


    }

    /**
     * Try to get Special VoiceCall status : Connected Call - Dropped Call -
     * CAF Call etc...
     */
    private ErrorCode getSpecialCallStatus(ArrayList errorCodes, ArrayList errorReasons) {
        // Null codes give a null status without consulting ErrorCodeRules. Codes [16, 17] with
        // reasons ["x"] are matched as the text "16,17,x".
        Log2.info(logTag, "getSpecialCallStatus : " + errorCodes + " reasons : " + errorReasons);
        ErrorCode status = null;
        String errorsText = joinErrorCodes(errorCodes, errorReasons);
        if (errorsText != null) {
            status = ErrorCodeRules.getErrorCodeRule(errorsText);
        }

        return status;
    }


    /**
     * Apply wifi time and Vowifi time !
     */
    private void applyWifiTime(EQVoiceKpi kpi) {
        // The writer applies the recorded events first. The Wi-Fi time is then replaced by the
        // total VoWiFi time only when the events contain VoWiFi.
        voiceKpiWriter.applyEvents(kpi,
                networkReporter.getEvents());

        if (scenarioProvider.hasVowifi(networkReporter.getEvents())) {
            kpi.getNetworkInfos()
                    .setWifiTimeValue((long) usageCalculator.totalVowifiTime(networkReporter.getEvents()));
        }

    }

    /**
     * Add all error codes to the List
     *
     * @param errorCodes List of error codes (Integer or String)
     */
    private void addErrorCodes(List errorCodes) {
        // A null list is ignored. Integers go to errorCodes and Strings to errorReasons, and
        // elements of any other type are dropped.
        if (errorCodes != null) {
            for (Object codeObject : errorCodes) {
                if (codeObject instanceof Integer) {
                    int code = (Integer) codeObject;
                    // Each element is also appended to errorsText with a trailing comma.
                    errorsText += code + ",";
                    if (this.errorCodes == null) this.errorCodes = new ArrayList<Integer>();
                    this.errorCodes.add((Integer) code);

                } else if (codeObject instanceof String) {
                    String reason = (String) codeObject;
                    errorsText += reason + ",";
                    if (errorReasons == null) errorReasons = new ArrayList<String>();
                    errorReasons.add(reason);
                }
            }


            Log2.info(logTag, "Receive a list of errors for the last call (" + errorCodes + ")");
        }
    }

    /**
     * Look up the call duration in the call log.
     *
     * @return the duration in milliseconds, or -1 if no matching call was found
     */
    private long findCallDuration(String number, long startTime, EQDirection direction) {
        // Looks up the newest call-log row since two minutes before startTime whose number matches
        // under PhoneNumberUtils.compare. The stored seconds are converted to milliseconds.
        Log2.info(logTag, "searchCallDurationFromDatabase(" + number + ", " + startTime + "," + direction + ")");

        Uri callUri = Uri.parse("content://call_log/calls");
        String[] projection = new String[]{
                CallLog.Calls.NUMBER, CallLog.Calls.DATE,
                CallLog.Calls.DURATION};

        long duration = -1;

        // The window starts 120000 ms before startTime; for example, startTime 1000000 gives date
        // >= 880000.
        String where = "date >= " + (startTime - 2 * 60 * 1000);

        // Types 1, 3 and 2 are the CallLog incoming, missed and outgoing types. An UNKNOWN
        // direction adds no type filter.
        if (direction == EQDirection.INCOMING) {
            where += " and (type = 1 or type = 3)";
        } else if (direction == EQDirection.OUTGOING) {
            where += " and type = 2";
        }

        // Query call log
        Cursor c = null;
        try {
            c = context.getContentResolver().query(callUri,
                    projection, where, null, android.provider.CallLog.Calls.DATE + " DESC");
            if (c != null && c.moveToFirst()) {
                // Rows arrive newest first, so the most recent matching call is used. Rows with a
                // null duration or a different number are skipped.
                do {
                    String durationS = c.getString(c
                            .getColumnIndex(android.provider.CallLog.Calls.DURATION));
                    String numberS = c.getString(c
                            .getColumnIndex(android.provider.CallLog.Calls.NUMBER));
                    String dateS = c.getString(c
                            .getColumnIndex(android.provider.CallLog.Calls.DATE));

                    if (dateS != null) {
                        Log2.debug(logTag, "Date from DB : " + dateS);
                    }

                    if (durationS != null) {
                        Log2.debug(logTag, "Duration from DB : " + durationS);
                        Log2.info(logTag,
                                "Number Searched : " + number + " ; Number from Db : "
                                        + numberS);
                        if (number != null
                                && numberS != null
                                && PhoneNumberUtils.compare(number, numberS)) {
                            Log2.verbose(logTag,
                                    "Phone numbers seems to be the same, set the duration info");
                            // A stored duration of "42" becomes 42000 ms. A non-numeric value
                            // throws, which the catch below turns into a -1 result.
                            duration = 1000 * Integer.parseInt(durationS);
                            break;
                        } else {
                            Log2.verbose(logTag,
                                    "Phone numbers are different ones, don't keep duration value");
                            continue;
                        }
                    } else {
                        Log2.warning(logTag, "Duration field was null");
                        continue;
                    }

                } while (c.moveToNext());
            } else {
                Log2.warning(logTag, "Cursor empty");
            }


        } catch (Exception e) {
            Log2.info(logTag, "Failed to get call in DB : " + e);
        } finally {
            // The cursor is closed on every path, including after a break or an exception.
            if (c != null) {
                try {
                    c.close();
                } catch (Exception e) {
                }
            }
        }

        return duration;
    }

    /**
     * Uses the same two-minute window as findCallDuration but with no type filter. The type of the
     * newest matching row becomes the direction, and missed or other types map to UNKNOWN. A null
     * number or no match also leaves UNKNOWN.
     */
    private EQDirection findCallDirection(String number, long startTime) {
        Log2.info(logTag, "searchCallDurationFromDatabase(" + number + ", "
                + startTime + ")");

        Uri callUri = Uri.parse("content://call_log/calls");


        String where = "date >= " + (startTime - 2 * 60 * 1000);


        // Query call log
        Cursor c = null;
        EQDirection direction = EQDirection.UNKNOWN;
        try {
            c = context.getContentResolver().query(callUri,
                    null, where, null, android.provider.CallLog.Calls.DATE + " DESC");
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        int type = c.getInt(c.getColumnIndex(android.provider.CallLog.Calls.TYPE));
                        String numberS = c.getString(c
                                .getColumnIndex(android.provider.CallLog.Calls.NUMBER));
                        String dateS = c.getString(c
                                .getColumnIndex(android.provider.CallLog.Calls.DATE));

                        if (dateS != null) {
                            Log2.debug(logTag, "Date from DB : " + dateS);
                        }

                        if (number != null
                                && numberS != null
                                && PhoneNumberUtils.compare(number, numberS)) {
                            Log2.verbose(logTag,
                                    "Phone numbers seems to be the same, set the duration info");

                            switch (type) {
                                case CallLog.Calls.INCOMING_TYPE:
                                    direction = EQDirection.INCOMING;
                                    // Returning from inside the try still runs the finally block,
                                    // so the cursor is closed.
                                    return direction;


                                case CallLog.Calls.OUTGOING_TYPE:
                                    direction = EQDirection.OUTGOING;
                                    return direction;

                                default:
                                    direction = EQDirection.UNKNOWN;
                                    return direction;
                            }
                        } else {
                            Log2.verbose(logTag,
                                    "Phone numbers are different ones, don't keep duration value");
                        }

                    } while (c.moveToNext());
                } else {
                    Log2.warning(logTag, "Cursor empty");
                }
            }


        } catch (Exception e) {
            Log2.info(logTag, "Failed to get call in DB : " + e);
        } finally {
            if (c != null) {
                try {
                    c.close();
                } catch (Exception e) {
                }
            }
        }
        return direction;
    }

    /**
     * Fills a current Wi-Fi part from the host, then records the event through reportKpi.
     */
    @Override
    public void onKpiEvent(StopReason databaseCallback2, long time, boolean callState, EQKpiEventInterface source, EQSnapshotKpi kpi) {

        EQWiFiKpiPart wifiInfo = (EQWiFiKpiPart) host.fillKpi2(new EQWiFiKpiPart());

        reportKpi(databaseCallback2, time,  callState, source, kpi, wifiInfo);
    }

    /**
     * Function to compute cs_fallback time
     *
     * @return the cs_fallback time
     */
    private Long computeCsFallbackTime(boolean hasVolte,
                                         EQRadioKpiPart firstRadioKpi) {
        Long csFallback = null;
        // Only a non-VoLTE call whose first radio KPI is 4G is examined. The result is the time to
        // the first later non-4G event in list order. For example, first KPI 4G at 1000 and an
        // event 3G at 3500 give 2500. Otherwise the result is null.
        if (!hasVolte && firstRadioKpi.getTechnology()
                .getGeneration() == NetworkTechnology.NORM_4G) {
            synchronized (radioEvents) {
                for (EQRadioKpiPart event : radioEvents.getRadioEventList()) {

                    // If we found an other kpi which is 3G/2G :
                    if (event.getTechnology().getGeneration() != NetworkTechnology.NORM_4G
                            && event.getTimestamp() > firstRadioKpi.getTimestamp()) {
                        Log2.debug(logTag, "Call switch to 2G/3G (" + event.getTimestamp()
                                + ") - " + firstRadioKpi.getTimestamp());
                        csFallback = event.getTimestamp() - firstRadioKpi.getTimestamp();
                        break;
                    }
                }

                if (csFallback == null) {
                    Log2.debug(logTag, "Call doesn't switch to 3G/2G");
                }
            }
        } else {
            Log2.debug(logTag, "Call started in 4G or VoLTE call (" + volte + ")");
        }

        return csFallback;
    }

    /**
     * Build String for error code
     *
     * @return String for error code
     */
    private String joinErrorCodes(ArrayList errorCodes, ArrayList errorReasons) {
        // Build error code text
        StringBuilder errors = null;
        // Null codes give null even when reasons exist. Null code elements are skipped, and
        // reasons follow the codes. An empty code list with no reasons leaves the builder null,
        // and String.valueOf then returns the text "null".
        if (errorCodes != null) {
            for (Object codeObject : errorCodes) {
                Integer code = (Integer) codeObject;
                if (code != null) {
                    if (errors == null) {
                        errors = new StringBuilder();
                    } else {
                        errors.append(",");
                    }
                    errors.append(code);
                }
            }

            if (errorReasons != null) {
                for (Object reasonObj : errorReasons) {
                    String reason = (String) reasonObj;
                    if (errors == null) {
                        errors = new StringBuilder();
                    } else {
                        errors.append(",");
                    }
                    errors.append(reason);
                }
            }


            return String.valueOf(errors);
        } else {
            return null;
        }
    }

    /**
     * return if the call is answer. For outgoing call, an answered call has a
     * connectedTimeAgg != 0. For incoming call, an answered call has directly a
     * duration greater than 0
     *
     * @return if the call is answer
     */
    private boolean isAnswered() {
        // Incoming calls need a non-zero speech duration, and outgoing calls need a non-zero
        // connectedTimeAgg. A call whose direction is UNKNOWN always counts as answered.
        return !(direction == EQDirection.INCOMING && getCallDuration() == 0)
                && !(direction == EQDirection.OUTGOING && kpi.getVoiceKpiPart().getConnectedTimeAgg() == 0);
    }

    /**
     * The filter result is only logged. The outcome depends on the phone number and the error
     * lists.
     */
    public boolean validateNumber(ArrayList errorCode, ArrayList errorReasons, AnonymousFilter filter) {
        boolean myNumberAnonymous = filter.allows(PersonalDataType.PHONE_NUMBER);
        Log2.verbose(logTag, "My number is anonymous: " + getPhoneNumber() + " (" + myNumberAnonymous + ")");
        // Matches service codes such as "*#06#" or "##002#": one of *, #, *#, ** or ## first, then
        // digits, then anything, ending in * or #. A plain "0123456789" does not match.
        if (!TextUtils.isEmpty(getPhoneNumber()) && getPhoneNumber().matches("^((\\*|#|\\*#|\\*\\*|##)(\\d{1,})((.*?))(\\*|#))$")) {
            //We are sure this is a USSD code, then we don't have to measure it.
            Log2.verbose(logTag, "My number is " + getPhoneNumber() + " and he isn't anonymous, phone number is a USSD code");
            return false;
        } else {
            Log2.verbose(logTag, "good but maybe is USSD if is anonymous");

            // This uses the passed lists rather than the fields. finalizeSession skips its own
            // lookup when the result here is not null.
            specialStatus = getSpecialCallStatus(errorCode, errorReasons);
            // The end id returned here is discarded. Only specialStatus is kept, and
            // finalizeSession reuses it.
            computeEndId(errorCode, errorReasons, getCallDuration(), specialStatus);

            return true;
        }
    }

    /**
     * Finalize the voiceCall session
     *
     * @return the voice KPI
     */
    EQVoiceKpi finalizeSession() {
        Log2.info(logTag, "finalizeSession()");

        // Set phone number
        kpi.getVoiceKpiPart().setPhoneNumberForSSM(this.phoneNumber);

        // Set direction for the call
        if (kpi.getVoiceKpiPart().getDirection() == EQDirection.UNKNOWN.getKey()) {
            // The KPI scenario id is used as the start time of the call-log window. The resolved
            // direction then drives the type filter in findCallDuration below.
            direction = findCallDirection(phoneNumber, kpi.getScenarioId());
            kpi.getVoiceKpiPart().setDirection(direction.getKey());
        }

        // Measure the PN size (works also for USSD)
        if (!privacySettings.allows(PersonalDataType.SHORT_CODE))
            kpi.getVoiceKpiPart().setPhoneNumberSize(phoneNumber != null ? phoneNumber.length() : null);

        if (!privacySettings.allows(PersonalDataType.PHONE_NUMBER))
            kpi.getVoiceKpiPart().setPhoneNumber(this.phoneNumber);

        // Multirab extraction if not already set
        if (kpi.getVoiceKpiPart().getMultiRab() != EQMultiRabStatus.DATA_DETECTED) {
            try {
                if (!NetworkUtils.isMobileDataEnabled(context.getApplicationContext())) {
                    kpi.getVoiceKpiPart().setMultiRab(EQMultiRabStatus.DATA_DISABLED_BY_USER);
                }
            } catch (Exception e) {
                Log2.debugWithThrowable(logTag, e, "");
            }
        }

        // If connectTime is not set
        // then the call probably ended very fast, let find the call duration
        if (connectTime <= 0) {
            // Example for an outgoing call: idle 100000 and a 42000 ms call-log duration give
            // connect 58000. Incoming calls take the offhook time instead. With no match (-1),
            // connectTime stays unset.
            long callDuration = findCallDuration(phoneNumber, kpi.getScenarioId(), direction);
            if (callDuration > -1) {
                if (direction == EQDirection.OUTGOING) {
                    connectTime = idleTime - callDuration;
                } else {
                    // On an incoming call, connected time == offhook time
                    connectTime = offhookTime;
                }
            }
        }

        // If direction is outgoing we need to set the Dial time
        if (direction == EQDirection.OUTGOING) {
            // Example with start 1000, dial 1500, ringing 4000, connect 9000 and idle 69000:
            // dialing 500, outSetup 3000, outConnected 8000 and outSession 68000.
            if (startTime > 0) {
                if (dialTime > 0)
                    kpi.getVoiceKpiPart().setDialingTime(dialTime - startTime);
                if (ringingTime > 0)
                    // the user receive an alerting message from server
                    kpi.getVoiceKpiPart().setOutSetupTime(ringingTime - startTime);
                if (connectTime > 0)
                    kpi.getVoiceKpiPart().setOutConnectedTime(connectTime - startTime);
                if (idleTime > 0)
                    // the call is really terminated
                    kpi.getVoiceKpiPart().setOutSessionTime(idleTime - startTime);
            }

            // The same example measured from dial: establishing 2500, remoteAlert 7500 and
            // networkReleased 67500.
            if (dialTime > 0) {
                if (ringingTime > 0)
                    // the user receive an alerting message from server
                    kpi.getVoiceKpiPart().setEstablishingTime(ringingTime - dialTime);
                if (connectTime > 0)
                    kpi.getVoiceKpiPart().setOutRemoteAlertTime(connectTime - dialTime);
                if (idleTime > 0) {
                    // the call is really terminated
                    // by other user
                    kpi.getVoiceKpiPart().setOutNetworkReleasedTime(idleTime - dialTime);
                }
            }
        }
        // The ringing duration connect − ringing (9000 − 4000 = 5000) is stored only when
        // positive. idle − ringing (65000) is stored as the outgoing remote-release time or the
        // incoming session time.
        if (ringingTime > 0) {
            if (connectTime > 0) {
                long diff = connectTime - ringingTime;
                if (diff > 0)
                    // the user receive an answer message from server
                    kpi.getVoiceKpiPart().setRingingTime(connectTime - ringingTime);
            }
            if (idleTime > 0) {
                if (direction == EQDirection.OUTGOING) {
                    kpi.getVoiceKpiPart().setOutRemoteReleasedActivityTime(idleTime - ringingTime);
                } else {
                    kpi.getVoiceKpiPart().setInSessionTime(idleTime - ringingTime);
                }
            }

        }

        // connectedTimeAgg is idle − connect, 60000 in the example. isAnswered reads it for
        // outgoing calls, so this must come before the answered check.
        if (connectTime > 0) {
            kpi.getVoiceKpiPart().setConnectedTimeAgg(idleTime - connectTime);
        }


        if (specialStatus == null) {
            specialStatus = getSpecialCallStatus(errorCodes, errorReasons);
        }
        // The end id is computed from the field lists and the speech duration, after connectTime
        // may have been filled from the call log.
        kpi.getVoiceKpiPart().setEndId(computeEndId(errorCodes, errorReasons, getCallDuration(),
                specialStatus));

        // CAF (2) and DROP (3) are kept as they are
        if (kpi.getVoiceKpiPart().getEndId() != 2 &&
                kpi.getVoiceKpiPart().getEndId() != 3) {
            if (!isAnswered()) {
                Log2.info(logTag, "Considered not answered");
                kpi.getVoiceKpiPart().setEndId(5);
            } else {
                Log2.info(logTag, "Considered as answered , status is : " + kpi.getVoiceKpiPart().getEndId());
            }
        }

        // CS fallback is measured from the radio info taken at the start of the session.
        Long csFallbackValue = computeCsFallbackTime(scenarioProvider.hasVolte(networkReporter.getEvents()), kpi.getRadioInfoStart());

        // The call type is classified from the offhook time, whereas computeFastReturnTime
        // classifies from the connect time.
        int callType = callTypeResolver.classifyCallType(offhookTime, idleTime, direction, networkReporter.getEvents());

        Long fastReturnValue = computeFastReturnTime();

        Log2.verbose(logTag, "csFallBackTime = " + csFallbackValue);

        Log2.verbose(logTag, "callType = " + callType);

        Log2.verbose(logTag, "fastReturnTime = " + fastReturnValue);


        kpi.getVoiceKpiPart().setCSFallbackTime(csFallbackValue);
        kpi.getVoiceKpiPart().setCallType(callType);
        kpi.getVoiceKpiPart().setFastReturnType(fastReturnValue);

        // For example, codes [16] and reasons ["normal"] give "error_codes=16,normal". A null code
        // list gives "error_codes=null".
        terminationCode.append("error_codes=").append(joinErrorCodes(errorCodes,
                errorReasons));

        kpi.getVoiceKpiPart().setTerminaisonCode(String.valueOf(terminationCode));

        return kpi;

    }

}
