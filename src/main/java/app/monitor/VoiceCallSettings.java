/*
 * Reads three integer device settings through a ContentResolver and maps each value to an enum
 * constant by its ordinal position. A missing setting, or a value outside the enum's range
 * (negative values included), yields that enum's NOT_AVAILABLE constant instead of an exception.
 */
package app.monitor;

import android.content.ContentResolver;
import android.provider.Settings;

import app.network5.AvailabilityState;
import app.network5.NetworkType;
import app.network5.ToggleState;

public class VoiceCallSettings {

    private final ContentResolver contentResolver;

    public VoiceCallSettings(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    public ToggleState getVoiceCallType() {
        try {
            // voicecall_type is read from the System table, while the two Wi-Fi calling settings
            // come from the Global table.
            int type = Settings.System.getInt(this.contentResolver, "voicecall_type");
            try {
                // The stored number is used as an ordinal, so reordering ToggleState's constants
                // changes which state a given value maps to.
                return ToggleState.values()[type];
            } catch (ArrayIndexOutOfBoundsException e) {
                return ToggleState.NOT_AVAILABLE;
            }
        } catch (Settings.SettingNotFoundException e) {
            return ToggleState.NOT_AVAILABLE;
        }
    }

    public AvailabilityState getWifiCallEnable() {
        try {
            return AvailabilityState.values()[Settings.Global.getInt(this.contentResolver, "wifi_call_enable")];
        } catch (Settings.SettingNotFoundException | ArrayIndexOutOfBoundsException e) {
            return AvailabilityState.NOT_AVAILABLE;
        }
    }

    public NetworkType getWifiCallPreferred() {
        try {
            return NetworkType.values()[Settings.Global.getInt(this.contentResolver, "wifi_call_preferred")];
        } catch (Settings.SettingNotFoundException | ArrayIndexOutOfBoundsException e) {
            return NetworkType.NOT_AVAILABLE;
        }
    }
}
