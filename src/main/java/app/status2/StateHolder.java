package app.status2;

import com.welvelia.android.selfcare.data.repository.parc.model.StateData;

import app.util2.EnumSerializer;

public final class StateHolder extends EnumSerializer {
    /**
     * Shared instance; the private constructor keeps it the only one.
     */
    public static final StateHolder instance = new StateHolder();
    public static final int stability;

    static {
        stability = 8;
    }

    private StateHolder() {
        super(StateData.getEntries().toArray(new StateData[0]), StateData.UNKNOWN);
    }
}
