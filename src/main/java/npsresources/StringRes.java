package npsresources;

/** The label of the vote dialogs' icons; forwards to the resource aapt builds from src/main/res. */
public final class StringRes {
    private StringRes() {
    }

    public static final int label = com.welvelia.android.redmoncompte.R.string.nps_close;
}
