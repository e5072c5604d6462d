package device.ssaid;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads the device's SSAID (Settings.Secure.ANDROID_ID) for the agent's identifier
 * (IdentifierManager); its failure is a device that gives none.
 */
public final class SsaidProvider {

    public static class SsaidUnavailableException extends Exception {
        public SsaidUnavailableException(String message) {
            super(message);
        }
    }

    private SsaidProvider() {
    }

    public static String getSsaid(Context context) throws SsaidUnavailableException {
        String ssaid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (ssaid == null || ssaid.isEmpty()) {
            throw new SsaidUnavailableException("No ANDROID_ID on this device");
        }
        return ssaid;
    }
}
