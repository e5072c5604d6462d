/*
 * Coordinates three guard rules (roaming, call and battery protection) through a shared
 * activeRule. startProtection builds the rules, orders them by getDelay from highest to lowest and
 * starts the first one that accepts. After that, the rules report back through onProcessorStarted
 * and isProcessorReady. These stop or revive lower rules, broadcast status intents and pass an
 * AccessPolicy to the SyncCallback. stopAllRules stops and clears the rules so they can be built
 * again.
 */
package app.monitor;

import android.content.Context;
import android.os.Looper;

import logging.Log2;
import app.kpi.mode.CollectionMode;
import app.privacy.AnonymousFilter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ProtectionEngine
implements ProcessorCallback {
    /**
     * Filled only by initRules and emptied only by stopAllRules. After initRules it is ordered by
     * getDelay from highest to lowest, the priority order every search below follows.
     */
    private final List<BaseGuardRule> rules = new ArrayList<BaseGuardRule>(3);
    private final DefaultConfig config;
    private final Context context;
    private final RetryPolicy2 eventSink;
    private final SyncCallback resultSink;
    private final Broadcaster broadcaster;
    /**
     * The rule currently in charge, or null; getCurrentRuleType reports 999 when it is null.
     */
    private BaseGuardRule activeRule;
    private final Looper looper;

    public ProtectionEngine(Context context, DefaultConfig config, RetryPolicy2 eventSink, SyncCallback resultSink, Broadcaster broadcaster, Looper looper) {
        this.context = context;
        this.config = config;
        this.eventSink = eventSink;
        this.resultSink = resultSink;
        this.broadcaster = broadcaster;
        this.looper = looper;
    }

    private BaseGuardRule findInitialRule() {
        // These loops run over a copy, so a loop is not disturbed if the list changes while rule
        // methods are being called.
        Iterator iterator = new ArrayList<BaseGuardRule>(this.rules).iterator();
        while (iterator.hasNext()) {
            BaseGuardRule baseGuardRule = (BaseGuardRule)iterator.next();
            // alertConfigChange returning 0 marks a rule as activating; the first such rule in
            // priority order wins, and rules below it are stopped.
            if (baseGuardRule.alertConfigChange() != 0) continue;
            Log2.info("ACME-EQ-GUARD-ENGINE", "Rule activated on config change : " + baseGuardRule.getClass());
            this.disableLowerPriorityRules(baseGuardRule);
            this.activeRule = baseGuardRule;
            return baseGuardRule;
        }
        return null;
    }

    private void initRules(ConfigBundle settings) {
        // Precondition: rules must be empty, so a second startProtection needs stopAllRules in
        // between or it throws.
        if (this.rules.size() > 0) {
            throw new IllegalStateException("Try to init rules but they are already initialized");
        }
        RoamingRuleEngine roamingRuleEngine = new RoamingRuleEngine(this.context, this, settings.getStore(), new AnonymousFilter(this.config.isAnonymous(), this.config.getNonAnonymizedFields()));
        this.rules.add(roamingRuleEngine);
        CallRule callRule = new CallRule(this.context, this, settings.getReporter());
        this.rules.add(callRule);
        BatteryProtectionRule batteryProtectionRule = new BatteryProtectionRule(this.context, this, settings.getProbe(), this.looper, this.eventSink);
        this.rules.add(batteryProtectionRule);
        // Sorts by descending delay, so delays 30, 10 and 20 end up as 30, 20, 10. Equal delays
        // compare as 0 and keep their insertion order, since Collections.sort is stable.
        Collections.sort(this.rules, new Comparator<BaseGuardRule>(){

            @Override
            public int compare(BaseGuardRule one, BaseGuardRule other) {
                if (other.getDelay() < one.getDelay()) {
                    return -1;
                }
                if (other.getDelay() <= one.getDelay()) return 0;
                return 1;
            }
        });
    }

    private void disableLowerPriorityRules(BaseGuardRule guardRule) {
        Log2.debug("ACME-EQ-GUARD-ENGINE", "disable Rules With priority lower than : " + guardRule.getDelay());
        Iterator iterator = new ArrayList<BaseGuardRule>(this.rules).iterator();
        while (iterator.hasNext()) {
            BaseGuardRule baseGuardRule = (BaseGuardRule)iterator.next();
            // Only rules with a strictly lower delay are stopped, each after a 266 broadcast; the
            // given rule and rules of equal delay keep running.
            if (baseGuardRule.getDelay() >= guardRule.getDelay()) continue;
            Log2.info("ACME-EQ-GUARD-ENGINE", "Stop Rule : " + baseGuardRule.getClass() + " with priority : " + baseGuardRule.getDelay());
            this.broadcastProtectionStatus(baseGuardRule, 266);
            baseGuardRule.stop();
        }
    }

    private void enableLowerPriorityRules(BaseGuardRule guardRule) {
        Log2.debug("ACME-EQ-GUARD-ENGINE", "enable Rules With priority lower than : " + guardRule.getDelay());
        // Re-runs the activation search from the top over all rules. activeRule becomes null when
        // none activates, and only then is 266 broadcast for the given rule.
        activeRule = this.findInitialRule();
        if (this.activeRule != null) return;
        this.broadcastProtectionStatus(guardRule, 266);
    }

    private void broadcastProtectionStatus(BaseGuardRule service, int action) {
        Log2.warning("ACME-EQ-GUARD-ENGINE", "alertProtectionChanged : service = " + service.getName() + " , action = " + action);
        int serviceType = service.getId();
        // Ids 1001, 1002 and 1003 each map to a broadcast, the last two sharing one action with
        // ROAMING or MONITORING_PERIOD as the event; any other id sends nothing. EXTRA_ACTIVATED
        // is true only for action 255, so 266 sends false.
        switch (serviceType) {
            case 1001: {
                this.broadcaster.sendBroadcast(this.context, "com.v3d.equalone.ACTION_BATTERY_PROTECTION_STATUS_CHANGED", new BundleBuilder().putBoolean("com.v3d.vallelix.equalone.EXTRA_ACTIVATED", action == 255).build());
                return;
            }
            case 1002: {
                this.broadcaster.sendBroadcast(this.context, "com.v3d.equalone.ACTION_MONITORING_STATUS_CHANGED", new BundleBuilder().putBoolean("com.v3d.vallelix.equalone.EXTRA_ACTIVATED", action == 255).putString("com.v3d.vallelix.equalone.EXTRA_EVENT", "ROAMING").build());
                return;
            }
            case 1003: {
                this.broadcaster.sendBroadcast(this.context, "com.v3d.equalone.ACTION_MONITORING_STATUS_CHANGED", new BundleBuilder().putBoolean("com.v3d.vallelix.equalone.EXTRA_ACTIVATED", action == 255).putString("com.v3d.vallelix.equalone.EXTRA_EVENT", "MONITORING_PERIOD").build());
                return;
            }
        }
    }

    private BaseGuardRule findFirstRuleOnStart() {
        Iterator iterator = new ArrayList<BaseGuardRule>(this.rules).iterator();
        while (iterator.hasNext()) {
            BaseGuardRule baseGuardRule = (BaseGuardRule)iterator.next();
            // start returning 0 means the rule took over. The search stops there, so rules after
            // it are not started, and unlike findInitialRule no lower rules are stopped.
            if (baseGuardRule.start() != 0) continue;
            Log2.info("ACME-EQ-GUARD-ENGINE", "Rule activated on config change : " + baseGuardRule.getClass());
            this.activeRule = baseGuardRule;
            return baseGuardRule;
        }
        return null;
    }

    @Override
    public void onProcessorStarted(BaseGuardRule guardProcessor, int action) {
        Log2.debug("ACME-EQ-GUARD-ENGINE", "onProtectionChanged : service = " + guardProcessor.getName() + " , action : " + action);
        // The reporting rule becomes active first; on any action other than 255,
        // enableLowerPriorityRules may then replace it or set it to null.
        this.activeRule = guardProcessor;
        if (action == 255) {
            this.disableLowerPriorityRules(guardProcessor);
        } else {
            this.enableLowerPriorityRules(guardProcessor);
        }
        this.broadcastProtectionStatus(guardProcessor, action);
        // The policy carries the active rule's id only when that rule's state is 0, and -1
        // otherwise.
        AccessPolicy syncAction = this.activeRule != null && this.activeRule.getState() == 0 ? new AccessPolicy(this.activeRule.getId()) : new AccessPolicy(-1);
        try {
            this.resultSink.onResult(syncAction);
        }
        catch (Exception e) {
            // an undeclared IOException from the callback is ignored, anything else goes on
            if (!(e instanceof IOException)) {
                throw e;
            }
        }
    }

    @Override
    public boolean isProcessorReady(BaseGuardRule guardProcessor, int action) {
        Log2.debug("ACME-EQ-GUARD-ENGINE", "onAlert : service = " + guardProcessor.getName() + " , action : " + action);
        // Only a battery rule (1001) asking for 255 can be refused, and only when battery
        // protection is off in the config; in that case a level-reached broadcast goes out
        // instead.
        if (guardProcessor.getId() != 1001) return true;
        if (action != 255) return true;
        if (this.config.isBatteryProtection()) return true;
        this.broadcaster.sendBroadcast(this.context, "com.v3d.equalone.ACTION_BATTERY_PROTECTION_LEVEL_REACHED");
        return false;
    }

    public AccessPolicy startProtection(ConfigBundle bundle, CollectionMode collectionMode, boolean simReady) {
        // Rules are built before the checks, so even a -1 result leaves them initialized, and a
        // repeat call then throws.
        this.initRules(bundle);
        if (collectionMode != CollectionMode.FULL) return new AccessPolicy(-1);
        if (!simReady) return new AccessPolicy(-1);
        BaseGuardRule startedRule = this.findFirstRuleOnStart();
        if (startedRule == null) return new AccessPolicy(-1);
        this.activeRule = startedRule;
        return new AccessPolicy(startedRule.getId());
    }

    public BaseGuardRule findRuleByType(int ruleType) {
        Iterator iterator = new ArrayList<BaseGuardRule>(this.rules).iterator();
        while (iterator.hasNext()) {
            BaseGuardRule baseGuardRule = (BaseGuardRule)iterator.next();
            if (baseGuardRule.getId() != ruleType) continue;
            return baseGuardRule;
        }
        return null;
    }

    public int getCurrentRuleType() {
        if (this.activeRule == null) return 999;
        return this.activeRule.getId();
    }

    public boolean allRulesStopped() {
        Iterator iterator = new ArrayList<BaseGuardRule>(this.rules).iterator();
        do {
            // Stops at the first rule that needs activation and returns false; an empty list
            // returns true.
            if (!iterator.hasNext()) return true;
        } while (!((BaseGuardRule)iterator.next()).isActivationNeeded());
        return false;
    }

    public void stopAllRules() {
        Iterator iterator = new ArrayList<BaseGuardRule>(this.rules).iterator();
        while (iterator.hasNext()) {
            ((BaseGuardRule)iterator.next()).stop();
        }
        // Clearing the list lets initRules run again; the active rule, if any, is then announced
        // with 266 and forgotten.
        this.rules.clear();
        if (this.activeRule == null) return;
        this.broadcastProtectionStatus(this.activeRule, 266);
        this.activeRule = null;
    }

}
