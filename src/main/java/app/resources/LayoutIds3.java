/*
 * Gives code ninety-four names for layout resources in two spellings: upper-case constants, and
 * camel- or snake-case ones. Each copies a field of the generated R.layout class. A value is an
 * int aapt assigns per build, so it is good only for inflating inside the running app, never for
 * storing or sending. Two of the names hold the same layout.
 */
package app.resources;

/**
 * Resource ids that the code names through this holder; each forwards to the resource aapt
 * builds from src/main/res.
 */
public final class LayoutIds3 {
    /**
     * Private and empty, so the class serves only as a namespace for its static fields.
     */
    private LayoutIds3() {
    }

    /**
     * Each upper-case constant names the layout whose file name it matches in lower case; renaming
     * or deleting that file under src/main/res makes this line fail to compile rather than fail at
     * run time.
     */
    public static final int CONSO_EDIT_MULTI_SUCCESS_LAYOUT = com.welvelia.android.redmoncompte.R.layout.conso_edit_multi_success_layout;
    public static final int CONSO_OPTIONS_ACHAT_SUCCESS_LAYOUT = com.welvelia.android.redmoncompte.R.layout.conso_options_achat_success_layout;
    /**
     * The numbered fixe and success layouts and the payment success layout are three distinct
     * resources, so each is reached only through its own constant.
     */
    public static final int PERSO_DEMAT_FIXE_3 = com.welvelia.android.redmoncompte.R.layout.perso_demat_fixe_3;
    public static final int PERSO_DEMAT_SUCCESS_3 = com.welvelia.android.redmoncompte.R.layout.perso_demat_success_3;
    public static final int PERSO_DEMAT_SUCCESS_PAIEMENT = com.welvelia.android.redmoncompte.R.layout.perso_demat_success_paiement;
    /**
     * The four PERSO_EDIT_ constants are distinct from infos_perso_edit further down, which is
     * another resource.
     */
    public static final int PERSO_EDIT_ADRESSE_LAYOUT = com.welvelia.android.redmoncompte.R.layout.perso_edit_adresse_layout;
    public static final int PERSO_EDIT_AUTRE_LAYOUT = com.welvelia.android.redmoncompte.R.layout.perso_edit_autre_layout;
    public static final int PERSO_EDIT_EMAIL_LAYOUT = com.welvelia.android.redmoncompte.R.layout.perso_edit_email_layout;
    public static final int PERSO_EDIT_FRAGMENT = com.welvelia.android.redmoncompte.R.layout.perso_edit_fragment;
    public static final int PERSO_MEDIA_ITEM = com.welvelia.android.redmoncompte.R.layout.perso_media_item;
    /**
     * This class declares a field named R, so an unqualified R in this file means that int and not
     * the generated class; every initializer therefore spells out the generated class's full name.
     */
    public static final int R = com.welvelia.android.redmoncompte.R.layout.r;
    public static final int arrowItemDialog = com.welvelia.android.redmoncompte.R.layout.arrow_item_dialog;
    public static final int chartMarker = com.welvelia.android.redmoncompte.R.layout.chart_marker;
    public static final int cockpitAdd = com.welvelia.android.redmoncompte.R.layout.cockpit_add;
    public static final int cockpitProposalItem = com.welvelia.android.redmoncompte.R.layout.cockpit_proposal_item;
    public static final int cockpitRemove = com.welvelia.android.redmoncompte.R.layout.cockpit_remove;
    public static final int cockpitRemoveItem = com.welvelia.android.redmoncompte.R.layout.cockpit_remove_item;
    /**
     * compose_fragment here and fragment_compose further down are two different layout resources,
     * so composeFragment and fragment_compose hold different ints.
     */
    public static final int composeFragment = com.welvelia.android.redmoncompte.R.layout.compose_fragment;
    public static final int coord_banc = com.welvelia.android.redmoncompte.R.layout.coord_banc;
    public static final int diagFragment = com.welvelia.android.redmoncompte.R.layout.diag_fragment;
    /**
     * Eleven encours_ layouts follow, kept in their file names' snake case, fake_space included;
     * the two encours_hors_forfait ones are separate from the horsForfait layouts below.
     */
    public static final int encours_action = com.welvelia.android.redmoncompte.R.layout.encours_action;
    public static final int encours_carbone = com.welvelia.android.redmoncompte.R.layout.encours_carbone;
    public static final int encours_cutoff = com.welvelia.android.redmoncompte.R.layout.encours_cutoff;
    public static final int encours_deblocage = com.welvelia.android.redmoncompte.R.layout.encours_deblocage;
    public static final int encours_fake_space = com.welvelia.android.redmoncompte.R.layout.encours_fake_space;
    public static final int encours_hors_forfait = com.welvelia.android.redmoncompte.R.layout.encours_hors_forfait;
    public static final int encours_hors_forfait_detail = com.welvelia.android.redmoncompte.R.layout.encours_hors_forfait_detail;
    public static final int encours_jauge = com.welvelia.android.redmoncompte.R.layout.encours_jauge;
    public static final int encours_recharge = com.welvelia.android.redmoncompte.R.layout.encours_recharge;
    public static final int encours_roaming = com.welvelia.android.redmoncompte.R.layout.encours_roaming;
    public static final int encours_texte = com.welvelia.android.redmoncompte.R.layout.encours_texte;
    public static final int equipment_details_fragment = com.welvelia.android.redmoncompte.R.layout.equipment_details_fragment;
    /**
     * fragmentHelp and fragment_help further down both copy R.layout.fragment_help and so hold the
     * same int; editing only one of them leaves the other on the old layout.
     */
    public static final int fragmentHelp = com.welvelia.android.redmoncompte.R.layout.fragment_help;
    /**
     * Both debug layouts come from src/main/res like the rest, so they are packaged in every build
     * variant.
     */
    public static final int fragmentHelpDebugSettings = com.welvelia.android.redmoncompte.R.layout.fragment_help_debug_settings;
    public static final int fragmentHorsForfait = com.welvelia.android.redmoncompte.R.layout.fragment_hors_forfait;
    public static final int fragmentMessages = com.welvelia.android.redmoncompte.R.layout.fragment_messages;
    public static final int fragmentStartup = com.welvelia.android.redmoncompte.R.layout.fragment_startup;
    public static final int fragmentWebServicesDebug = com.welvelia.android.redmoncompte.R.layout.fragment_web_services_debug;
    /**
     * The snake-case fragment_ names start here; the camel-case fragment names above use another
     * spelling for the same kind of layout, so a search for a layout should try both.
     */
    public static final int fragment_about = com.welvelia.android.redmoncompte.R.layout.fragment_about;
    public static final int fragment_alias_customization = com.welvelia.android.redmoncompte.R.layout.fragment_alias_customization;
    public static final int fragment_assistance_rubriques = com.welvelia.android.redmoncompte.R.layout.fragment_assistance_rubriques;
    public static final int fragment_bill_details = com.welvelia.android.redmoncompte.R.layout.fragment_bill_details;
    public static final int fragment_biometry_settings = com.welvelia.android.redmoncompte.R.layout.fragment_biometry_settings;
    public static final int fragment_buddy_actions = com.welvelia.android.redmoncompte.R.layout.fragment_buddy_actions;
    public static final int fragment_callback = com.welvelia.android.redmoncompte.R.layout.fragment_callback;
    public static final int fragment_compose = com.welvelia.android.redmoncompte.R.layout.fragment_compose;
    public static final int fragment_conso_carbon = com.welvelia.android.redmoncompte.R.layout.fragment_conso_carbon;
    public static final int fragment_delivery_info = com.welvelia.android.redmoncompte.R.layout.fragment_delivery_info;
    public static final int fragment_fingerprints = com.welvelia.android.redmoncompte.R.layout.fragment_fingerprints;
    public static final int fragment_first_login = com.welvelia.android.redmoncompte.R.layout.fragment_first_login;
    /**
     * Same int as fragmentHelp above.
     */
    public static final int fragment_help = com.welvelia.android.redmoncompte.R.layout.fragment_help;
    public static final int fragment_help_reset = com.welvelia.android.redmoncompte.R.layout.fragment_help_reset;
    public static final int fragment_help_security = com.welvelia.android.redmoncompte.R.layout.fragment_help_security;
    public static final int fragment_licensing = com.welvelia.android.redmoncompte.R.layout.fragment_licensing;
    public static final int fragment_line_selector = com.welvelia.android.redmoncompte.R.layout.fragment_line_selector;
    public static final int fragment_offer2 = com.welvelia.android.redmoncompte.R.layout.fragment_offer2;
    public static final int fragment_option_details = com.welvelia.android.redmoncompte.R.layout.fragment_option_details;
    public static final int fragment_options_achat = com.welvelia.android.redmoncompte.R.layout.fragment_options_achat;
    public static final int fragment_paiement_tiers = com.welvelia.android.redmoncompte.R.layout.fragment_paiement_tiers;
    public static final int fragment_personal_info_secours = com.welvelia.android.redmoncompte.R.layout.fragment_personal_info_secours;
    public static final int fragment_portability = com.welvelia.android.redmoncompte.R.layout.fragment_portability;
    public static final int fragment_pto = com.welvelia.android.redmoncompte.R.layout.fragment_pto;
    public static final int fragment_roaming = com.welvelia.android.redmoncompte.R.layout.fragment_roaming;
    public static final int fragment_shop_details = com.welvelia.android.redmoncompte.R.layout.fragment_shop_details;
    public static final int fragment_vinci_account_transformation = com.welvelia.android.redmoncompte.R.layout.fragment_vinci_account_transformation;
    public static final int fragment_webview = com.welvelia.android.redmoncompte.R.layout.fragment_webview;
    /**
     * A night-mode version of a layout would share its day layout's id under a night resource
     * qualifier; this is a resource of its own with its own id, shown only where code inflates
     * this constant.
     */
    public static final int helpDarkModeLayout = com.welvelia.android.redmoncompte.R.layout.help_dark_mode_layout;
    /**
     * Three hors-forfait row layouts (item, sub-zone, zone), separate from fragmentHorsForfait and
     * from the encours_hors_forfait pair above.
     */
    public static final int horsForfaitItem = com.welvelia.android.redmoncompte.R.layout.hors_forfait_item;
    public static final int horsForfaitSousZone = com.welvelia.android.redmoncompte.R.layout.hors_forfait_sous_zone;
    public static final int horsForfaitZone = com.welvelia.android.redmoncompte.R.layout.hors_forfait_zone;
    public static final int i = com.welvelia.android.redmoncompte.R.layout.i;
    public static final int infos_perso_edit = com.welvelia.android.redmoncompte.R.layout.infos_perso_edit;
    public static final int infos_perso_edit_success = com.welvelia.android.redmoncompte.R.layout.infos_perso_edit_success;
    /**
     * item_achat_empty is a layout of its own next to item_achat, not a state of it.
     */
    public static final int item_abo = com.welvelia.android.redmoncompte.R.layout.item_abo;
    public static final int item_achat = com.welvelia.android.redmoncompte.R.layout.item_achat;
    public static final int item_achat_empty = com.welvelia.android.redmoncompte.R.layout.item_achat_empty;
    public static final int item_bill_amount = com.welvelia.android.redmoncompte.R.layout.item_bill_amount;
    public static final int item_bill_section = com.welvelia.android.redmoncompte.R.layout.item_bill_section;
    public static final int item_line_dropdown = com.welvelia.android.redmoncompte.R.layout.item_line_dropdown;
    public static final int j = com.welvelia.android.redmoncompte.R.layout.j;
    /**
     * The dialog layouts are not grouped: arrowItemDialog, message_dialog, modalLayout and
     * shortcutDialog each sit where their names sort.
     */
    public static final int message_dialog = com.welvelia.android.redmoncompte.R.layout.message_dialog;
    public static final int modalLayout = com.welvelia.android.redmoncompte.R.layout.modal_layout;
    public static final int p0 = com.welvelia.android.redmoncompte.R.layout.p0;
    public static final int q0 = com.welvelia.android.redmoncompte.R.layout.q0;
    public static final int r0 = com.welvelia.android.redmoncompte.R.layout.r0;
    /**
     * The roaming surveillance screen and its item layout, both camel-case, apart from the
     * encours_roaming and fragment_roaming layouts.
     */
    public static final int roamingSurveillanceFragment = com.welvelia.android.redmoncompte.R.layout.roaming_surveillance_fragment;
    public static final int roamingSurveillanceItem = com.welvelia.android.redmoncompte.R.layout.roaming_surveillance_item;
    public static final int s0 = com.welvelia.android.redmoncompte.R.layout.s0;
    public static final int shortcutDialog = com.welvelia.android.redmoncompte.R.layout.shortcut_dialog;
    public static final int t0 = com.welvelia.android.redmoncompte.R.layout.t0;
    public static final int u0 = com.welvelia.android.redmoncompte.R.layout.u0;
    /**
     * Like every name above, these sit in ASCII order (upper case, then '_', then lower case),
     * which puts fragmentHelp before fragment_about; a new constant keeps that order.
     */
    public static final int widget_login_banner = com.welvelia.android.redmoncompte.R.layout.widget_login_banner;
    public static final int widget_qualitative = com.welvelia.android.redmoncompte.R.layout.widget_qualitative;
    public static final int widget_quantitative = com.welvelia.android.redmoncompte.R.layout.widget_quantitative;
}
