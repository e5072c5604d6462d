package app.monitor;

import android.telephony.TelephonyManager;

public class PhoneNumberProvider extends TelephonyProvider {

    /**
     * The cookie must be a PhoneInfoHolder, or the cast throws ClassCastException.
     */
    @Override
    public Object convert(Object cookie) {
        return getPhoneNumber((PhoneInfoHolder) cookie);
    }

    /**
     * Permet de récupèrer le numéro de téléphone de l'utilisateur<br>
     * Renvoie null si le TelephonyManager n'est pas disponible.
     */
    public String getPhoneNumber(PhoneInfoHolder cookie) {
        TelephonyManager manager = getTelephonyManager(cookie);
        if (manager != null) {
            // getLine1Number can itself return null or an empty string.
            return manager.getLine1Number();
        }
        return null;
    }

}
