/*
 * Follows one voice call from construction until finalizeSession returns the finished voice KPI.
 * The constructor snapshots start radio per SIM slot, registers a phone-state listener, may start
 * a ping monitor, and samples audio mode and call state every second. Call times arrive through
 * the setters and stopCall; radio, bearer and Wi-Fi events arrive through onKpiEvent, onRadioEvent
 * and addVoLteDetected; startSession takes end snapshots before stopping listeners.
 * finalizeSession combines all of this with call-log lookups to choose the SIM slot, analyse radio
 * changes, compute CS fallback, fast return and durations, and set the end status from the
 * configured rules.
 */
package app.monitor;

import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.SparseArray;

import com.v3d.equalcore.internal.kpi.EQKpiBase;
import com.v3d.equalcore.internal.kpi.base.EQSnapshotKpi;
import com.v3d.equalcore.internal.kpi.base.EQVoiceKpi;
import com.v3d.equalcore.internal.kpi.enums.EQDirection;
import com.v3d.equalcore.internal.kpi.enums.EQMultiRabStatus;
import com.v3d.equalcore.internal.kpi.enums.EQNetworkType;
import com.v3d.equalcore.internal.kpi.part.EQRadioEventKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQRadioKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQSimKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQTechnologyKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQVoiceKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQWiFiKpiPart;
import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import app.privacy.AnonymousFilter;
import app.privacy.PersonalDataType;
import call.state.CallState;
import event.kpi.AggregateBearerChangedEvent;
import event.kpi.RadioBearerChangedEvent;
import lifecycle.StopReason;
import logging.Log2;
import measurement.SessionMode;
import network.NetworkTechnology;
import sim.SimIdentifier;
import voice.AccessType;

/**
 * Tracks one voice call: samples audio mode and call state, records radio and Wi-Fi events, and in
 * finalizeSession turns them into timings, radio analysis and an end status on the voice KPI.
 */
class VoiceCallSession2 implements CallSessionListener {
    private final Context context;
    /**
     * Can change after construction. setDirectionStatus lets OUTGOING override anything and lets
     * other values replace only UNKNOWN, and finalizeSession may take it from the call log. The
     * final value is written back to the KPI at the end of finalizeSession.
     */
    EQDirection direction;
    private final HandOverTracker handOverTracker;
    /**
     * One entry per timer tick, appended next to audioModes. Both lists are handed to type-5 rules
     * in applyVoiceRule.
     */
    private ArrayList<Integer> callStates = new ArrayList<>();
    private ArrayList<Integer> audioModes = new ArrayList<>();
    private TelephonyManager telephonyManager = null;
    /**
     * Only the data-activity callback does work; it sets the multi-RAB status that finalizeSession
     * later completes.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onDataConnectionStateChanged(int state, int networkType) {
        }

        @Override
        public void onDataActivity(int direction2) {
            Log2.verbose("ACME-EQ-VOICE-SLM", "onDataActivity (" + direction2 + ")");
            // Only values 1, 2 and 3 trigger the check; any other value leaves the multi-RAB
            // status untouched.
            if (direction2 == 3 || direction2 == 1 || direction2 == 2) {
                try {
                    if (NetworkUtils.isMobileDataEnabled(VoiceCallSession2.this.context.getApplicationContext())) {
                        VoiceCallSession2.this.kpi.getVoiceKpiPart().setMultiRab(EQMultiRabStatus.DATA_DETECTED);
                    } else {
                        VoiceCallSession2.this.kpi.getVoiceKpiPart().setMultiRab(EQMultiRabStatus.DATA_DISABLED_BY_USER);
                    }
                } catch (Exception e) {
                    // Any exception from the settings check is treated like data switched off by
                    // the user.
                    Log2.warning("ACME-EQ-VOICE-SLM", "can't detect Data on android settings");
                    VoiceCallSession2.this.kpi.getVoiceKpiPart().setMultiRab(EQMultiRabStatus.DATA_DISABLED_BY_USER);
                }
            }
        }
    };
    private final KpiProviderService kpiProviderHost;
    private EQVoiceKpi kpi;
    /**
     * Keeps the first non-zero value given to setOffhookTime; stopCall may fill it for outgoing
     * calls.
     */
    private long offhookTime;
    /**
     * If this is still zero or negative when finalizeSession runs, it is rebuilt from the call-log
     * duration.
     */
    private long pickUpTime;
    /**
     * Start radio snapshots keyed by SIM slot index, filled once per SIM in the constructor.
     */
    private final SparseArray<EQRadioKpiPart> radioStartByIndex;
    /**
     * End radio snapshots keyed by slot index, filled only by startSession. A slot missing from
     * either map makes finalizeSession skip analyseCall.
     */
    private final SparseArray<EQRadioKpiPart> radioEndByIndex;
    private long hangUpTime;
    /**
     * Stays zero until setAlertingTime is called; the incoming durations treat zero as missing and
     * return null.
     */
    private long alertingTime = 0;
    private int callState;
    private String phoneNumber;
    /**
     * Rebuilt by each analyseCall run and written to the KPI as the termination code text by
     * finalizeSession.
     */
    private StringBuffer terminationCodes = new StringBuffer();
    private boolean active;
    private boolean extendedFlag;
    private long lastX;
    private long lastY;
    private VoicePingMonitor pingMonitor;
    /**
     * Set by addVoLteDetected when the resolved access type is VOLTE. It lets 4G events count in
     * analyseCall and getFastReturnTime.
     */
    private boolean volte4GDetected;
    /**
     * Collects end codes from stopCall; the list is passed to every rule whose type is not 5.
     */
    private ArrayList<Integer> errorCodes;
    /**
     * Assigned only in finalizeSession; getSubscription reads it.
     */
    private ProviderResult simResult;
    /**
     * Sampler created in the constructor. It is set back to null when cancelled, so cancelling it
     * again does nothing.
     */
    private Timer timer;
    private final UsageCalculator wifiTimeProvider;
    private final VolteCallClassifier volteClassifier;
    private final VoiceEventRecorder eventRecorder;
    private final VoiceCallTypeResolver callTypeResolver;
    private final ConditionalSettings conditionalSettings;
    private final KpiEventChecker kpiEventChecker;
    private final VoiceKpiWriter kpiWriter;
    private final VoiceCallRecorder radioEventCollector;
    private int mode;
    private final SimCardManager simCardManager;
    private final RadioEventKpiStore radioEventKpiStore;
    private final CallLogQuery callLogQuery;
    private final AnonymousFilter anonymousFilter;

