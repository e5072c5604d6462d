/*
 * Immutable UpdatableData result holding one success flag, with equality based on that flag.
 */
package app.transform;

import app.account.UpdatableData;

public final class VinciTransformRescue extends UpdatableData {

    private final boolean success;

    public VinciTransformRescue(boolean success) {
        this.success = success;
    }

    public final boolean getSuccess() {
        return this.success;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The instanceof test also makes null unequal, and because the class is final no subclass
        // can break symmetry.
        if (!(obj instanceof VinciTransformRescue)) {
            return false;
        }
        VinciTransformRescue vinciTransformRescue = (VinciTransformRescue) obj;
        // Only the flag is compared, so inherited UpdatableData state takes no part in equality.
        return this.success == vinciTransformRescue.success;
    }

    public int hashCode() {
        // Agrees with equals: equal flags always give equal hashes.
        return Boolean.hashCode(this.success);
    }

    public String toString() {
        return "VinciTransformRescue(success=" + this.success + ")";
    }
}
