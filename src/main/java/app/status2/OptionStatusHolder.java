package app.status2;

import com.welvelia.android.selfcare.data.repository.parc.model.OptionStatusData;

import app.util2.EnumSerializer;

public final class OptionStatusHolder extends EnumSerializer {
    /**
     * Shared instance; the private constructor keeps it the only one.
     */
    public static final OptionStatusHolder instance = new OptionStatusHolder();
    public static final int stability;

    static {
        stability = 8;
    }

    private OptionStatusHolder() {
        super(OptionStatusData.getEntries().toArray(new OptionStatusData[0]), OptionStatusData.UNKNOWN);
    }
}
