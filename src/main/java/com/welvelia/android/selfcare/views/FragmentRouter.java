/*
 * Maps route strings to screen fragments for the app's navigation. createFragment builds a new
 * fragment for a route. Most routes are matched exactly by the switch, and the rest fall to an
 * ordered chain of prefix and equality tests in default, which ends in null when nothing matches.
 * Each factory receives the route, the caller's bundle (for many screens first passed through one
 * of the ModalFragment helpers) and a third argument that is null unless a Serializable is read
 * out of the bundle. Separately, the fragments map holds fragments keyed by route: getFragment
 * reads it, and clear resets every entry and then empties it.
 */
package com.welvelia.android.selfcare.views;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import buddy.BuddyActionsFragment;

import activation3.ActivationConfirmationFragment;
import activation3.PortabilityFragment;

import activation.list.ActivationListFragment;

import activation.ActivationTimelineFragment;

import appointment.edit.AppointmentEditFragment;


import app.intercom.AppointmentEditInfoFragment;

import appointment.edit.date.AppointmentEditDateFragment;

import assistance4.AssistanceHomeFragment;

import app.assistance.rubrique.AssistanceRubriquesFragment;

import app.chat2.ThemedScreenImpl;

import app.factures.BillDetailsFragment;

import app.callback.CallbackFragment;

import conso.carbone.ConsoCarbonFragment;

import app.changepassword.ChangePasswordFragment;

import app.cockpit2.CockpitAddFragment;
import app.cockpit2.CockpitRemoveFragment;

import com.welvelia.android.autodiag.views.compose.login.order.ActivationRestreintLoginFragment;

import com.welvelia.android.selfcare.views.cockpit.compose.CockpitFragment;
import com.welvelia.android.selfcare.views.jalsarel.ecomode.JalsaRelEcoModeFragment;

import app.conso.options.ConsoDetailsFragment;
import app.conso.options.DeblocageFragment;
import app.conso.options.HorsForfaitFragment;
import app.conso.options.RoamingSurveillanceFragment;
import app.conso.options.PaiementTiersFragment;
import app.conso.options.OptionsAchatFragment;

import app.ui.conso.ConsoDataMixteFragment;

import contact.ContactInfoEditFragment;

import delivery.DeliveryInfoFragment;

import app.diag.DiagFragment;

import documents.DocumentsFragment;

import equipment2.EquipmentDetailsFragment;

import jalsarel.equipment.details.JalsaRelEquipmentDetailsFragment;

import equipmentlist.EquipmentListFragment;

import extender.ExtenderDetailsFragment;

import login3.FirstLoginFragment;

import fingerprints.FingerprintsFragment;

import app.lanvador.GatewayDetailsFragment;

import app.activation.ActivationGuestDetailsFragment;

import guesttimeline.GuestTimelineFragment;

import app.help.AboutFragment;
import app.help.BiometrySettingsFragment;
import app.help.ComposeDebugFragment;
import help.HelpAppsFragment;
import app.help.HelpDarkModeFragment;
import app.help.HelpDebugSettingsFragment;
import app.help.HelpFragment;
import app.help.HelpHomeFragment;
import app.help.HelpNotificationFragment;
import app.help.HelpSpeedTestFragment;
import app.help.LicensingFragment;
import app.help.ResetHelpFragment;
import app.help.SecurityHelpFragment;
import app.help.SfcDebugFragment;
import help.XmlDebugFragment;

import help.report.HelpReportFragment;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import app.bravatix.BravaTixFragment;

import login4.LoginHelpFragment;
import login4.SelfcareLoginFragment;

import notification.MessageListFragment;

import ui.offer.OfferFragment;

import jalsarel.optimize.JalsaRelOptimizeWifiFragment;

import app.delivery.parcel.ParcelTrackingFragment;

import perso.CoordBancFragment;
import perso.InfosPersoEditFragment;
import perso.PersoEditFragment;
import perso.PersonalInfoFragment;

