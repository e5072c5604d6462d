/*
 * Maps names to drawable resource ids for the rest of the app. The first four fields hold literal
 * values in public, non-final statics, so any code can reassign them and every later reader sees
 * the change; those literals also stay the same when resources are rebuilt. The final fields take
 * generated ids instead, and four of them name dimension resources rather than drawables.
 */
package app.resources;

public abstract class DrawableIds {

	/**
	 * A fixed literal rather than a generated reference, so nothing ties it to a resource name;
	 * its meaning follows only from the places where code reads it.
	 */
	public static int drawableA = 2131165278;

	public static int drawableB = 2131165299;

	public static int drawableC = 2131165300;

	/**
	 * Last literal field; every field below it is final and cannot be reassigned.
	 */
	public static int drawableD = 2131166228;

    // Names the code uses that the numbers above lack; each forwards to the resource aapt builds.
    public static final int ALERT_WARNING = com.welvelia.android.redmoncompte.R.drawable.alert_warning;
    /**
     * Like every final field here, it gets its id when the class is compiled against the generated
     * resources, so renaming or removing the resource breaks compilation instead of failing at
     * runtime.
     */
    public static final int FIRST_LOGIN_ICON_RES_ID = com.welvelia.android.redmoncompte.R.drawable.first_login_icon_res_id;
    public static final int ICON_BADGE = com.welvelia.android.redmoncompte.R.drawable.icon_badge;
    public static final int ICON_ERROR = com.welvelia.android.redmoncompte.R.drawable.icon_error;
    public static final int ICON_FIXED = com.welvelia.android.redmoncompte.R.drawable.icon_fixed;
    public static final int ICON_MOBILE = com.welvelia.android.redmoncompte.R.drawable.icon_mobile;
    public static final int ICON_MOBILE_BADGE = com.welvelia.android.redmoncompte.R.drawable.icon_mobile_badge;
    public static final int Ic_54_copy = com.welvelia.android.redmoncompte.R.drawable.ic_54_copy;
    public static final int Ic_59 = com.welvelia.android.redmoncompte.R.drawable.ic_59;
    public static final int M0 = com.welvelia.android.redmoncompte.R.drawable.m0;
    public static final int WPS_ICON = com.welvelia.android.redmoncompte.R.drawable.wps_icon;
    public static final int buddyAccountIcon = com.welvelia.android.redmoncompte.R.drawable.buddy_account_icon;
    /**
     * Dimension id, not a drawable: resolve it with a dimension lookup such as
     * getDimensionPixelSize, because getDrawable does not apply to dimension resources.
     */
    public static final int calendar_header_height = com.welvelia.android.redmoncompte.R.dimen.calendar_header_height;
    /**
     * Second dimension id, read the same way as the header height above.
     */
    public static final int calendar_week_height = com.welvelia.android.redmoncompte.R.dimen.calendar_week_height;
    public static final int emergencyIllustration = com.welvelia.android.redmoncompte.R.drawable.emergency_illustration;
    public static final int fixedLineIcon = com.welvelia.android.redmoncompte.R.drawable.fixed_line_icon;
    public static final int help_notification_background = com.welvelia.android.redmoncompte.R.drawable.help_notification_background;
    public static final int home_securite_illustration = com.welvelia.android.redmoncompte.R.drawable.home_securite_illustration;
    public static final int icFacture = com.welvelia.android.redmoncompte.R.drawable.ic_facture;
    public static final int ic_empty_history = com.welvelia.android.redmoncompte.R.drawable.ic_empty_history;
    public static final int ic_generic_error = com.welvelia.android.redmoncompte.R.drawable.ic_generic_error;
    public static final int ic_main_permission = com.welvelia.android.redmoncompte.R.drawable.ic_main_permission;
    public static final int ic_permission_granted = com.welvelia.android.redmoncompte.R.drawable.ic_permission_granted;
    public static final int ic_permission_not_granted = com.welvelia.android.redmoncompte.R.drawable.ic_permission_not_granted;
    public static final int ic_permission_partially_granted = com.welvelia.android.redmoncompte.R.drawable.ic_permission_partially_granted;
    public static final int ic_secondary_permission = com.welvelia.android.redmoncompte.R.drawable.ic_secondary_permission;
    public static final int icone_ligne_fixe = com.welvelia.android.redmoncompte.R.drawable.icone_ligne_fixe;
    public static final int icone_ligne_mobile = com.welvelia.android.redmoncompte.R.drawable.icone_ligne_mobile;
    public static final int icone_ligne_pro = com.welvelia.android.redmoncompte.R.drawable.icone_ligne_pro;
    public static final int icone_ligne_tablette = com.welvelia.android.redmoncompte.R.drawable.icone_ligne_tablette;
    public static final int icone_ligne_tronquee_gris = com.welvelia.android.redmoncompte.R.drawable.icone_ligne_tronquee_gris;
    public static final int includedOptionIcon = com.welvelia.android.redmoncompte.R.drawable.included_option_icon;
    public static final int mobileLineIcon = com.welvelia.android.redmoncompte.R.drawable.mobile_line_icon;
    public static final int optionIcon = com.welvelia.android.redmoncompte.R.drawable.option_icon;
    /**
     * Dimension id as well, even though it sits among drawable ids.
     */
    public static final int progressTextSize = com.welvelia.android.redmoncompte.R.dimen.progressTextSize;
    public static final int s0 = com.welvelia.android.redmoncompte.R.drawable.s0;
    public static final int w = com.welvelia.android.redmoncompte.R.drawable.w;
    /**
     * Last dimension id in this class; the other final fields name drawables.
     */
    public static final int web_content_padding = com.welvelia.android.redmoncompte.R.dimen.web_content_padding;
    public static final int wrongAppImage = com.welvelia.android.redmoncompte.R.drawable.wrong_app_image;
}
