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

    // Names the code uses that the numbers above lack; each forwards to the resource aapt builds.
    public static final int chartFont = com.welvelia.android.redmoncompte.R.font.chart_font;
    public static final int progressFont = com.welvelia.android.redmoncompte.R.font.progress_font;
}
