package app.jalsarel;

import com.welvelia.android.selfcare.data.repository.jalsarel.eco.model.JalsaRelPowerModeStatus;

import app.util2.EnumSerializer;

/**
 * Serializer over every power-mode entry, in getEntries order. Default is handed to EnumSerializer
 * alongside that list.
 */
public final class PowerModeEntries extends EnumSerializer {
    public static final int count = 8;
    public static final PowerModeEntries INSTANCE = new PowerModeEntries();

    private PowerModeEntries() {
        super((Enum[]) JalsaRelPowerModeStatus.getEntries().toArray(new JalsaRelPowerModeStatus[0]), JalsaRelPowerModeStatus.Default);
    }
}
