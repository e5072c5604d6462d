/*
 * Assembles an Engine from groups of per-SIM readers, and wraps each group with a filter or
 * matcher. For most groups, listFor decides whether only the default reader is used or whether a
 * second one, built from the registry's TelephonyManager instance, is added. The subscription
 * groups always hold two readers that share one Instance. Helper lists sized to each reader list
 * keep their entries aligned by index.
 */
package app.monitor;

import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.privacy.AnonymousFilter;

public class EngineBuilder {
    private final Engine engine;

    public EngineBuilder(AnonymousFilter filter) {
        // Integer.MAX_VALUE never reaches the sdkInt <= 1 branch of listFor, so with this
        // constructor only the device's own SDK level decides between one reader and two.
        this(Integer.MAX_VALUE, filter, new InstanceRegistry());
    }

    private List listFor(int sdkInt, SimValueReader defaultProvider, SimValueReader dualProvider) {
        // A single default reader is returned when sdkInt is 1 or less, or on API 28 and above.
        // Otherwise the second reader is added when present: on API 26 with a TelephonyManager
        // instance the list has two entries, and without one it holds just the default.
        if (sdkInt <= 1 || Build.VERSION.SDK_INT >= 28) {
            return Collections.singletonList(defaultProvider);
        }
        List res = new ArrayList();
        res.add(defaultProvider);
        if (dualProvider != null) {
            res.add(dualProvider);
        }
        return res;
    }

    /**
     * Always gives two entries, default first and second after it, with no null check, unlike
     * optionalPair.
     */
    private List pairOf(SimValueReader defaultProvider, SimValueReader dualProvider) {
        List res = new ArrayList();
        res.add(defaultProvider);
        res.add(dualProvider);
        return res;
    }

    private List optionalPair(SimValueReader defaultProvider, SimValueReader dualProvider) {
        List res = new ArrayList();
        res.add(defaultProvider);
        if (dualProvider != null) {
            res.add(dualProvider);
        }
        return res;
    }

    public Engine getEngine() {
        return engine;
    }

    public EngineBuilder(int sdkInt, AnonymousFilter filter, InstanceRegistry instanceRegistry) {
        Instance manager = instanceRegistry.getInstance(TelephonyManager.class);
        Instance telephonyObj = new Instance();
        SimStateProvider defaultProvider = new SimStateProvider();
        // With no registered TelephonyManager every second reader below is null, so listFor and
        // optionalPair fall back to the default reader alone.
        SimStateReader dualProvider = manager != null ? new SimStateReader(manager) : null;
        List simStateProviders = listFor(sdkInt, defaultProvider, dualProvider);
        List simStateStates = new ArrayList();
        // One SlotHolder per reader, so the states line up with simStateProviders by index.
        for (int i = 0; i < simStateProviders.size(); i++) {
            simStateStates.add(new SlotHolder());
        }

        List operatorProviders = listFor(
                sdkInt,
                new SimOperatorGetter(),
                manager != null ? new SimOperatorReader(manager) : null
        );
        List lookupResults = new ArrayList();
        List collectors = new ArrayList();
        for (int i = 0; i < operatorProviders.size(); i++) {
            lookupResults.add(new SubstringFunction());
            // Keeps the first three characters only when the value is longer than three: "20801"
            // gives "208", while "208" gives null. A value that is not a String throws
            // ClassCastException.
            collectors.add((TwoArgFunction) (value, holder) -> ((String) value).length() > 3 ? ((String) value).substring(0, 3) : null);
        }

        SimStateAccumulator cacheController = new SimStateAccumulator(simStateProviders, simStateStates, new AllowAllFilter());

        List imsiProviders = listFor(
                sdkInt,
                new SubscriberIdSource(),
                manager != null ? new SubscriberIdReader(manager) : null
        );
        ImsiCriteriaList simOperatorProviderWrapper = new ImsiCriteriaList(
                imsiProviders, new ImsiMatcher(), filter
        );

        List simOperatorNameProviders = listFor(
                sdkInt,
                new OperatorNameReader(),
                manager != null ? new SimOperatorNameProvider(manager) : null
        );
        ConfigurableList simOperatorNameProviderWrapper = new ConfigurableList(
                simOperatorNameProviders, new AllowAllFilter()
        );

        // operatorProviders feeds both this collector and the holder below, each with its own
        // per-index list built in the loop above.
        DefaultKpiCollector operatorProviderListQueryExecutor = new DefaultKpiCollector(
                operatorProviders, collectors, new ShortStringFilter2()
        );
        ListTaskHolder operatorProviderStrategyHolder =
                new ListTaskHolder(operatorProviders, lookupResults, new ShortStringFilter());

        List phoneNumberProviders = listFor(
                sdkInt,
                new PhoneNumberProvider(),
                manager != null ? new SubscriptionPhoneNumberProvider(manager) : null
        );
        OperatorFilter phoneNumberListProviderWrapper = new OperatorFilter(
                phoneNumberProviders, new NonLetterPredicate(), filter
        );

        // These three groups ignore sdkInt and the registry: both readers are always present, and
        // the second ones share telephonyObj.
        List dataSubscriptionProviders = pairOf(
                new DefaultVoiceSubscriptionGetter(),
                new DefaultSubscriptionProvider(telephonyObj)
        );
        FilteredList dataSubscriptionProviderWrapper =
                new FilteredList(dataSubscriptionProviders, new AlwaysTrueFilter());

        List dataSubscriptionIdProviders = pairOf(
                new DefaultSubscriptionIdFunction(),
                new SubscriptionIdProvider(telephonyObj)
        );
        ListBackedAdapter dataSubscriptionIdProviderWrapper =
                new ListBackedAdapter(dataSubscriptionIdProviders, new AlwaysTrueFilter());

        List smsSubscriptionProviders = pairOf(
                new SmsSubscriptionProvider(),
                new DefaultSmsSubscriptionHelper(telephonyObj)
        );
        ListTask smsSubscriptionProviderWrapper =
                new ListTask(smsSubscriptionProviders, new AlwaysTrueFilter());
        // Unlike listFor, this adds the second reader whenever the manager exists, whatever the
        // SDK level.
        List sessionStatsSources = optionalPair(
                new PhoneCountRule(),
                manager != null ? new OperatorInfo(manager) : null
        );
        SessionListAdapter sessionStatisticsPublisher = new SessionListAdapter(
                sessionStatsSources, new NonNegativeIntPredicate()
        );
        // Engine receives the ten groups by position, so this order must follow its constructor's
        // parameters.
        this.engine = new Engine(
                cacheController,
                simOperatorProviderWrapper,
                simOperatorNameProviderWrapper,
                operatorProviderListQueryExecutor,
                operatorProviderStrategyHolder,
                phoneNumberListProviderWrapper,
                dataSubscriptionProviderWrapper,
                dataSubscriptionIdProviderWrapper,
                smsSubscriptionProviderWrapper,
                sessionStatisticsPublisher
        );
    }
}
