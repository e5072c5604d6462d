/*
 * Holds nine plural-string ids alongside five colour ids, each constant copying a field of the
 * generated R class, so renaming or deleting one of those resources makes this class fail to
 * compile.
 */
package app.resources;

/**
 * Resource ids that the code names through this holder; each forwards to the resource aapt
 * builds from src/main/res.
 */
public final class ColorIds {
    /**
     * Never instantiated; only the static fields are read.
     */
    private ColorIds() {
    }

    public static final int b = com.welvelia.android.redmoncompte.R.plurals.b;
    public static final int boutiqueItemText = com.welvelia.android.redmoncompte.R.color.boutiqueItemText;
    public static final int consoValueText = com.welvelia.android.redmoncompte.R.color.consoValueText;
    /**
     * Plural ids resolve through getQuantityString with a count, not through getString.
     */
    public static final int days = com.welvelia.android.redmoncompte.R.plurals.days;
    public static final int disabledText = com.welvelia.android.redmoncompte.R.color.disabledText;
    public static final int h = com.welvelia.android.redmoncompte.R.plurals.h;
    public static final int hours = com.welvelia.android.redmoncompte.R.plurals.hours;
    public static final int i = com.welvelia.android.redmoncompte.R.plurals.i;
    public static final int includedOptionCount = com.welvelia.android.redmoncompte.R.plurals.includedOptionCount;
    /**
     * labelT forwards to the title_text colour, so a search for either name alone finds only one
     * side.
     */
    public static final int labelT = com.welvelia.android.redmoncompte.R.color.title_text;
    public static final int minutes = com.welvelia.android.redmoncompte.R.plurals.minutes;
    public static final int optionCount = com.welvelia.android.redmoncompte.R.plurals.optionCount;
    public static final int subscribedOptionCount = com.welvelia.android.redmoncompte.R.plurals.subscribedOptionCount;
    public static final int webViewBackgroundDark = com.welvelia.android.redmoncompte.R.color.webViewBackgroundDark;
}
