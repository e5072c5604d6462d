package sim;

import java.io.Serializable;

/**
 * Immutable pair of slot index and subscription id; equality and hash use both, so it can key a
 * map.
 */
public class SimIdentifier implements Serializable {

    /** Instance holding neither a slot index nor a subscription id */
    public static final SimIdentifier INVALID = new SimIdentifier(-1, -1);

    long serialVersion = 1;

    /** The current slot index */
    private final int slotIndex;
    /** The current subscription id associated to current sim slot (in case if multiple sim) */
    private final int subscriptionId;

    /**
     * Constructor with given parameters
     */
    public SimIdentifier(int slotIndex, int subscriptionId) {
        this.slotIndex = slotIndex;
        this.subscriptionId = subscriptionId;
    }

    /**
     * @return the sim slot index
     */
    public int getSlotIndex() {
        return slotIndex;
    }

    /**
     * @return the current used subscription id for the current sim slot (in case if multiple sim)
     */
    public int getSubscriptionId() {
        return subscriptionId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check means a subclass instance never equals a SimIdentifier with the same
        // values.
        if (o == null || getClass() != o.getClass()) return false;

        SimIdentifier that = (SimIdentifier) o;

        if (slotIndex != that.slotIndex) return false;
        return subscriptionId == that.subscriptionId;
    }

    @Override
    public int hashCode() {
        int result = slotIndex;
        // Example: slot 1, subscription 2 gives 31*1+2 = 33; INVALID gives 31*-1-1 = -32.
        result = 31 * result + subscriptionId;
        return result;
    }

    @Override
    public String toString() {
        return "SimIdentifier{" +
                "mSlotIndex=" + slotIndex +
                ", mSubscriptionId=" + subscriptionId +
                '}';
    }
}
