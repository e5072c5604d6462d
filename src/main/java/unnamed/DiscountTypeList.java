package unnamed;

import app.util2.EnumSerializer;

public final class DiscountTypeList extends EnumSerializer<DiscountTypeData> {
    /**
     * Assigned once in the static block; the private constructor allows no other instance.
     */
    public static final DiscountTypeList INSTANCE;

    public static final int MAX_SIZE = 8;

    private DiscountTypeList() {
        super(DiscountTypeData.getEntries().toArray(new DiscountTypeData[0]), DiscountTypeData.UNKNOWN);
    }

    static {
        DiscountTypeList discountTypeList = new DiscountTypeList();
        INSTANCE = discountTypeList;
    }
}
