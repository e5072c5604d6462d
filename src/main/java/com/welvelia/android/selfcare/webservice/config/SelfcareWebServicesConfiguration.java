/*
 * Reads web service category names from string resources and pairs each with a resource id in a
 * WebServiceEndpoint constant. All fields are static and are initialized in declaration order when
 * the class is first used, so every category string must stay above the endpoints that use it or
 * they would receive null. ContextHolder.getAppContext() has to return a usable context before any
 * field here is first touched, because class loading calls getString on it. Endpoints are grouped
 * by comments, but the category passed as first argument is what groups them.
 */
package com.welvelia.android.selfcare.webservice.config;

import app.util2.ContextHolder;

import app.resources.ResourceIds;

import app.endpoints2.WebServiceEndpoint;
import app.endpoints2.Environment;

/**
 * Configuration des web services appelés dans l'application.
 */
public final class SelfcareWebServicesConfiguration {


    /* Nom des catégories de services web */
    public static final String categoryCASUPS = ContextHolder.getAppContext().getString(ResourceIds.category_cas_ups);
    /**
     * Each name is looked up once per process, so a later change of locale or configuration does
     * not update these static final values.
     */
    public static final String categoryDashboard = ContextHolder.getAppContext().getString(ResourceIds.category_dashboard);
    public static final String categoryInfoConso = ContextHolder.getAppContext().getString(ResourceIds.category_info_conso);
    public static final String categoryFactures = ContextHolder.getAppContext().getString(ResourceIds.category_factures);
    /**
     * categoryFamily, like categoryDashboard above, backs a single endpoint.
     */
    public static final String categoryFamily = ContextHolder.getAppContext().getString(ResourceIds.category_family);
    public static final String categoryOffre = ContextHolder.getAppContext().getString(ResourceIds.category_offre);
    /**
     * categorySDCSDD backs five endpoints: activation SFCU, rendez-vous management and the three
     * after-sales endpoints at the end.
     */
    public static final String categorySDCSDD = ContextHolder.getAppContext().getString(ResourceIds.category_sdc_sdd);
    /**
     * categoryDivers backs fifteen endpoints, more than any other category.
     */
    public static final String categoryDivers = ContextHolder.getAppContext().getString(ResourceIds.category_divers);
    public static final String categoryVinci = ContextHolder.getAppContext().getString(ResourceIds.category_vinci);
    /**
     * categorySun is used only by webServiceSun.
     */
    public static final String categorySun = ContextHolder.getAppContext().getString(ResourceIds.category_sun);

    /* Identifants de services web CAS-UPS */
    public static final WebServiceEndpoint webServiceCAS = new WebServiceEndpoint(categoryCASUPS, ResourceIds.ws_cas, Environment.PROD);
    /**
     * Every endpoint in this class is bound to Environment.PROD; no other environment is built
     * here.
     */
    public static final WebServiceEndpoint webServiceUPS = new WebServiceEndpoint(categoryCASUPS, ResourceIds.ws_ups, Environment.PROD);
    /**
     * CAS, UPS, ASC and Account all share the CAS-UPS category and differ only by resource id.
     */
    public static final WebServiceEndpoint webServiceASC = new WebServiceEndpoint(categoryCASUPS, ResourceIds.ws_asc, Environment.PROD);

    /* Identifiants de services web Account */
    public static final WebServiceEndpoint webServiceAccount = new WebServiceEndpoint(categoryCASUPS, ResourceIds.ws_account, Environment.PROD);

    /* Identifiants de services web InfoConso */
    public static final WebServiceEndpoint webServiceInfoConsoMobile = new WebServiceEndpoint(categoryInfoConso, ResourceIds.ws_info_conso_mobile, Environment.PROD);
    /**
     * The three InfoConso endpoints share one category, as do the three billing endpoints below.
     */
    public static final WebServiceEndpoint webServiceInfoConsoFixe = new WebServiceEndpoint(categoryInfoConso, ResourceIds.ws_info_conso_fixe, Environment.PROD);
    public static final WebServiceEndpoint webServiceInfoConsoPaiementTiers = new WebServiceEndpoint(categoryInfoConso, ResourceIds.ws_info_conso_paiement_tiers, Environment.PROD);

    /* Identifiants de services web factures */
    public static final WebServiceEndpoint webServiceFacturesMobile = new WebServiceEndpoint(categoryFactures, ResourceIds.ws_factures_mobile, Environment.PROD);
    public static final WebServiceEndpoint webServiceFacturesFixe = new WebServiceEndpoint(categoryFactures, ResourceIds.ws_factures_fixe, Environment.PROD);
    public static final WebServiceEndpoint webServiceFacturesDemat = new WebServiceEndpoint(categoryFactures, ResourceIds.ws_factures_demat, Environment.PROD);

    /* Identifiants de services web dashboard */
    public static final WebServiceEndpoint webServiceDashboard = new WebServiceEndpoint(categoryDashboard, ResourceIds.ws_dashboard, Environment.PROD);

    /* Identifiants de services web family selfcare */
    public static final WebServiceEndpoint webServiceFamily = new WebServiceEndpoint(categoryFamily, ResourceIds.ws_family, Environment.PROD);

