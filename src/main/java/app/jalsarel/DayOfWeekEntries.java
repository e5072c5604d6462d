/*
 * Singleton serializer that passes every JalsaRelDayOfWeekData constant to EnumSerializer, with
 * UNKNOWN as the second constructor argument; count is a public constant fixed at 8.
 */
package app.jalsarel;

import com.welvelia.android.selfcare.data.repository.jalsarel.eco.model.JalsaRelDayOfWeekData;

import app.util2.EnumSerializer;

public final class DayOfWeekEntries extends EnumSerializer {
    public static final int count = 8;
    public static final DayOfWeekEntries INSTANCE = new DayOfWeekEntries();

    private DayOfWeekEntries() {
        super((Enum[]) JalsaRelDayOfWeekData.getEntries().toArray(new JalsaRelDayOfWeekData[0]), JalsaRelDayOfWeekData.UNKNOWN);
    }
}