import app.pillar.details.PillarDetailsFragment;

import app.offer.option.OptionDetailsFragment;

import pseudo.AliasCustomizationFragment;

import app.equipment.pto.PtoFragment;

import emergency.EmergencyFragment;

import bundle.RescueEditFragment;

import resetpassword.ResetPasswordFragment;

import conso.roaming.RoamingFragment;

import roaming.price.RoamingPriceDashboardFragment;

import app.shop.ShopDetailsFragment;

import app.equipment.slid.SlidFragment;

import jalsarel.JalsaRelAccessControlFragment;
import jalsarel.CustomizeWifiEditFragment;
import jalsarel.CustomizeWifiFragment;
import jalsarel.ExtenderDetectionStepFragment;
import jalsarel.ExtenderInstallFragment;
import jalsarel.ExtenderJourneyInstallFragment;
import jalsarel.ExtenderProcessStepsFragment;
import jalsarel.ShareWifiQrCodeFragment;
import jalsarel.JalsaRelFragment;
import jalsarel.JalsaRelGdprFragment;

import app.priredex.JalsaRelHomeFragment;

import speedtest4.SpeedTestFragment;

import syvazo.SyvazoFragment;

import vinci.finalization.VinciFinalizationFragment;

import vinci.login.VinciAccountTransformationFragment;

import app.ui.compose.WebServicesDebugFragment;

import app.webview.LinkBuilder;

import app.wifi5.WifiFragment;

import jalsarel.wps.JalsaRelConnexionWPSFragment;

import org.slf4j.Logger;

/**
 * Abstract, so a subclass supplies the instance; this class holds the shared route-to-fragment map
 * and the route table used by createFragment.
 */
public abstract class FragmentRouter {
    /**
     * Static and protected, so one logger is shared by this class and any subclass.
     */
    protected static final Logger LOG = org.slf4j.LoggerFactory.getLogger(FragmentRouter.class);
    /**
     * Raw map from route string to fragment. getFragment casts its values to Fragment and clear
     * casts them to BaseFragment, so every value stored here must be a BaseFragment. This class
     * only reads and empties it; because it is protected, subclasses can fill it.
     */
    protected Map fragments = new HashMap();

    /**
     * Looks up a stored fragment instead of building one. It returns null when the key is absent,
     * and a null route throws NullPointerException from startsWith.
     */
    public Fragment getFragment(String route) {
        // Every route under "/dashboard/pager" shares one entry: "/dashboard/pager/3" is looked up
        // as "/dashboard/pager", while "/offre" is looked up as itself.
        return route.startsWith("/dashboard/pager") ? (Fragment) this.fragments.get("/dashboard/pager") : (Fragment) this.fragments.get(route);
    }

