package unnamed;

import app.util2.EnumSerializer;

public final class BillingFrequencyList extends EnumSerializer<BillingFrequencyData> {

    public static final int MAX_SIZE = 8;
    /**
     * Built eagerly; the private constructor makes this the only instance.
     */
    public static final BillingFrequencyList INSTANCE = new BillingFrequencyList();

    private BillingFrequencyList() {
        super(BillingFrequencyData.getEntries().toArray(new BillingFrequencyData[0]), BillingFrequencyData.UNKNOWN);
    }
}
