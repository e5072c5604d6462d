package ids;

/**
 * Public non-final statics: any reassignment changes every later read. Abstract, so not
 * instantiated directly.
 */
public abstract class DrawableIds {
    public static int drawableOne = 0x7f080132;
    public static int drawableTwo = 0x7f080133;
    public static int drawableThree = 0x7f080135;
    public static int drawableFour = 0x7f080246;
    public static int drawableFive = 0x7f080265;
    public static int drawableSix = 0x7f08026a;
    public static int drawableSeven = 0x7f08026c;
    public static int drawableEight = 0x7f08026d;
    public static int drawableNine = 0x7f08026f;
    public static int drawableTen = 0x7f080298;
}
