/*
 * Maps names to layout resource ids: one literal, reassignable field, followed by final fields
 * bound to generated layout resources.
 */
package app.resources;

public abstract class LayoutIds {

	/**
	 * Public and not final, so an assignment anywhere changes the id that every later reader gets;
	 * the literal also stays fixed when resources are rebuilt.
	 */
	public static int layoutMain = 2130903051;

    // Names the code uses that the numbers above lack; each forwards to the resource aapt builds.
    public static final int NAVIGABLE_COMPOSE_LAYOUT = com.welvelia.android.redmoncompte.R.layout.navigable_compose_layout;
    /**
     * Compilation fails here, rather than a lookup failing at runtime, if this layout is renamed
     * or removed.
     */
    public static final int fragmentActivationConfirmation = com.welvelia.android.redmoncompte.R.layout.fragment_activation_confirmation;
    public static final int fragmentDeblocage = com.welvelia.android.redmoncompte.R.layout.fragment_deblocage;
    public static final int fragmentMaps = com.welvelia.android.redmoncompte.R.layout.fragment_maps;
    public static final int fragmentResetPassword = com.welvelia.android.redmoncompte.R.layout.fragment_reset_password;
    public static final int fragment_help_notification = com.welvelia.android.redmoncompte.R.layout.fragment_help_notification;
    public static final int fragment_help_speed_test = com.welvelia.android.redmoncompte.R.layout.fragment_help_speed_test;
    public static final int rechargementConfirmItem = com.welvelia.android.redmoncompte.R.layout.rechargement_confirm_item;
    public static final int u0 = com.welvelia.android.redmoncompte.R.layout.u0;
}
