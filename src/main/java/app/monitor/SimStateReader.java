package app.monitor;

import sim.SimIdentifier;

/**
 * Reads a SIM's state through the hidden TelephonyManager.getSimState with its slot index, as an
 * int then as a long (the reflective reader EngineBuilder pairs with SimStateProvider;
 * telephony.reflect.SimStateReader's manager fallback); null without a SIM or when both fail.
 */
public class SimStateReader extends ReflectionCache {
    public SimStateReader(Instance owner) {
        super(owner);
    }

    @Override
    public Object convert(Object input) {
        PhoneInfoHolder holder = (PhoneInfoHolder) input;
        SimIdentifier sim = holder.getSimInfo();
        if (sim == null) {
            return null;
        }
        ProviderResult res = owner.invoke(holder.getTelephonyManager(), "getSimState", "getSimStateInt", intParamTypes, sim.getSlotIndex());
        if (!res.isPresent()) {
            res = owner.invoke(holder.getTelephonyManager(), "getSimState", "getSimStateLong", longParamTypes, (long) sim.getSlotIndex());
        }
        return res.orElse(null);
    }
}
