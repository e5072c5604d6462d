package npsresources;

/** The drawable the vote dialogs' icons show; forwards to the resource aapt builds from src/main/res. */
public final class DrawableRes {
    private DrawableRes() {
    }

    public static final int icon = com.welvelia.android.redmoncompte.R.drawable.ic_close;
}
