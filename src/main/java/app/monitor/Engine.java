package app.monitor;

import app.probe.SimInformation;
import app.probe.SimInformationExtended;
import app.probe.SimStatus;
import sim.SimIdentifier;

/**
 * The SIM strategy EngineBuilder builds: one reader list per value of a SIM, in the builder's
 * order. SimCardManager and SimInfoProvider read five of them: the subscriber id (which is the
 * SIM's id its callers take as device id: the triggers' and the usage events' subscriber id), the
 * default data subscription (the default SIM), the default voice subscription (the preferred SIM,
 * the voice session's), and the phone count (a single-SIM device reads the default telephony
 * manager). SimInformationManager reads a whole SIM through toSimInformation.
 */
public class Engine {
    private final ConfigurableList simState;
    private final ConfigurableList subscriberId;
    private final ConfigurableList operatorName;
    private final ConfigurableList mcc;
    private final ConfigurableList mnc;
    private final ConfigurableList phoneNumber;
    private final ConfigurableList voiceSubscription;
    private final ConfigurableList dataSubscription;
    private final ConfigurableList smsSubscription;
    private final ConfigurableList phoneCount;

    public Engine(ConfigurableList simState, ConfigurableList subscriberId, ConfigurableList operatorName,
                  ConfigurableList mcc, ConfigurableList mnc, ConfigurableList phoneNumber,
                  ConfigurableList voiceSubscription, ConfigurableList dataSubscription,
                  ConfigurableList smsSubscription, ConfigurableList phoneCount) {
        this.simState = simState;
        this.subscriberId = subscriberId;
        this.operatorName = operatorName;
        this.mcc = mcc;
        this.mnc = mnc;
        this.phoneNumber = phoneNumber;
        this.voiceSubscription = voiceSubscription;
        this.dataSubscription = dataSubscription;
        this.smsSubscription = smsSubscription;
        this.phoneCount = phoneCount;
    }

    public ValueResolver getDeviceIdResolver() {
        return subscriberId;
    }

    public ValueResolver getSubscriberIdResolver() {
        return subscriberId;
    }

    public ValueResolver getSlotResolver() {
        return dataSubscription;
    }

    public ValueResolver getSlotIndexResolver() {
        return voiceSubscription;
    }

    public ValueResolver getDefaultSubscriptionResolver() {
        return phoneCount;
    }

    /**
     * Reads every value of the SIM the holder gives: its subscription and slot, MCC and MNC, state
     * (absent when none is read), operator, IMSI and number, and whether it is the default
     * subscription for data, voice and SMS.
     */
    public SimInformationExtended toSimInformation(PhoneInfoHolder holder) {
        SimIdentifier sim = holder.getSimInfo();
        Integer subscription = sim != null ? sim.getSubscriptionId() : null;
        SimStatus status = (SimStatus) simState.resolve(holder);
        return new SimInformationExtended(
                new SimInformation(subscription, sim != null ? sim.getSlotIndex() : null,
                        (String) mcc.resolve(holder), (String) mnc.resolve(holder)),
                status != null ? status : SimStatus.ABSENT,
                (String) operatorName.resolve(holder),
                (String) subscriberId.resolve(holder),
                (String) phoneNumber.resolve(holder),
                subscription != null && subscription.equals(dataSubscription.resolve(holder)),
                subscription != null && subscription.equals(voiceSubscription.resolve(holder)),
                subscription != null && subscription.equals(smsSubscription.resolve(holder)));
    }
}