    /* Builds the fragment for a route, or returns null when the route is unknown. */
    public Fragment createFragment(String route, Bundle bundle) {
        // Assigned on every branch, including null for unknown routes, so the single return at the
        // end always has a value.
        Fragment fragment;
        // A switch on a String compares with equals, so only exact routes match a case here, and a
        // null route throws NullPointerException before any case. Routes with extra segments, such
        // as "/perso/edition/adresse", skip every case and reach the prefix chain in default.
        switch (route) {
            case "/offre/pilier":
                fragment = PillarDetailsFragment.Companion.newInstance(route, bundle, null);
                break;
            case "/offre/pilier/option":
                fragment = OptionDetailsFragment.Companion.newInstance(route, bundle, null);
                break;
            // The same OfferFragment factory also serves any route starting with
            // "/tab/offre_equip_service" from default.
            case "/offre":
                fragment = OfferFragment.create(route, bundle, null);
                break;
            case "/offre/syvazo":
                fragment = SyvazoFragment.Companion.newInstance(route, bundle, null);
                break;
            // DocumentsFragment is built for five routes: "/factures/financement",
            // "/test/theme/style", "/dossier", "/assistance/etiquette_retour" and "/perso/docs".
            // Only the route passed in differs between them, apart from "/test/theme/style", whose
            // bundle goes through putModalArgs.
            case "/factures/financement":
                fragment = DocumentsFragment.newInstance(route, bundle, null);
                break;
            case "/help/speedtest":
                // The help screens pass the bundle through ModalFragment.putModalArgs before the
                // factory sees it, whereas routes like "/offre" hand over the caller's bundle
                // unchanged.
                fragment = HelpSpeedTestFragment.Companion.newInstance(route, ModalFragment.putModalArgs(bundle), null);
                break;
            case "/help/report":
                fragment = HelpReportFragment.Companion.newInstance(route, ModalFragment.putModalArgs(bundle), null);
                break;
            case "/help/reset":
                fragment = ResetHelpFragment.newInstance(route, ModalFragment.putModalArgs(bundle), null);
                break;
            // "/help/licensing" and "/help/mentions" both build LicensingFragment with modal args;
            // only the route string differs.
            case "/help/licensing":
                fragment = LicensingFragment.newInstance(route, ModalFragment.putModalArgs(bundle), null);
                break;
            case "/help/apps":
                fragment = HelpAppsFragment.Companion.newInstance(route, ModalFragment.putModalArgs(bundle), null);
                break;
            case "/help/alert":
                fragment = HelpNotificationFragment.newInstance(route, ModalFragment.putModalArgs(bundle), null);
                break;
            // Three stacked labels fall through to one HelpFragment; the route string passed on is
            // the only difference between them.
            case "/help/help/connect":
            case "/help/help/lines":
            case "/help/help/discover":
                fragment = HelpFragment.newInstance(route, ModalFragment.putModalArgs(bundle), null);
                break;
            case "/help/dark_mode":
                fragment = HelpDarkModeFragment.HelpDarkModeFragmentFactory.newInstance(route, ModalFragment.putModalArgs(bundle), null);
                break;
            case "/help/debug/webServices":
                fragment = WebServicesDebugFragment.Companion.newInstance(route, ModalFragment.putModalArgs(bundle), null);
                break;
            case "/help/home":
                fragment = HelpHomeFragment.newInstance(route, ModalFragment.putModalArgs(bundle), null);
                break;
            case "/help/mentions":
                fragment = LicensingFragment.newInstance(route, ModalFragment.putModalArgs(bundle), null);
                break;
            case "/help/security":
                fragment = SecurityHelpFragment.newInstance(route, ModalFragment.putModalArgs(bundle), null);
                break;
            case "/help/about":
                fragment = AboutFragment.newInstance(route, ModalFragment.putModalArgs(bundle), null);
                break;
            case "/help/biometry_settings":
                fragment = BiometrySettingsFragment.Companion.newInstance(route, ModalFragment.putModalArgs(bundle), null);
                break;
            case "/messagerie":
                fragment = MessageListFragment.Companion.newInstance(route, ModalFragment.putModalArgs(bundle), null);
                break;
            case "/pseudos":
            case "/account/pseudos":
                fragment = AliasCustomizationFragment.Companion.newInstance(route, ModalFragment.putModalArgs(bundle), null);
                break;
            case "/empreintes":
                fragment = FingerprintsFragment.Companion.newInstance(route, ModalFragment.putModalArgs(bundle), null);
                break;
            // Matches only the literal "line_". A route such as "line_2" matches no case and no
            // prefix test in default, so it yields null. This is the only route that uses
            // putModalNoContentArgs.
            case "line_":
                fragment = BravaTixFragment.Companion.newInstance(route, ModalFragment.putModalNoContentArgs(bundle), null);
                break;
            case "/factures/details":
                fragment = BillDetailsFragment.newInstance(route, bundle, null);
                break;
            case "/test/theme/style":
                fragment = DocumentsFragment.newInstance(route, ModalFragment.putModalArgs(bundle), null);
                break;
            case "/conso/details":
                fragment = ConsoDetailsFragment.newInstance(route, bundle, null);
                break;
            case "/conso/hors_forfait":
                fragment = HorsForfaitFragment.Companion.newInstance(route, bundle, null);
                break;
            case "/conso/deblocage":
                fragment = DeblocageFragment.Companion.newInstance(route, bundle, null);
                break;
            // Unlike the other "/conso/..." exact routes, the carbon screen gets modal args.
            case "/conso/carbone":
                fragment = ConsoCarbonFragment.ConsoCarbonFragmentFactory.newInstance(route, ModalFragment.putModalArgs(bundle), null);
                break;
            case "/manage_my_wifi":
                fragment = WifiFragment.Companion.newInstance(route, ModalFragment.putModalArgs(bundle), null);
                break;
            case "/conso/paiement_tiers":
                fragment = PaiementTiersFragment.newInstance(route, bundle, null);
                break;
            case "/conso/paiement_tiers/options_achat":
                fragment = OptionsAchatFragment.newInstance(route, bundle, null);
                break;
            case "/conso/surveillance_roaming":
                fragment = RoamingSurveillanceFragment.newInstance(route, bundle, null);
                break;
            case "/maps":
                fragment = SelfcareMapsFragment.Factory.create(route, ModalFragment.putModalArgs(bundle), null);
                break;
            case "/dossier":
                fragment = DocumentsFragment.newInstance(route, bundle, null);
                break;
            // Exact edition routes win over the "/perso/edition" prefix in default, so
            // "/perso/edition/coord_banc" opens CoordBancFragment here, not PersoEditFragment.
            case "/perso/edition/coord_banc":
                fragment = CoordBancFragment.newInstance(route, bundle, null);
                break;
            case "/callback_demenagement":
            case "/callback":
            case "/callback_syvazo":
                fragment = CallbackFragment.newInstance(route, bundle, null);
                break;
            case "/activation/portabilite":
                fragment = PortabilityFragment.newInstance(route, bundle, null);
                break;
            case "/perso/edition/contact":
                fragment = ContactInfoEditFragment.create(route, bundle, null);
                break;
            // Seven labels open PersonalInfoFragment with the caller's bundle. They include the
            // underscore sections "/_contact", "/perso/_facturation", "/perso/_coordonnees" and
            // "/perso/_contrat".
            case "/perso":
            case "/persos":
            case "/_contact":
            case "/contact":
            case "/perso/_facturation":
            case "/perso/_coordonnees":
            case "/perso/_contrat":
                fragment = PersonalInfoFragment.newInstance(route, bundle, null);
                break;
            // The third argument is the bundle's "activation_params" entry, or null when no bundle
            // is given. "/activation/confirmationPage" calls the same factory but reads
            // "confirmation_params" instead.
            case "/activation/activation":
                fragment = ActivationConfirmationFragment.newInstance(route, bundle, bundle != null ? bundle.getSerializable("activation_params") : null);
                break;
            case "/activation/modifierRDV":
                fragment = AppointmentEditFragment.newInstance(route, bundle, null);
                break;
            case "/activation/confirmationPage":
                fragment = ActivationConfirmationFragment.newInstance(route, bundle, bundle != null ? bundle.getSerializable("confirmation_params") : null);
                break;
            case "/activation/livraison":
                fragment = ParcelTrackingFragment.newInstance(route, bundle, null);
                break;
            // "/activation/rdv" gets AppointmentEditDateFragment with a null third argument, while
            // "/activation/modifierRDV/editCreneau" passes the bundle's "rdv_params".
            case "/activation/rdv":
                fragment = AppointmentEditDateFragment.newInstance(route, bundle, null);
                break;
            case "/activation/guest/details":
                fragment = ActivationGuestDetailsFragment.newInstance(route, bundle, null);
                break;
            case "/activation/guest/timeline":
                fragment = GuestTimelineFragment.newInstance(route, bundle, null);
                break;
            case "/activation/guest/identification":
                fragment = ActivationRestreintLoginFragment.newInstance(route, bundle, null);
                break;
            // Both modifierRDV sub-routes read "rdv_params", null-guarded the same way as the
            // activation cases.
            case "/activation/modifierRDV/editInfo":
                fragment = AppointmentEditInfoFragment.newInstance(route, bundle, bundle != null ? bundle.getSerializable("rdv_params") : null);
                break;
            case "/activation/modifierRDV/editCreneau":
                fragment = AppointmentEditDateFragment.newInstance(route, bundle, bundle != null ? bundle.getSerializable("rdv_params") : null);
                break;
            // Exact cockpit actions are matched here; any other route beginning with "/cockpit"
            // reaches CockpitFragment in default.
            case "/cockpit/add":
                fragment = CockpitAddFragment.newInstance(route, ModalFragment.putModalArgs(bundle), null);
                break;
            case "/cockpit/remove":
                fragment = CockpitRemoveFragment.newInstance(route, ModalFragment.putModalArgs(bundle), null);
                break;
            // Debug screens use plain keys with no leading slash, so none of the prefix tests in
            // default could catch them.
            case "DEBUG_COMPOSE_UI":
                fragment = ComposeDebugFragment.Companion.newInstance(route, ModalFragment.putModalArgs(bundle), null);
                break;
            case "DEBUG_SFC_DS_UI":
                fragment = SfcDebugFragment.Companion.newInstance(route, ModalFragment.putModalArgs(bundle), null);
                break;
            case "DEBUG_XML_UI":
                fragment = XmlDebugFragment.Companion.newInstance(route, ModalFragment.putModalArgs(bundle), null);
                break;
            case "/login/help":
                fragment = LoginHelpFragment.Companion.newInstance(route, ModalFragment.putModalArgs(bundle), null);
                break;
            // EmergencyFragment serves three routes: "/rescue" and "/_secours" get modal args,
            // while "/rescue/verify" gets bottom-sheet args.
            case "/rescue":
            case "/_secours":
                fragment = EmergencyFragment.newInstance(route, ModalFragment.putModalArgs(bundle), null);
                break;
            case "/rescue/verify":
                fragment = EmergencyFragment.newInstance(route, ModalFragment.putBottomSheetArgs(bundle), null);
                break;
            case "/jalsarel/gdpr":
                fragment = JalsaRelGdprFragment.Companion.newInstance(route, bundle, null);
                break;
            case "/jalsarel/optimize":
                // This route reads "k.b.p" straight from the bundle, so callers must supply a
                // non-null bundle for it.
                fragment = JalsaRelOptimizeWifiFragment.Companion.newInstance(route, bundle, bundle.getSerializable("k.b.p"));
                break;
            case "/shop/details":
                fragment = ShopDetailsFragment.Companion.newInstance(route, ModalFragment.putModalArgs(bundle), null);
                break;
            case "/jalsarel/sharewifi/qrcode":
                fragment = ShareWifiQrCodeFragment.Companion.newInstance(route, bundle, null);
                break;
            case "/jalsarel/wps":
                fragment = JalsaRelConnexionWPSFragment.Companion.newInstance(route, bundle, null);
                break;
            case "/diag":
                fragment = DiagFragment.Factory.create(route, bundle, null);
                break;
            case "/jalsarel/equipment_list":
                fragment = EquipmentListFragment.Companion.newInstance(route, bundle, null);
                break;
            case "/jalsarel/equipment_list/details/gateway":
                fragment = GatewayDetailsFragment.Companion.newInstance(route, bundle, null);
                break;
            case "/jalsarel/equipment_list/details/extender":
                fragment = ExtenderDetailsFragment.Companion.newInstance(route, bundle, null);
                break;
            case "/jalsarel/equipment_list/details/equipment":
                fragment = JalsaRelEquipmentDetailsFragment.Companion.newInstance(route, bundle, null);
                break;
            case "/equipement/details":
                fragment = EquipmentDetailsFragment.newInstance(route, bundle, null);
                break;
            case "/jalsarel/extender_install":
                fragment = ExtenderInstallFragment.Companion.newInstance(route, bundle, null);
                break;
            case "/jalsarel/extender_parcours_install":
                fragment = ExtenderJourneyInstallFragment.Companion.newInstance(route, bundle, null);
                break;
            case "/jalsarel":
                fragment = JalsaRelFragment.Companion.newInstance(route, bundle, null);
                break;
            case "/jalsarel/ecomode":
                fragment = JalsaRelEcoModeFragment.Companion.newInstance(route, bundle, null);
                break;
            case "/jalsarel/access_control":
                fragment = JalsaRelAccessControlFragment.Companion.newInstance(route, bundle, null);
                break;
            case "/jalsarel/v2":
                fragment = JalsaRelHomeFragment.Companion.newInstance(route, bundle, null);
                break;
            case "/jalsarel/extender_install/detection_step":
                fragment = ExtenderDetectionStepFragment.Companion.newInstance(route, bundle, null);
                break;
            case "/jalsarel/extender_install/process_steps":
                fragment = ExtenderProcessStepsFragment.Companion.newInstance(route, bundle, null);
                break;
            case "/jalsarel/customize_wifi":
                // Matches only the exact path. Deeper "/jalsarel/customize_wifi/edition..."
                // routes reach CustomizeWifiEditFragment through the prefix test in default.
                fragment = CustomizeWifiFragment.Companion.newInstance(route, bundle, null);
                break;
            case "DEBUG_SETTINGS":
                fragment = HelpDebugSettingsFragment.Companion.newInstance(route, ModalFragment.putModalArgs(bundle), null);
                break;
            case "/livraison":
                fragment = DeliveryInfoFragment.newInstance(route, bundle, null);
                break;
            case "/login":
                fragment = SelfcareLoginFragment.Factory.newInstance(route, ModalFragment.putModalArgs(bundle), null);
                break;
            case "/account/reset_password":
                fragment = ResetPasswordFragment.newInstance(route, ModalFragment.putModalArgs(bundle), null);
                break;
            case "/equipement/slid":
                fragment = SlidFragment.Companion.create(route, bundle, null);
                break;
            case "/equipement/pto":
                fragment = PtoFragment.Companion.create(route, bundle, null);
                break;
            case "/account":
                fragment = BuddyActionsFragment.newInstance(route, ModalFragment.putModalArgs(bundle), null);
                break;
            case "/account/change_password":
                fragment = ChangePasswordFragment.create(route, ModalFragment.putModalArgs(bundle), null);
                break;
            case "/assistance":
                fragment = AssistanceHomeFragment.newInstance(route, bundle, null);
                break;
            case "/assistance/chat":
                // The themed chat (its links, the chat button and the call controller open it).
                fragment = new ThemedScreenImpl();
                // ThemedScreenImpl is constructed directly instead of through a factory. So
                // applyArguments must run after construction to hand it the route and bundle that
                // the other branches pass to their factories.
                BaseFragment.applyArguments(fragment, route, bundle, null);
                break;
            case "/assistance/etiquette_retour":
                fragment = DocumentsFragment.newInstance(route, bundle, null);
                break;
            case "/assistance/speedtest":
                fragment = SpeedTestFragment.Factory.create(route, bundle, null);
                break;
            case "/perso/docs":
                fragment = DocumentsFragment.newInstance(route, bundle, null);
                break;
            // This is the only route that uses putCloseBottomSheetArgs. As an exact case, it wins
            // over the "/perso/edition" prefix test in default.
            case "/perso/edition/premiere_authent":
                fragment = InfosPersoEditFragment.newInstance(route, ModalFragment.putCloseBottomSheetArgs(bundle), null);
                break;
            case "/rescue/edit/email":
            case "/rescue/edit/telephone":
            case "/rescue/edit":
                // All three rescue edit routes build RescueEditFragment with modal args; the route
                // string tells which one was requested.
                fragment = RescueEditFragment.create(route, ModalFragment.putModalArgs(bundle), null);
                break;
            default:
                // The tests run in order and the first match wins. Any "/perso/edition/..." route
                // not caught by an exact case above, e.g. "/perso/edition/adresse", opens
                // PersoEditFragment.
                if (route.startsWith("/perso/edition")) {
                    fragment = PersoEditFragment.newInstance(route, bundle, null);
                    break;
                } else if (route.startsWith("/assistance/arbo")) {
                    fragment = AssistanceRubriquesFragment.newInstance(route, bundle, null);
                    break;
                } else if (route.equals("/urgence_depannage")) {
                    fragment = AssistanceRubriquesFragment.newInstance(route, bundle, null);
                    break;
                } else if (route.equals("/activation") || route.equals("/activation/offre")) {
                    fragment = ActivationListFragment.Companion.newInstance(route, bundle, bundle != null ? bundle.getSerializable("activation_params") : null);
                    break;
                } else if (route.startsWith("/activation") || route.startsWith("/activation/timeline")) {
                    fragment = ActivationTimelineFragment.newInstance(route, bundle, null);
                    break;
                } else if (route.startsWith("/tab/offre_equip_service")) {
                    fragment = OfferFragment.create(route, bundle, null);
                    break;
                } else if (route.startsWith("/conso/data")) {
                    // Reached for routes such as "/conso/data/mixte"; exact conso routes like
                    // "/conso/details" do not share this prefix, so they never get here.
                    fragment = ConsoDataMixteFragment.Companion.newInstance(route, bundle, null);
                    break;
                } else if (route.startsWith("/jalsarel/customize_wifi/edition")) {
                    fragment = CustomizeWifiEditFragment.Companion.newInstance(route, bundle, null);
                    break;
                } else if (route.startsWith("/webview")) {
                    // The full route, including whatever follows "/webview", is handed to
                    // LinkBuilder along with the bundle.
                    fragment = LinkBuilder.newInstance(route, bundle, null);
                    break;
                } else if (route.startsWith("/account/finalization")) {
                    fragment = FirstLoginFragment.newInstance(route, ModalFragment.putModalArgs(bundle), null);
                    break;
                } else if (route.startsWith("/vinci/finalize")) {
                    // Both vinci routes use bottom-sheet args, like "/rescue/verify".
                    fragment = VinciFinalizationFragment.newInstance(route, ModalFragment.putBottomSheetArgs(bundle), null);
                    break;
                } else if (route.startsWith("/vinci/transform")) {
                    fragment = VinciAccountTransformationFragment.newInstance(route, ModalFragment.putBottomSheetArgs(bundle), null);
                    break;
                } else if (route.startsWith("/conso/roaming/tarifs")) {
                    fragment = RoamingPriceDashboardFragment.Companion.newInstance(route, bundle, null);
                    break;
                } else if (route.startsWith("/conso/roaming")) {
                    fragment = RoamingFragment.Companion.newInstance(route, bundle, null);
                    break;
                } else if (route.startsWith("/cockpit")) {
                    // Reached for "/cockpit" itself or deeper routes such as "/cockpit/edit";
                    // "/cockpit/add" and "/cockpit/remove" were already taken by exact cases.
                    fragment = CockpitFragment.newInstance(route, ModalFragment.putModalArgs(bundle), null);
                    break;
                } else {
                    // No match, so the caller receives null and must handle the unknown route
                    // itself; nothing is logged here.
                    fragment = null;
                    break;
                }
        }
        return fragment;
    }

    /**
     * Resets each stored fragment through clearCurrentItem before dropping the map entries. In the
     * reverse order, no references would remain to reset. Each value is cast to BaseFragment
     * during the loop.
     */
    public void clear() {
        for (BaseFragment baseFragment : (Collection<BaseFragment>) this.fragments.values()) {
            baseFragment.clearCurrentItem();
        }
        // After this, getFragment returns null for every route until entries are stored again.
        this.fragments.clear();
    }
}
