package app.resources;

/**
 * Its single value, 2131296266, lies above every DrawableIds2 value and below every ViewIds value.
 */
public abstract class MiscIds {
    // Fields.
    public static int miscA;

    // Static Initializer.
    static {
        miscA = 2131296266;
    }
}
