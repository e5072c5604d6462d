package app.status2;

import com.welvelia.android.selfcare.data.repository.parc.model.OptionActivationStatusData;

import app.util2.EnumSerializer;

public final class OptionActivationStatusHolder extends EnumSerializer {
    /**
     * Shared instance; the private constructor keeps it the only one.
     */
    public static final OptionActivationStatusHolder instance = new OptionActivationStatusHolder();
    public static final int stability;

    static {
        stability = 8;
    }

    /**
     * Entries are passed in declaration order, with UNKNOWN as the second argument.
     */
    private OptionActivationStatusHolder() {
        super(OptionActivationStatusData.getEntries().toArray(new OptionActivationStatusData[0]), OptionActivationStatusData.UNKNOWN);
    }
}