    VoiceCallSession2(Context context, ConditionalSettings conditionalSettings, SessionMode sessionMode, EQDirection direction, int mode, long startTime, long endTime, EQVoiceKpi kpi, UsageCalculator wifiTimeProvider, VolteCallClassifier volteClassifier, VoiceEventRecorder eventRecorder, VoiceCallTypeResolver callTypeResolver, KpiEventChecker kpiEventChecker, VoiceKpiWriter kpiWriter, VoiceCallRecorder radioEventCollector, KpiProviderService kpiProviderHost, SimCardManager simCardManager, HandOverTracker handOverTracker, AnonymousFilter anonymousFilter) {
        this.active = false;
        this.context = context.getApplicationContext();
        this.wifiTimeProvider = wifiTimeProvider;
        this.volteClassifier = volteClassifier;
        this.eventRecorder = eventRecorder;
        this.callTypeResolver = callTypeResolver;
        this.conditionalSettings = conditionalSettings;
        this.direction = direction;
        this.kpiEventChecker = kpiEventChecker;
        this.kpiWriter = kpiWriter;
        this.radioEventCollector = radioEventCollector;
        this.mode = mode;
        this.kpi = kpi;
        this.anonymousFilter = anonymousFilter;
        this.handOverTracker = handOverTracker;
        this.radioStartByIndex = new SparseArray<>();
        this.radioEndByIndex = new SparseArray<>();
        this.kpiProviderHost = kpiProviderHost;
        this.simCardManager = simCardManager;
        // Fills the session KPI itself. The loop below builds a separate KPI per slot only to
        // capture that slot's start radio.
        KpiCollector.getInstance().fillFullKpiDefault(this.kpi, startTime, endTime, this.kpiProviderHost);
        // Start radio snapshots are taken per SIM slot at construction, before any call event;
        // finalizeSession picks the one matching the call's slot.
        for (SimIdentifier simIdentifier : this.simCardManager.getSimList()) {
            EQKpiBase kpiBase = new EQVoiceKpi(sessionMode);
            KpiCollector.getInstance().fillStartKpi(kpiBase, startTime, endTime, 0, simIdentifier.getSlotIndex(), this.kpiProviderHost);
            this.radioStartByIndex.put(simIdentifier.getSlotIndex(), kpiBase.getRadioInfoStart());
        }
        // Built for the same SIM list as the start snapshots. Its per-slot event parts are
        // registered further down and unregistered in stopRadioCollect.
        this.radioEventKpiStore = new RadioEventKpiStore(this.kpiProviderHost, this.simCardManager.getSimList());
        this.callLogQuery = new CallLogQuery();
        // The listener stays registered until stopSession calls stopPhoneListen.
        listenPhoneState();
        // GPS and activity collection start only when stats are active with mode 3.
        if (conditionalSettings.getStats().isActive() && conditionalSettings.getStats().getMode() == 3) {
            this.kpiProviderHost.startCollecting(this.kpi.getGpsInfos());
            this.kpiProviderHost.startCollecting(this.kpi.getActivity());
        }
        this.kpiProviderHost.notifyProvidersUpdated(this);
        // finalizeSession checks this stored key to decide whether to look the direction up in the
        // call log.
        this.kpi.getVoiceKpiPart().setDirection(direction.getKey());
        this.errorCodes = new ArrayList<>();
        this.radioEventKpiStore.registerParts();
        // Rule 2's config supplies the ping server, delay and timeout; the ping monitor exists
        // only when that rule is enabled, and only then does analyseCall report its counters.
        if (conditionalSettings.getSettings().isEnabled() && conditionalSettings.getSettings().isRuleEnabled(2)) {
            this.pingMonitor = new VoicePingMonitor(this.kpiProviderHost);
            ConfigRule pingRule = conditionalSettings.getSettings().getRule(2);
            if (pingRule != null) {
                String server = pingRule.getString("PING_SERVER");
                Integer delay = pingRule.getInteger("PING_DELAY");
                Integer timeout = pingRule.getInteger("PING_TIMEOUT");
                // Missing config values become 0, which pingServer rejects, so no ping runs unless
                // both delay and timeout are configured as positive.
                pingServer(this.pingMonitor, server, delay == null ? 0 : delay.intValue(), timeout == null ? 0 : timeout.intValue());
            }
        } else {
            Log2.info("ACME-EQ-VOICE-SLM", "Ping is disabled in the DQA settings");
        }
        final AudioManager audioManager = (AudioManager) this.context.getSystemService("audio");
        final TelephonyManager phoneManager = (TelephonyManager) this.context.getSystemService("phone");
        // If either system service is missing, no sampling happens and both sample lists stay
        // empty.
        if (audioManager != null && phoneManager != null && this.timer == null) {
            this.timer = new Timer();
            // Samples the audio mode and call state every second while the call lasts
            this.timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the timer's own thread every 1000 ms from time zero, so a call of
                    // about 10 s yields about 10 entries in each list.
                    VoiceCallSession2.this.audioModes.add(Integer.valueOf(audioManager.getMode()));
                    Log2.info("ACME-EQ-VOICE-SLM", CallStrings.audioModeName(audioManager.getMode()));
                    VoiceCallSession2.this.callStates.add(Integer.valueOf(phoneManager.getCallState()));
                    Log2.debug("ACME-EQ-VOICE-SLM", CallStrings.callStateName(phoneManager.getCallState()));
                }
            }, 0L, 1000L);
        }
    }

    /**
     * Used by getFastReturnTime. It is true for a timestamp strictly after callEndTime on a
     * generation other than NORM_4G, or on any generation when is5GCalled is set. For example,
     * with end 50000, a 4G event at 50100 qualifies only when the flag is set.
     */
    private boolean isFastReturnCandidate(long timestamp, long callEndTime, NetworkTechnology technology, boolean is5GCalled) {
        return timestamp > callEndTime && (technology != NetworkTechnology.NORM_4G || is5GCalled);
    }

    /**
     * True while the radio part falls before hangUpTime plus the configured window; for example,
     * hang-up 60000 with window 5000 accepts timestamps up to 64999. It is false whenever
     * currentKpi is null or the settings are disabled. analyseCall also requires the timestamp to
     * be at or after hang-up.
     */
    private boolean isCollectedDuringExtraTime(EQVoiceKpi currentKpi, EQRadioKpiPart radioPart, long hangUpTime, ConditionalSettings conditionalSettings) {
        Log2.verbose("ACME-EQ-VOICE-SLM", "isCollectedDuringExtraTime(" + radioPart + ")");
        return currentKpi != null && conditionalSettings.getSettings().isEnabled() && radioPart.getTimestamp() < hangUpTime + conditionalSettings.getSettings().getWindowMs();
    }

    private boolean isDataStateChanged(EQRadioKpiPart radio, EQRadioKpiPart radioOnCallPickUp) {
        return !radio.getDataState().equals(radioOnCallPickUp.getDataState());
    }

    private boolean isNetStateChanged(EQRadioKpiPart radio, EQRadioKpiPart radioOnCallPickUp) {
        return !radio.getNetState().equals(radioOnCallPickUp.getNetState());
    }

    private boolean isCellChanged(EQRadioKpiPart radio, EQRadioKpiPart radioOnCallPickUp) {
        // The cell counts as unchanged only when both cell id and LAC match; a change in either
        // counts as a change.
        return !(radio.getCellId() == radioOnCallPickUp.getCellId() && radio.getLac() == radioOnCallPickUp.getLac());
    }

    private boolean isTechnologyChanged(EQRadioKpiPart radio, EQRadioKpiPart radioOnCallPickUp) {
        // An UNKNOWN technology on either side never counts as a change, so a missing reading
        // cannot mark a switch.
        return (radio.getTechnology().equals(EQNetworkType.UNKNOWN) || radioOnCallPickUp.getTechnology().equals(EQNetworkType.UNKNOWN) || radio.getTechnology().equals(radioOnCallPickUp.getTechnology())) ? false : true;
    }

    /**
     * A null rule yields 1, which computeEndStatus treats as passed, so a missing rule never
     * decides the status. Type-5 rules judge the per-second audio mode and call state samples. All
     * other rules receive the source settings, ping monitor, error codes, timings and both event
     * lists.
     */
    private int applyVoiceRule(ConfigRule rule, EQVoiceKpi kpi, ArrayList providerTypes, ArrayList providerOutTypes) {
        Log2.verbose("ACME-EQ-VOICE-SLM", "applyVoiceRule : " + rule);
        if (rule != null) {
            if (rule.getType() == 5) {
                return rule.applyCallStateRule(kpi, this.audioModes, this.callStates);
            }
            return rule.applyVoiceRule(this.conditionalSettings.getSettings().getSourceSettings(), kpi, this.pingMonitor, this.errorCodes, this.conditionalSettings.getSettings().getTimings(), providerTypes, providerOutTypes);
        }
        return 1;
    }

    private void listenPhoneState() {
        this.telephonyManager = (TelephonyManager) this.context.getSystemService("phone");
        // The mask is a combination of listener flags. stopPhoneListen passes 0 with the same
        // listener object to unregister it.
        this.telephonyManager.listen(this.phoneStateListener, 193);
    }

    private void stopPhoneListen() {
        this.telephonyManager.listen(this.phoneStateListener, 0);
    }

    private Long getCsFallbackTime(boolean VoLTECall, EQRadioKpiPart startRadio, EQRadioEventKpiPart radioevent) {
        // Only for non-VoLTE calls whose start radio is 4G: the first event in list order that is
        // later than the start and not 4G gives the delay, e.g. start 1000 and a 3G event at 3400
        // give 2400. Otherwise null, as without a start radio (the call's slot had none).
        if (!VoLTECall && startRadio != null && startRadio.getTechnology().getGeneration() == NetworkTechnology.NORM_4G) {
            ArrayList<EQRadioKpiPart> listRadio = radioevent.getRadioEventList();
            for (EQRadioKpiPart rad : listRadio) {
                if (rad.getTechnology().getGeneration() != NetworkTechnology.NORM_4G && rad.getTimestamp() > startRadio.getTimestamp()) {
                    Log2.debug("ACME-EQ-VOICE-SLM", "Call switch to 2G/3G (" + rad.getTimestamp() + ") - " + startRadio.getTimestamp());
                    long start = rad.getTimestamp();
                    return Long.valueOf(start - startRadio.getTimestamp());
                }
            }
            Log2.debug("ACME-EQ-VOICE-SLM", "Call doesn't switch to 3G/2G");
            return null;
        }
        Log2.debug("ACME-EQ-VOICE-SLM", "Call started in 4G or VoLTE call (" + VoLTECall + ")");
        return null;
    }

    private boolean isAnswered() {
        // False when an incoming call has a zero in-connected time or an outgoing call has a zero
        // aggregate connected time. Every other case, including UNKNOWN direction, counts as
        // answered. It reads the durations that finalizeSession writes just before calling it.
        return (this.direction == EQDirection.INCOMING && this.kpi.getVoiceKpiPart().getInConnectedTime().longValue() == 0) ? false : true & (this.direction != EQDirection.OUTGOING || this.kpi.getVoiceKpiPart().getConnectedTimeAgg().longValue() != 0);
    }

    /**
     * Appends in order and keeps duplicates; a null list adds nothing. stopCall calls it before
     * any rule runs.
     */
    private void addErrorCodes(List<Integer> callEndCodes) {
        if (callEndCodes != null) {
            for (Integer ec : callEndCodes) {
                if (this.errorCodes == null) {
                    this.errorCodes = new ArrayList<>();
                }
                this.errorCodes.add(ec);
            }
            Log2.info("ACME-EQ-VOICE-SLM", "Receive a list of errors for the last call (" + callEndCodes + ")");
        }
    }

    void setDoubleCallDetected(boolean value) {
        this.kpi.getVoiceKpiPart().setDoubleCallDetected(value);
    }

    /**
     * Returns false only for a non-empty number shaped like a service code. Such a number starts
     * with *, #, *#, ** or ##, continues with at least one digit, and ends with * or #; for
     * example, "*123#" returns false. Every other number, including null or empty, returns true.
     */
    public boolean isUssdOrAnonymous(ArrayList tabRadioHandOver, AnonymousFilter filter) {
        Log2.verbose("ACME-EQ-VOICE-SLM", "My number is anonymous:" + getPhoneNumber() + " (" + filter + ")");
        if (!TextUtils.isEmpty(getPhoneNumber()) && getPhoneNumber().matches("^((\\*|#|\\*#|\\*\\*|##)(\\d{1,})((.*?))(\\*|#))$")) {
            Log2.verbose("ACME-EQ-VOICE-SLM", "My number is " + getPhoneNumber() + " and he isn't anonymous, phone number is a USSD code");
            return false;
        }
        Log2.verbose("ACME-EQ-VOICE-SLM", "good but maybe is USSD if is anonymous");
        return true;
    }

    /**
     * Reads what stopCall, startSession and the event callbacks left behind; without end snapshots
     * from startSession, the radio analysis is skipped. Each step writes into the same KPI, which
     * is returned.
     */
    EQVoiceKpi finalizeSession() {
        Log2.info("ACME-EQ-VOICE-SLM", "finalizeSession()");
        this.kpi.getVoiceKpiPart().setPhoneNumberForSSM(this.phoneNumber);
        ContentResolver contentResolver = this.context.getContentResolver();
        // Only a direction still UNKNOWN from construction triggers the call-log lookup; the
        // result replaces the field and is written back at the end.
        if (this.kpi.getVoiceKpiPart().getDirection().intValue() == EQDirection.UNKNOWN.getKey()) {
            this.direction = this.callLogQuery.searchCallDirection(this.context, contentResolver, this.phoneNumber, this.kpi.getScenarioId(), 120000L);
        }
        EQVoiceKpiPart voiceKpiPart = this.kpi.getVoiceKpiPart();
        // The number's length is stored only when the filter does not allow SHORT_CODE, and the
        // number itself only when it does not allow PHONE_NUMBER. A null number gives a null
        // length.
        if (!this.anonymousFilter.allows(PersonalDataType.SHORT_CODE)) {
            voiceKpiPart.setPhoneNumberSize(this.phoneNumber != null ? Integer.valueOf(this.phoneNumber.length()) : null);
        }
        if (!this.anonymousFilter.allows(PersonalDataType.PHONE_NUMBER)) {
            voiceKpiPart.setPhoneNumber(this.phoneNumber);
        }
        // A DATA_DETECTED status from the listener is kept. Otherwise the status becomes disabled
        // only if mobile data is off now, and a failed check changes nothing.
        if (this.kpi.getVoiceKpiPart().getMultiRab() != EQMultiRabStatus.DATA_DETECTED) {
            try {
                if (!NetworkUtils.isMobileDataEnabled(this.context.getApplicationContext())) {
                    this.kpi.getVoiceKpiPart().setMultiRab(EQMultiRabStatus.DATA_DISABLED_BY_USER);
                }
            } catch (Exception e) {
                Log2.debugWithThrowable("ACME-EQ-VOICE-SLM", e, "");
            }
        }
        // Rebuilt from the call log when no pick-up time was set. An outgoing call hung up at
        // 60000 with a logged duration of 20000 gets 40000; any other direction takes the offhook
        // time. A duration of -1 leaves the field as it was.
        if (this.pickUpTime <= 0) {
            long callDuration = this.callLogQuery.searchCallDuration(this.context, contentResolver, this.phoneNumber, this.kpi.getScenarioId(), this.direction, 120000L);
            if (callDuration > -1) {
                if (this.direction == EQDirection.OUTGOING) {
                    this.pickUpTime = this.hangUpTime - callDuration;
                } else {
                    this.pickUpTime = this.offhookTime;
                }
            }
        }
        // The call log's subscription is used only if it matches a known SIM. Otherwise the event
        // recorder's result replaces it, and findSubscription then falls back to the preferred SIM
        // or INVALID.
        this.simResult = this.callLogQuery.searchSubscriptionId(this.context, contentResolver, this.phoneNumber, this.kpi.getScenarioId(), 120000L);
        boolean match = false;
        for (SimIdentifier sar : this.simCardManager.getSimList()) {
            if (sar.getSubscriptionId() == ((Integer) this.simResult.orElse(-1)).intValue()) {
                match = true;
            }
        }
        if (!match) {
            this.simResult = this.eventRecorder.findVoiceOverPart();
            Log2.verbose("ACME-EQ-VOICE-SLM", "Call detected for sub Id : " + this.simResult);
        }
        int subId = ((Integer) this.simResult.orElse(-1)).intValue();
        int slotIndex = findSubscription(subId, this.simCardManager, this.simCardManager.getSimList()).getSlotIndex();
        // When the slot has no recorded event part, a new EQRadioEventKpiPart is used in its
        // place.
        EQRadioEventKpiPart radioEventPart = (EQRadioEventKpiPart) this.radioEventKpiStore.getEventPart(slotIndex).orElse(new EQRadioEventKpiPart());
        EQSimKpiPart simKpi = (EQSimKpiPart) this.kpiProviderHost.fillKpiForSim(slotIndex, new EQSimKpiPart());
        this.kpi.setSimInfos(simKpi);
        EQRadioKpiPart radioBegin = this.radioStartByIndex.get(slotIndex);
        EQRadioKpiPart radioEnd = this.radioEndByIndex.get(slotIndex);
        // Radio info is first set to the raw snapshots; analyseCall's result may then replace the
        // end value.
        this.kpi.setRadioInfoStart(radioBegin);
        this.kpi.setRadioInfoEnd(radioEnd);
        if (this.conditionalSettings.getSettings().isEnabled() && radioBegin != null && radioEnd != null) {
            EQRadioKpiPart radioBefore = analyseCall(radioBegin, radioEnd, radioEventPart, this.volte4GDetected, this.hangUpTime, this.conditionalSettings, this.kpi);
            // Only a non-null result replaces the end radio, so the end snapshot stays when no
            // event qualified.
            if (radioBefore != null) {
                this.kpi.setRadioInfoEnd(radioBefore);
            }
        } else {
            Log2.warning("ACME-EQ-VOICE-SLM", "No status calculation enabled in the configuration");
        }
        // Uses the start radio now on the KPI, which is null when the call's slot had no start
        // snapshot.
        Long csFallback = getCsFallbackTime(this.kpiEventChecker.hasVolte(this.eventRecorder.getEvents()), this.kpi.getRadioInfoStart(), radioEventPart);
        int callType = this.volteClassifier.classifyCallType(this.offhookTime, this.hangUpTime, this.direction, this.eventRecorder.getEvents());
        // Recorded events are applied to the KPI before the times and the status are written.
        saveKpi(this.kpi);
        Long fastReturn = getFastReturnTime(radioEventPart, callType, this.hangUpTime, this.volte4GDetected);
        Log2.verbose("ACME-EQ-VOICE-SLM", "csFallBackTime = " + csFallback);
        Log2.verbose("ACME-EQ-VOICE-SLM", "callType = " + callType);
        Log2.verbose("ACME-EQ-VOICE-SLM", "fastReturnTime = " + fastReturn);
        this.kpi.getVoiceKpiPart().setCSFallbackTime(csFallback);
        this.kpi.getVoiceKpiPart().setCallType(callType);
        this.kpi.getVoiceKpiPart().setFastReturnType(fastReturn);
        // Outgoing calls are measured from pick-up and offhook. All other directions, including
        // UNKNOWN, use the incoming formulas based on offhook and alerting.
        if (this.direction == EQDirection.OUTGOING) {
            this.kpi.getVoiceKpiPart().setConnectedTimeAgg(getConnectedTime(this.pickUpTime, this.hangUpTime));
            this.kpi.getVoiceKpiPart().setOutConnectedTime(getOutConnectedTime(this.pickUpTime, this.hangUpTime, this.offhookTime));
            this.kpi.getVoiceKpiPart().setOutSessionTime(getOutSessionTime(this.hangUpTime, this.offhookTime));
        } else {
            this.kpi.getVoiceKpiPart().setInConnectedTime(getIncomingConnectedTime(this.offhookTime, this.alertingTime));
            this.kpi.getVoiceKpiPart().setConnectedTimeAgg(getConnectedTimeAgg(this.offhookTime, this.hangUpTime));
            this.kpi.getVoiceKpiPart().setInSessionTime(getInSessionTime(this.hangUpTime, this.alertingTime));
        }
        // Must run after the durations above, because its fallback branch reads them.
        final CallEndStatus endStatus = computeEndStatus();
        this.kpi.getVoiceKpiPart().setEndId(endStatus.getStatus());
        this.kpi.getVoiceKpiPart().setExtendedCode(endStatus.getRuleId());
        // End ids 2 and 3 stand as computed; any other id becomes 5 when isAnswered finds no
        // connected time.
        if (this.kpi.getVoiceKpiPart().getEndId() != 2 && this.kpi.getVoiceKpiPart().getEndId() != 3) {
            if (!isAnswered()) {
                Log2.info("ACME-EQ-VOICE-SLM", "Considered not answered");
                this.kpi.getVoiceKpiPart().setEndId(5);
            } else {
                Log2.info("ACME-EQ-VOICE-SLM", "Considered as answered , status is : " + this.kpi.getVoiceKpiPart().getEndId());
            }
        }
        // Holds text only if analyseCall ran; otherwise the buffer is still the initial empty one.
        this.kpi.getVoiceKpiPart().setTerminaisonCode(String.valueOf(this.terminationCodes));
        this.kpi.getVoiceKpiPart().setDirection(this.direction.getKey());
        return this.kpi;
    }

    /**
     * Time from alerting to offhook; for example, alerting 5000 and offhook 8000 give 3000. A time
     * of zero or less, or a non-positive difference, gives null.
     */
    Long getIncomingConnectedTime(long offhookTime, long alertingTime) {
        if (offhookTime > 0 && alertingTime > 0) {
            long inConnectedTime = offhookTime - alertingTime;
            if (inConnectedTime > 0) {
                return Long.valueOf(inConnectedTime);
            }
        }
        Log2.warning("ACME-EQ-VOICE-SLM", "No offhook (" + this.offhookTime + ") or alerting (" + this.alertingTime + ") time for this incoming call");
        return null;
    }

    void setAlertingTime(long alertingTime) {
        this.alertingTime = alertingTime;
    }

    void setActive(boolean active) {
        this.active = active;
    }

    public long getPickUpTime() {
        return this.pickUpTime;
    }

    /**
     * Time from offhook to hang-up, used as the connected time for calls that are not outgoing;
     * for example, 8000 to 68000 gives 60000. A missing time or a non-positive result gives null.
     */
    Long getConnectedTimeAgg(long offhookTime, long hangUpTime) {
        if (offhookTime > 0 && hangUpTime > 0) {
            long inConnectedTime = hangUpTime - offhookTime;
            if (inConnectedTime > 0) {
                return Long.valueOf(inConnectedTime);
            }
        }
        Log2.warning("ACME-EQ-VOICE-SLM", "No offhook time for this incoming call");
        return null;
    }

    void setDialingStart(long lastX) {
        this.lastX = lastX;
    }

    void setExtendedFlag(boolean extendedFlag) {
        this.extendedFlag = extendedFlag;
    }

    /**
     * Hang-up minus inCall, which finalizeSession supplies as the alerting time; for example, 5000
     * to 68000 gives 63000. Otherwise the result is null.
     */
    Long getInSessionTime(long hangUpTime, long inCall) {
        if (hangUpTime > 0 && inCall > 0) {
            long inSessionTime = hangUpTime - inCall;
            if (inSessionTime > 0) {
                return Long.valueOf(inSessionTime);
            }
        }
        return null;
    }

    void setEstablishingStart(long lastY) {
        this.lastY = lastY;
    }

    long getAlertingTime() {
        return this.alertingTime;
    }

    /**
     * Hang-up minus offhook for outgoing calls; for example, 1000 to 10000 gives 9000. A missing
     * time or a non-positive result gives null.
     */
    Long getOutSessionTime(long hangUpTime, long inCallTime) {
        if (inCallTime > 0 && hangUpTime > 0) {
            long outSessionTime = hangUpTime - inCallTime;
            if (outSessionTime > 0) {
                return Long.valueOf(outSessionTime);
            }
        }
        return null;
    }

    public void setHangUpTime(long hangUpTime) {
        this.hangUpTime = hangUpTime;
    }

    /**
     * Rules run in ascending key order of a TreeMap copy of the rule map. The first enabled rule
     * returning anything other than 1 decides the status, tagged with that rule's id. If every
     * rule passes, the default-success setting gives 1. Otherwise, and also when settings are
     * disabled, the connected time of the call's direction decides: positive gives 4, anything
     * else gives 5.
     */
    CallEndStatus computeEndStatus() {
        if (this.conditionalSettings.getSettings().isEnabled()) {
            for (Integer idRule : new TreeMap<>(this.conditionalSettings.getSettings().getRuleMap()).values()) {
                if (this.conditionalSettings.getSettings().isRuleEnabled(idRule.intValue())) {
                    Log2.debug("ACME-EQ-VOICE-SLM", "Rule is enabled : " + idRule);
                    ConfigRule configRule = this.conditionalSettings.getSettings().getRule(idRule.intValue());
                    int status = applyVoiceRule(configRule, this.kpi, this.eventRecorder.getEvents(), this.radioEventCollector.getResults());
                    if (status != 1) {
                        Log2.debug("ACME-EQ-VOICE-SLM", "Rule Doesn't match");
                        return new CallEndStatus(status, idRule.intValue());
                    }
                    Log2.debug("ACME-EQ-VOICE-SLM", "Rule Checked");
                } else {
                    Log2.debug("ACME-EQ-VOICE-SLM", "Rule is not enabled : " + idRule);
                }
            }
            if (this.conditionalSettings.getSettings().isEnabled() && this.conditionalSettings.getSettings().isDefaultSuccess()) {
                Log2.debug("ACME-EQ-VOICE-SLM", "No rule matched, force success status");
                return new CallEndStatus(1);
            }
        } else {
            Log2.warning("ACME-EQ-VOICE-SLM", "No status calculation enabled in the configuration");
        }
        if (this.direction == EQDirection.INCOMING && this.kpi.getVoiceKpiPart().getInConnectedTime().longValue() > 0) {
            return new CallEndStatus(4);
        }
        if (this.direction == EQDirection.OUTGOING && this.kpi.getVoiceKpiPart().getConnectedTimeAgg().longValue() > 0) {
            return new CallEndStatus(4);
        }
        return new CallEndStatus(5);
    }

    void setOffhookTime(long offhookTime) {
        // Only the first non-zero offhook time is kept; later calls leave it unchanged.
        if (this.offhookTime == 0) {
            this.offhookTime = offhookTime;
        }
    }

    long getDialingStart() {
        return this.lastX;
    }

    long getEstablishingStart() {
        return this.lastY;
    }

    public long getHangUpTime() {
        return this.hangUpTime;
    }

    int getCallState() {
        return this.callState;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    long getOffhookTime() {
        return this.offhookTime;
    }

    /**
     * Uses the subscription found in finalizeSession, with the same preferred-SIM fallback.
     */
    SimIdentifier getSubscription() {
        // simResult is assigned only in finalizeSession, so this must be called after it.
        int subId = ((Integer) this.simResult.orElse(-1)).intValue();
        return findSubscription(subId, this.simCardManager, this.simCardManager.getSimList());
    }

    boolean isExtendedFlag() {
        return this.extendedFlag;
    }

    @Override
    public boolean equals(Object o) {
        // Compared with a String, a session equals the call whose phone number is that text; any
        // other argument uses Object's identity check.
        return o instanceof String ? this.phoneNumber != null && this.phoneNumber.equals((String) o) : super.equals(o);
    }

    /**
     * Makes a single pass over the slot's radio events in list order. An event before pick-up that
     * differs from the start radio in cell, technology, net or data state becomes the radio at
     * pick-up, and the last such event wins. Events from hang-up until the configured window ends
     * go into tmp for pickLastRadio. Any other event becomes radioBeforeHangup when it is not
     * NORM_4G or VoLTE4GDetect is set.
     */
    EQRadioKpiPart analyseCall(EQRadioKpiPart radioInfoBegin, EQRadioKpiPart radioInfoEnd, EQRadioEventKpiPart events, boolean VoLTE4GDetect, long lastCallTime, ConditionalSettings conditionalSettings, EQVoiceKpi lastElement) {
        Log2.info("ACME-EQ-VOICE-SLM", "analyseCall(), radio info begin = " + radioInfoBegin + "; radio info end = " + radioInfoEnd + " ; + Pick up time = " + this.pickUpTime + " ; Hang up time = " + this.hangUpTime);
        this.terminationCodes = new StringBuffer();
        EQRadioKpiPart radioBeforeHangup = null;
        EQRadioKpiPart lastRadioPart = null;
        ArrayList<EQRadioKpiPart> tmp = new ArrayList<>();
        for (EQRadioKpiPart radio : events.getRadioEventList()) {
            Log2.debug("ACME-EQ-VOICE-SLM", "Radio event: " + radio.getTimestamp() + ";" + radio);
            if ((isCellChanged(radio, radioInfoBegin) || isTechnologyChanged(radio, radioInfoBegin) || isNetStateChanged(radio, radioInfoBegin) || isDataStateChanged(radio, radioInfoBegin)) && radio.getTimestamp() < this.pickUpTime) {
                Log2.debug("ACME-EQ-VOICE-SLM", "Set Last radio collected after pick up : " + radio);
                lastRadioPart = radio;
            }
            if (radio.getTimestamp() >= lastCallTime && isCollectedDuringExtraTime(lastElement, radio, lastCallTime, conditionalSettings)) {
                Log2.info("ACME-EQ-VOICE-SLM", "NO LTE cell, Add this item to the list");
                tmp.add(radio);
            } else {
                // With VoLTE detected, a 4G event may be the last radio before hang-up; otherwise
                // only non-4G events qualify, and the latest qualifying event wins.
                if (radio.getTechnology().getGeneration() != NetworkTechnology.NORM_4G || VoLTE4GDetect) {
                    radioBeforeHangup = radio;
                }
                Log2.info("ACME-EQ-VOICE-SLM", "Set radioBeforeHangup = " + radioBeforeHangup);
            }
        }
        // tmp holds only events inside the post-hang-up window, so the first radio after hang-up
        // is chosen among them by comparing with the end snapshot.
        EQRadioKpiPart CSFallbackRadio = pickLastRadio(tmp, radioInfoEnd);
        String terminaisonCodeStr = "";
        if (lastRadioPart != null) {
            this.kpi.getVoiceKpiPart().setRadioWhenTakeTheCall(lastRadioPart);
            terminaisonCodeStr = "(" + lastRadioPart.getTimestamp() + ";" + lastRadioPart.toString() + "),";
        } else {
            terminaisonCodeStr = terminaisonCodeStr + "(null),";
        }
        if (CSFallbackRadio != null) {
            this.kpi.getVoiceKpiPart().setFirstRadioAfterHangup(CSFallbackRadio);
            terminaisonCodeStr = terminaisonCodeStr + "(" + CSFallbackRadio.getTimestamp() + ";" + CSFallbackRadio.toString() + ")";
        } else {
            terminaisonCodeStr = terminaisonCodeStr + "(null)";
        }
        if (this.pingMonitor != null) {
            terminaisonCodeStr = terminaisonCodeStr + ",(" + this.pingMonitor.countErrored() + "," + this.pingMonitor.countTimeouts() + "," + this.pingMonitor.countPings() + "," + this.pingMonitor.countCancelled() + ")";
        }
        // The text takes the form (ts;radio),(ts;radio), followed by the ping counters (errored,
        // timeouts, pings, cancelled) when a ping monitor exists. Each ';' becomes ',' so every
        // field ends up comma separated.
        this.terminationCodes.append(terminaisonCodeStr.replace(";", ","));
        Log2.warning("ACME-EQ-VOICE-SLM", terminaisonCodeStr);
        return radioBeforeHangup;
    }

    void startRadioCollect() {
        // The collector's results feed the non-type-5 rules in computeEndStatus; stopRadioCollect
        // stops it.
        this.radioEventCollector.start(1000L);
    }

    /**
     * Returns null for a null or empty list and the only element of a one-element list. With more
     * elements, the first radio not under coverage wins. If all are under coverage, the scan stops
     * at the first radio whose technology differs from endRadio and keeps the lowest RSSI seen
     * before it. For example, RSSIs -90 and -100 followed by a technology change give -100, while
     * a first radio that already differs yields null.
     */
    EQRadioKpiPart pickLastRadio(ArrayList<EQRadioKpiPart> radios, EQRadioKpiPart endRadio) {
        if (radios != null && !radios.isEmpty()) {
            EQRadioKpiPart lastRadio = null;
            if (radios.size() == 1) {
                lastRadio = radios.get(0);
            } else {
                for (EQRadioKpiPart currentRadio : radios) {
                    if (!currentRadio.isUnderCoverage()) {
                        return currentRadio;
                    }
                }
                for (EQRadioKpiPart currentRadio2 : radios) {
                    if (lastRadio != null || isTechnologyChanged(currentRadio2, endRadio)) {
                        if (isTechnologyChanged(currentRadio2, endRadio)) {
                            break;
                        }
                        if (lastRadio == null || currentRadio2.getRssi() < lastRadio.getRssi()) {
                            lastRadio = currentRadio2;
                        }
                    } else {
                        lastRadio = currentRadio2;
                    }
                }
            }
            return lastRadio;
        }
        return null;
    }

    /**
     * Pick-up to hang-up; for example, 40000 to 60000 gives 20000. A non-positive start, or a
     * result that is not positive (such as with a zero hang-up time), gives null.
     */
    Long getConnectedTime(long callStartTime, long callEnd) {
        if (callStartTime > 0) {
            long inConnectedTime = callEnd - callStartTime;
            if (inConnectedTime > 0) {
                return Long.valueOf(inConnectedTime);
            }
            return null;
        }
        return null;
    }

    void cancelTimer() {
        // purge drops cancelled tasks and cancel ends the timer. Any exception is ignored, and the
        // field is cleared in finally, so a repeat call does nothing.
        try {
            if (this.timer != null) {
                this.timer.purge();
                this.timer.cancel();
            }
        } catch (Exception e) {
        } finally {
            this.timer = null;
        }
    }

    Long getOutConnectedTime(long pickUpTime, long hangUpTime, long offhookTime) {
        if (pickUpTime > 0 && offhookTime > 0) {
            // Reduces to pick-up minus offhook. Offhook 1000, pick-up 4000 and hang-up 10000 give
            // 9000 - 6000 = 3000. A missing pick-up or offhook time, or a non-positive result,
            // gives null.
            long outConnectedTime = (hangUpTime - offhookTime) - (hangUpTime - pickUpTime);
            if (outConnectedTime > 0) {
                return Long.valueOf(outConnectedTime);
            }
        }
        return null;
    }

    void stopSession() {
        // Ends the phone listener and hand-over tracking, then notifies the provider host;
        // startSession calls this after taking the end snapshots.
        stopPhoneListen();
        this.handOverTracker.stopCollecting();
        this.kpiProviderHost.notifyProvidersChanged(this);
    }

    Long getFastReturnTime(EQRadioEventKpiPart events, int type, long callHangup, boolean VoLTECall) {
        // Skipped only when the device is VoLTE capable and the call type is 3. Otherwise the
        // first event after hang-up that passes isFastReturnCandidate gives the delay; for
        // example, hang-up 50000 and a qualifying event at 51500 give 1500. If no event qualifies,
        // the result is null.
        if (!this.callTypeResolver.isVolteCapable() || type != 3) {
            for (EQRadioKpiPart radio : events.getRadioEventList()) {
                if (isFastReturnCandidate(radio.getTimestamp(), callHangup, radio.getTechnology().getGeneration(), VoLTECall) && radio.getTimestamp() > callHangup) {
                    Log2.debug("ACME-EQ-VOICE-SLM", "Call switch 4G at " + radio.getTimestamp() + " fast return detected (" + callHangup + ")");
                    long start = radio.getTimestamp();
                    return Long.valueOf(start - callHangup);
                }
            }
            return null;
        }
        Log2.debug("ACME-EQ-VOICE-SLM", "VoLTE Call, no Fast Return time");
        return null;
    }

    void stopRadioCollect() {
        Log2.verbose("ACME-EQ-VOICE-SLM", "stopRadioCollect()");
        // Event parts are unregistered before the collector stops.
        this.radioEventKpiStore.unregisterParts();
        this.radioEventCollector.stop();
    }

    /**
     * Returns the SIM whose subscription id matches, otherwise the preferred SIM, otherwise
     * INVALID. For example, -1 from an empty result reaches the fallback unless some SIM carries
     * that id.
     */
    SimIdentifier findSubscription(int subscriptionId, SimCardManager simCardManager, List<SimIdentifier> simIdentifiers) {
        for (SimIdentifier identifier : simIdentifiers) {
            if (identifier.getSubscriptionId() == subscriptionId) {
                return identifier;
            }
        }
        return (SimIdentifier) simCardManager.getPreferredSim().orElse(SimIdentifier.INVALID);
    }

    /**
     * Snapshots end radio info for each SIM slot, then stops the session; finalizeSession skips
     * the call analysis for a slot without this snapshot.
     */
    void startSession() {
        // Fills the session KPI's end values first. The loop then captures each slot's end radio
        // in separate KPIs built with the session's mode.
        KpiCollector.getInstance().fillEndKpiCustom(this.kpi, this.kpiProviderHost);
        for (SimIdentifier simIdentifier : this.simCardManager.getSimList()) {
            EQKpiBase kpiBase = new EQVoiceKpi(this.kpi.getMode());
            KpiCollector.getInstance().fillEndKpi(kpiBase, simIdentifier.getSlotIndex(), this.kpiProviderHost);
            this.radioEndByIndex.put(simIdentifier.getSlotIndex(), kpiBase.getRadioInfoEnd());
        }
        stopSession();
    }

    @Override
    public String getServiceName() {
        return "VOICE_RADIO";
    }

    void setCallState(int callState) {
        this.callState = callState;
    }

    @Override
    public void onKpiEvent(StopReason event, long timeout, boolean implicitTimeoutFlag, EQKpiEventInterface kpiPartFrom, EQSnapshotKpi eqSnapshotKpi) {
        EQNetworkType radioType;
        TelephonyManager teletests = (TelephonyManager) this.context.getSystemService("phone");
        CallState callState = null;
        if (teletests != null && teletests.getCallState() == 0) {
            callState = CallState.IDLE;
        }
        switch (event) {
            case RADIO_BEARER_CHANGED:
                radioType = ((RadioBearerChangedEvent) kpiPartFrom).getNetworkType();
                break;
            case AGGREGATE_BEARER_CHANGED:
                radioType = ((AggregateBearerChangedEvent) kpiPartFrom).getNetworkType();
                break;
            default:
                radioType = null;
                break;
        }
        if (implicitTimeoutFlag) {
            timeout = System.currentTimeMillis();
        }
        EQWiFiKpiPart wiFiStatiticsKpiPart = (EQWiFiKpiPart) this.kpiProviderHost.fillKpi2(new EQWiFiKpiPart());
        EQNetworkType technology = ((EQRadioKpiPart) this.kpiProviderHost.fillKpi2(new EQRadioKpiPart())).getTechnology();
        onRadioEvent(timeout, kpiPartFrom, radioType, wiFiStatiticsKpiPart, callState, technology);
    }

    public void setPickUpTime(long call_start_time) {
        this.pickUpTime = call_start_time;
    }

    /**
     * Every event is recorded with its resolved access type; the hand-over tracker is updated only
     * when a new network type accompanies the event.
     */
    public void onRadioEvent(long timestamp, EQKpiEventInterface receivedKpiEventInfos, EQNetworkType newNetworkType, EQWiFiKpiPart wiFiStatiticsKpiPart, CallState callState, EQNetworkType technology) {
        Log2.debug("ACME-EQ-VOICE-SLM", "Received onEvent, call state from telephonyManager = " + callState);
        AccessType accessType = this.eventRecorder.resolveVoiceType(callState, technology);
        this.eventRecorder.addEvent(timestamp, receivedKpiEventInfos, wiFiStatiticsKpiPart, accessType);
        if (newNetworkType != null) {
            this.handOverTracker.onHandOver(accessType, newNetworkType, timestamp);
        }
    }

    /**
     * Records an event without KPI info at the given time and reports a hand-over to the current
     * technology bearer. The resolved access type also overwrites volte4GDetected, replacing any
     * earlier value.
     */
    void addVoLteDetected(long timestamp, CallState call) {
        EQTechnologyKpiPart eqTechnologyKpiPart = new EQTechnologyKpiPart();
        eqTechnologyKpiPart = (EQTechnologyKpiPart) this.kpiProviderHost.fillKpi2(eqTechnologyKpiPart);
        Log2.warning("ACME-EQ-VOICE-SLM", "addVoLTEDetected() : " + timestamp);
        EQRadioKpiPart eqRadioKpi = new EQRadioKpiPart();
        eqRadioKpi = (EQRadioKpiPart) this.kpiProviderHost.fillKpi2(eqRadioKpi);
        EQNetworkType netType = eqRadioKpi.getTechnology();
        AccessType accessType = this.eventRecorder.resolveVoiceType(call, netType);
        this.volte4GDetected = accessType == AccessType.VOLTE;
        this.eventRecorder.addEvent(timestamp, null, (EQWiFiKpiPart) this.kpiProviderHost.fillKpi2(new EQWiFiKpiPart()), accessType);
        this.handOverTracker.onHandOver(accessType, eqTechnologyKpiPart.getTechnologyBearer(), timestamp);
    }

    void saveKpi(EQVoiceKpi kpi) {
        // Copies the recorded events into the KPI; finalizeSession calls this before writing times
        // and status.
        this.kpiWriter.applyEvents(kpi, this.eventRecorder.getEvents());
    }

    public void setDirectionStatus(EQDirection direction) {
        Log2.info("ACME-EQ-VOICE-SLM", "set Direction Status: " + direction + " current:" + this.direction);
        // OUTGOING always wins, and any other value only replaces UNKNOWN, so an outgoing call is
        // never changed to another direction here.
        if (direction == EQDirection.OUTGOING) {
            this.direction = direction;
        } else if (this.direction == EQDirection.UNKNOWN) {
            this.direction = direction;
        }
        Log2.info("ACME-EQ-VOICE-SLM", "current Direction Status: " + this.direction);
    }

    public void setPhoneNumber(String phoneNumber) {
        // The first non-null number wins; later values, including null, are ignored.
        if (phoneNumber != null && this.phoneNumber == null) {
            this.phoneNumber = phoneNumber;
        }
    }

    /**
     * Stops pinging and sampling, stores the end codes, then fills missing times with now. An
     * outgoing call without a hang-up time gets now as hang-up. If its offhook time is still zero
     * and hang-up is not earlier than now, offhook also becomes now, so its durations come out
     * null. Incoming and unknown calls get only the hang-up time.
     */
    void stopCall(ArrayList<Integer> callEndCodes) {
        long now = System.currentTimeMillis();
        Log2.info("ACME-EQ-VOICE-SLM", "stopCall(" + callEndCodes + ")");
        if (this.pingMonitor != null) {
            this.pingMonitor.stop();
        }
        try {
            if (this.timer != null) {
                this.timer.purge();
                this.timer.cancel();
            }
        } catch (Exception e) {
        } finally {
            this.timer = null;
        }
        addErrorCodes(callEndCodes);
        if (this.direction == EQDirection.OUTGOING) {
            if (this.hangUpTime == 0) {
                Log2.warning("ACME-EQ-VOICE-SLM", "No idle time for this outgoing call");
                this.hangUpTime = now;
            }
            if (now <= this.hangUpTime && this.offhookTime == 0) {
                Log2.warning("ACME-EQ-VOICE-SLM", "No offhook time for this outgoing call");
                this.offhookTime = now;
                return;
            }
            return;
        }
        if (this.hangUpTime == 0) {
            Log2.warning("ACME-EQ-VOICE-SLM", "No idle time for this incoming call");
            this.hangUpTime = now;
        }
    }

    void pingServer(VoicePingMonitor pingManager, String server, int delay, int timeout) {
        try {
            if (server != null && timeout > 0 && delay > 0) {
                Log2.verbose("ACME-EQ-VOICE-SLM", "Ping Server = " + server);
                pingManager.start(new URL("http://" + server), delay, timeout);
            } else {
                Log2.warning("ACME-EQ-VOICE-SLM", "Ping Task won't be triggered because of bad args, server = " + server + ", delay = " + delay + ", timeout = " + timeout);
            }
        } catch (MalformedURLException e) {
            Log2.debug("ACME-EQ-VOICE-SLM", e.getLocalizedMessage());
        }
    }

    @Override
    public HashSet<StopReason> getSubscribedEvents() {
        // These five events are delivered to onKpiEvent; only the two bearer changes supply a
        // network type there.
        HashSet<StopReason> set = new HashSet<>(1);
        set.add(StopReason.RADIO_BEARER_CHANGED);
        set.add(StopReason.AGGREGATE_BEARER_CHANGED);
        set.add(StopReason.AGGREGATE_DATA_STATE_CHANGED);
        set.add(StopReason.WIFI_STATUS_CHANGED);
        set.add(StopReason.VOICE_CALL_STATE_CHANGED);
        return set;
    }
}
