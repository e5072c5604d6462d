package app.monitor;

import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class TelephonyProvider implements SimValueReader {

    /**
     * Get telephony manager associated to given sim
     *
     * @param phoneInfoHolder sim to get associated telephony manager
     * @return telephony manager if exists, null otherwise
     */
    @Nullable
    TelephonyManager getTelephonyManager(@NonNull PhoneInfoHolder phoneInfoHolder) {
        // The default manager is used only when no slot manager exists; with SIM info present and
        // cell info other than 1, the result is null.
        TelephonyManager telephonyManager = phoneInfoHolder.getSecondTelephonyManager();
        if (telephonyManager != null) {
            //If slot telephony manager exists, return it
            return telephonyManager;
        } else if (phoneInfoHolder.getCellInfo() == 1 || phoneInfoHolder.getSimInfo() == null) {
            //Fall back to the default telephony manager for type 1 or when no SIM info is available
            return phoneInfoHolder.getTelephonyManager();
        }

        //Otherwise, return null;
        return null;
    }
}
