/*
 * Elbedex session part holding a phone number, which is null when built with no arguments.
 */
package app.elbedex;

import java.util.ArrayList;

public final class ElbedexPhoneStatus extends ElbedexInfo {

    public final String mPhoneNumber;

    public ElbedexPhoneStatus() {
        super(0);
        mPhoneNumber = null;
        new ArrayList<>();
    }

    public ElbedexPhoneStatus(String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }
}