    /* Identifiants de services web Offre */
    public static final WebServiceEndpoint webServiceHubOptionWebView = new WebServiceEndpoint(categoryOffre, ResourceIds.ws_hub_option_webview, Environment.PROD);
    /**
     * Offer endpoints, including MultiPack below, are grouped under categoryOffre together with
     * the hub option web view.
     */
    public static final WebServiceEndpoint webServiceV2OffreParc = new WebServiceEndpoint(categoryOffre, ResourceIds.ws_v2_offre_parc, Environment.PROD);

    /* Identifiants de services web MultiPack */
    public static final WebServiceEndpoint webServiceMultiPack = new WebServiceEndpoint(categoryOffre, ResourceIds.ws_multipack, Environment.PROD);

    /* Identifiants de services web Vinci */
    public static final WebServiceEndpoint webServiceVinciFinalization = new WebServiceEndpoint(categoryVinci, ResourceIds.ws_vinci_finalization, Environment.PROD);
    /**
     * The Vinci category also holds webServiceCockpit, which is declared further down among the
     * miscellaneous endpoints.
     */
    public static final WebServiceEndpoint webServiceVinciTransformation = new WebServiceEndpoint(categoryVinci, ResourceIds.ws_vinci_transformation, Environment.PROD);

    /**
     * From here the endpoints mix categories: most use categoryDivers, while activation SFCU and
     * rendez-vous management use categorySDCSDD and Cockpit uses categoryVinci, so check the first
     * argument rather than the position before moving one.
     */
    public static final WebServiceEndpoint webServiceAutoDiagSigma = new WebServiceEndpoint(categoryDivers, ResourceIds.ws_autodiag_sigma, Environment.PROD);
    public static final WebServiceEndpoint webServiceActivationSFCU = new WebServiceEndpoint(categorySDCSDD, ResourceIds.ws_activation_sfcu, Environment.PROD);
    public static final WebServiceEndpoint webServiceMessaging = new WebServiceEndpoint(categoryDivers, ResourceIds.ws_messaging, Environment.PROD);
    public static final WebServiceEndpoint webServiceDeblocageSim = new WebServiceEndpoint(categoryDivers, ResourceIds.ws_deblocage_sim, Environment.PROD);
    public static final WebServiceEndpoint webServiceOptin = new WebServiceEndpoint(categoryDivers, ResourceIds.ws_optin, Environment.PROD);
    public static final WebServiceEndpoint webServiceJalveRen = new WebServiceEndpoint(categoryDivers, ResourceIds.ws_info_perso, Environment.PROD);
    public static final WebServiceEndpoint webServiceInfoSecours = new WebServiceEndpoint(categoryDivers, ResourceIds.ws_info_secours, Environment.PROD);
    public static final WebServiceEndpoint webServiceGestionRendezVous = new WebServiceEndpoint(categorySDCSDD, ResourceIds.ws_gestion_rendez_vous, Environment.PROD);
    public static final WebServiceEndpoint webServiceArrow = new WebServiceEndpoint(categoryDivers, ResourceIds.ws_arrow, Environment.PROD);
    public static final WebServiceEndpoint webServiceCockpit = new WebServiceEndpoint(categoryVinci, ResourceIds.ws_cockpit, Environment.PROD);
    /**
     * webServiceJalsaRel and webServiceSmartWifiv2 take different resource ids and are separate
     * endpoint objects, both under categoryDivers.
     */
    public static final WebServiceEndpoint webServiceJalsaRel = new WebServiceEndpoint(categoryDivers, ResourceIds.ws_smart_wifi, Environment.PROD);
    public static final WebServiceEndpoint webServiceSmartWifiv2 = new WebServiceEndpoint(categoryDivers, ResourceIds.ws_smart_wifi_v2, Environment.PROD);
    public static final WebServiceEndpoint webServiceFingerprint = new WebServiceEndpoint(categoryDivers, ResourceIds.ws_fingerprint, Environment.PROD);
    public static final WebServiceEndpoint webServiceMitanixChat = new WebServiceEndpoint(categoryDivers, ResourceIds.ws_mitanix_chat, Environment.PROD);
    public static final WebServiceEndpoint webServicePrecheckDiag = new WebServiceEndpoint(categoryDivers, ResourceIds.ws_precheck_diag, Environment.PROD);
    public static final WebServiceEndpoint webServiceInfoTerminal = new WebServiceEndpoint(categoryDivers, ResourceIds.ws_info_terminal, Environment.PROD);
    public static final WebServiceEndpoint webServiceSecuriteOtp = new WebServiceEndpoint(categoryDivers, ResourceIds.ws_securite_otp, Environment.PROD);
    public static final WebServiceEndpoint webServiceDefaultProd = new WebServiceEndpoint(categoryDivers, ResourceIds.ws_default_prod, Environment.PROD);

    /* Identifiants de services web Sun */
    public static final WebServiceEndpoint webServiceSun = new WebServiceEndpoint(categorySun, ResourceIds.ws_sun, Environment.PROD);

    /**
     * The three after-sales endpoints share categorySDCSDD with the activation and rendez-vous
     * entries above.
     */
    public static final WebServiceEndpoint webServiceSAV = new WebServiceEndpoint(categorySDCSDD, ResourceIds.ws_sav, Environment.PROD);
    public static final WebServiceEndpoint webServiceSAVRDVStit = new WebServiceEndpoint(categorySDCSDD, ResourceIds.ws_sav_rdv_stit, Environment.PROD);
    public static final WebServiceEndpoint webServiceSAVRDVTel = new WebServiceEndpoint(categorySDCSDD, ResourceIds.ws_sav_rdv_tel, Environment.PROD);

}
