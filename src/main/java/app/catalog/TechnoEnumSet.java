/*
 * Passes every TechnoEnum constant and TechnoEnum.DEFAULT to the EnumWithDefault constructor; the
 * private constructor leaves INSTANCE as the only instance.
 */
package app.catalog;

import com.welvelia.android.autodiag.data.model.activation.TechnoEnum;

import enums.EnumWithDefault;

public final class TechnoEnumSet extends EnumWithDefault {
    public static final int MAX_COUNT = 8;
    public static final TechnoEnumSet INSTANCE = new TechnoEnumSet();

    private TechnoEnumSet() {
        super(TechnoEnum.getEntries().toArray(new TechnoEnum[0]), TechnoEnum.DEFAULT);
    }
}
