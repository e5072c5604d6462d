/*
 * Immutable value holding whether login is available. Equality, hash and text form all come from
 * that one boolean, so two instances with the same flag compare equal and hash alike.
 */
package login2;

import app.account.UpdatableData;

public final class VinciLoginAvailability extends UpdatableData {
    private final boolean loginAvailable;

    public VinciLoginAvailability(boolean isLoginAvailable) {
        this.loginAvailable = isLoginAvailable;
    }

    public final boolean isLoginAvailable() {
        return loginAvailable;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof VinciLoginAvailability)) return false;
        VinciLoginAvailability that = (VinciLoginAvailability) other;
        return this.loginAvailable == that.loginAvailable;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(loginAvailable);
    }

    @Override
    public String toString() {
        return "VinciLoginAvailability(isLoginAvailable=" + loginAvailable + ")";
    }
}
