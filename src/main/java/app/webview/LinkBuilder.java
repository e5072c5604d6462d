/*
 * Builds the navigation paths that open an in-app web view, and runs that web view as a fragment.
 * The static helpers append an app query parameter to a URL and percent-encode it behind a
 * "/webview/" or "/webview/assistance_url/" prefix. typeFromPath and urlFromPath reverse this,
 * turning a path plus an optional argument Bundle into a WebViewType and a URL or type name.
 * onViewCreated resolves the type and URL, stores the type in a field that shouldHandleNatively
 * and isBlockedUrl switch on for every link, adds token and user-agent entries to extraParams and
 * loads the page. trackScreenView sends an analytics event, then calls loadContent to set the
 * title.
 */
package app.webview;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import app.account.Line;

import app.activation5.ActivationStatus;
import app.activation5.LineType;
import app.activation5.LineTypesKt;

import brand.Brand;

import app.config2.UiConstants;

import app.endpoints2.Environment;

import app.resources.LayoutIds3;
import app.resources.ResourceIds;

import analytics.PageEvent;

import com.welvelia.android.selfcare.data.controller.StatisticsTracker;
import com.welvelia.android.selfcare.views.BaseFragment;
import com.welvelia.android.selfcare.webservice.config.SelfcareWebServicesConfiguration;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class LinkBuilder extends BaseWebFragment {
    protected static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(LinkBuilder.class);
    /**
     * Fixed URLs for types whose path carries no URL. Only the two renewal types have entries, so
     * a lookup for any other type returns null. Each entry goes through buildUrl when the fragment
     * is created, so it already carries the app parameter.
     */
    private final Map<WebViewType, String> urlsByType = new HashMap<WebViewType, String>() {
        private static final long serialVersionUID = 1L;

        {
            put(WebViewType.renouv_mobile_red, buildUrl("https://c.operator.example/RedappChangeMobile"));
            put(WebViewType.renouv_mobile_sfr, buildUrl("https://c.operator.example/MCapprm"));
        }
    };
    /**
     * Set to whatever onViewCreated passes to loadUrl, including null when no URL was resolved.
     */
    private String lastUrl;
    /**
     * Stays autre until onViewCreated resolves it, so link callbacks arriving earlier take the
     * autre branches, which return false.
     */
    private WebViewType type = WebViewType.autre;

    /**
     * Package-level entry point to addAppParam, used by the urlsByType initializer.
     */
    static String buildUrl(String url) {
        return addAppParam(url);
    }

    /**
     * Construit le path à utiliser pour accéder à une URL d'assistance.
     *
     * @param url URL d'assistance
     * @return Path
     */
    public static String assistanceUrlPath(String url) {
        // The whole URL, query included, is encoded so its slashes and "?" become %2F and %3F and
        // stay inside one path segment, which typeFromPath decodes. If UTF-8 were unavailable, the
        // bare prefix is returned, and typeFromPath maps it to autre because
        // "/webview/assistance_url" is neither a URL nor a type name.
        String ret;
        try {
            ret = "/webview/assistance_url/" + URLEncoder.encode(addAppParam(url), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ret = "/webview/assistance_url";
        }
        return ret;
    }

    /**
     * Pro line types are checked first, and the null check keeps isPro from seeing null. Mobile
     * lines get the mobile page unless the status is JARVIS. Everything else, including a null
     * line type, gets the fixed page. The result is always a path from assistanceUrlPath.
     */
    public static String assistanceUrl(LineType lt, ActivationStatus as) {
        String url;
        if (lt != null && LineTypesKt.isPro(lt)) {
            url = "https://c.operator.example/MCappassistancepro";
        } else if ((lt instanceof LineType.MobileLine
                && as != ActivationStatus.JARVIS)) {
            url = "https://c.operator.example/MCappassmobile";
        } else {
            url = "https://c.operator.example/MCappassfixe";
        }
        return assistanceUrlPath(url);
    }

    /**
     * Same encoding as assistanceUrlPath under the plain "/webview/" prefix, which typeFromPath
     * maps to the url type. The fallback "/webview" resolves to autre.
     */
    public static String webviewPath(String url) {
        String ret;
        try {
            ret = "/webview/" + URLEncoder.encode(addAppParam(url), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ret = "/webview";
        }
        return ret;
    }

    private static String addAppParam(String url) {
        String ret;
        if (url.contains("?")) {
            ret = url + "&app=RedEtMoi";
        } else {
            ret = url + "?app=RedEtMoi";
        }
        return ret;
    }

    /**
     * An explicit "selfcare.webview.type" argument takes precedence over the path. Its value goes
     * to valueOf without a catch, so it must be an exact constant name. Only the path branch below
     * catches unknown names.
     */
    public static LinkBuilder.WebViewType typeFromPath(String path, Bundle args) {
        WebViewType type;
        if (args != null && args.containsKey("selfcare.webview.type")) {
            type = WebViewType.valueOf(args.getString("selfcare.webview.type"));
        } else {
            // The prefix order matters. "/webview_cas" and "/webview/assistance_url" both start
            // with "/webview", so they must be tested before it. replace removes every occurrence
            // of the prefix, not only the leading one.
            String subPath = "";
            if (path.startsWith("/webview/assistance_url")) {
                subPath = path.replace("/webview/assistance_url/", "");
            } else if (path.startsWith("/webview_cas")) {
                subPath = path.replace("/webview_cas/", "");
            } else if (path.startsWith("/webview")) {
                subPath = path.replace("/webview/", "");
            }

            // A path with none of the three prefixes leaves subPath empty and gives autre. If
            // decoding fails, the still-encoded text is kept, which will not look like an http
            // URL.
            if (subPath.length() > 0) {
                try {
                    subPath = URLDecoder.decode(subPath, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                }

                // Decoded http or https text under the assistance prefix picks an assistance type
                // from the brand in UiConstants.colorScheme, and under any other prefix gives url.
                // Text that is not a URL is read as a constant name, so
                // "/webview/renouv_mobile_red" gives renouv_mobile_red and an unknown name falls
                // back to autre.
                if (URLUtil.isHttpUrl(subPath) || URLUtil.isHttpsUrl(subPath)) {
                    if (path.startsWith("/webview/assistance_url")) {
                        Brand colorScheme = UiConstants.colorScheme;
                        if (colorScheme == Brand.SFR_MON_COMPTE) {
                            type = WebViewType.assistance_url_sfr;
                        } else if (colorScheme == Brand.RED_ET_MOI) {
                            type = WebViewType.assistance_url_red;
                        } else {
                            // Une URL n'est jamais un nom de type
                            type = WebViewType.autre;
                        }
                    } else {
                        type = WebViewType.url;
                    }
                } else {
                    try {
                        type = WebViewType.valueOf(subPath);
                    } catch (IllegalArgumentException e) {
                        type = WebViewType.autre;
                    }
                }
            } else {
                type = WebViewType.autre;
            }
        }

        return type;
    }

    /**
     * For the URL-carrying types, this returns the decoded URL. For assistance, it returns the
     * "selfcare.webview.url" argument. For every other type, it returns the constant name, so
     * trackScreenView always gets a readable label.
     */
    public static String urlFromPath(String path, Bundle args) {
        String ret;

        WebViewType type = typeFromPath(path, args);

        if (type == WebViewType.assistance) {
            ret = args.getString("selfcare.webview.url");
        } else if (type == WebViewType.assistance_url_red
                || type == WebViewType.assistance_url_sfr
                || type == WebViewType.url) {
            // All three prefixes are stripped in turn, whichever one matched. This is harmless
            // because the encoded remainder holds %2F rather than raw slashes, so the later
            // replacements find nothing in it.
            String subPath = path.replace("/webview/assistance_url/", "");
            subPath = subPath.replace("/webview_cas/", "");
            subPath = subPath.replace("/webview/", "");

            try {
                ret = URLDecoder.decode(subPath, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                ret = "decode_error";
            }
        } else {
            ret = type.name();
        }

        return ret;
    }

    /**
     * Only null counts as missing, so an empty string is treated as a URL.
     */
    private boolean hasUrl(String url) {
        return url != null;
    }

    public static boolean isOperatorUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (!"https".equals(uri.getScheme()) || host == null) {
            return false;
        }
        host = host.toLowerCase(java.util.Locale.ROOT);
        return host.endsWith(".operator.example")
                || host.endsWith(".operatornet.example")
                || host.endsWith(".budget-operator.example")
                || host.endsWith(".budgetoperator.example")
                || host.endsWith(".static-operator.example")
                || host.equals("budget-operator.example");
    }

    /**
     * Arguments, key and target are attached through BaseFragment.applyArguments. The navigation
     * key read later by getNavigationKey is expected to be one of the paths built above.
     */
    public static LinkBuilder newInstance(String key, Bundle argument, Serializable target) {
        LinkBuilder fragment = new LinkBuilder();
        BaseFragment.applyArguments(fragment, key, argument, target);
        return fragment;
    }

    @Override
    protected void trackScreenView() {
        // The label comes from urlFromPath with the fragment tag as the path. Title and page
        // tracking in loadContent happen only after this event is sent.
        serviceLocator.getStatisticsTracker().sendCustomEvent("webview", StatisticsTracker.formatPath(getNavigationKey()), urlFromPath(getTag(), getNavigationData()));
        loadContent();
    }

    @Override
    protected boolean isBackAllowed() {
        return true;
    }

    @Override
    protected boolean shouldHandleNatively(Uri uri) {
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String urlString = uri.toString();

        // Every web-page type except autre shares one host list. An https link to a listed
        // operator or partner host returns true, other https links defer to the superclass, and
        // non-https links return false. autre always returns false. rechargement and
        // paiement_facture_cb reach default. scheme and host are dereferenced directly and must be
        // non-null here. The host is not lower-cased, unlike in isOperatorUrl.
        switch (type) {
            case changer_offre_mobile_red:
            case renouv_mobile_red:
            case changer_offre_mobile_sfr:
            case changer_offre_fixe_sfr:
            case renouv_mobile_sfr:
            case url:
            case hub_options_souscription_sfr:
            case hub_options_souscription_red:
            case assistance_url_sfr:
            case assistance_url_red:
            case assistance:
                if (scheme.equals("https")) {
                    if (!(host.endsWith(".operator.example") || host.endsWith(".operatornet.example")
                            || host.endsWith(".budget-operator.example") || host.endsWith(".budgetoperator.example")
                            || host.endsWith(".static-operator.example") || host.endsWith(".lithium.com")
                            || host.equals("cdn.ampproject.org")
                            || urlString.contains("raw.githubusercontent.com/ampproject")
                            || host.equals("budget-operator.example") || host.equals("js.arcgis.com"))) {
                        return super.shouldHandleNatively(uri);
                    } else {
                        return true;
                    }
                } else {
                    return false;
                }
            case autre:
                return false;
            default:
                return super.shouldHandleNatively(uri);
        }
    }

    @Override
    protected boolean isBlockedUrl(Uri uri) {
        // The scheme-specific part of an https URL looks like "//host/path...". A startsWith test
        // such as "//c.operator.example/" therefore pins the exact host, while a contains test
        // accepts any host ending in the domain followed by that path.
        String spart = uri.getSchemeSpecificPart();

        String scheme = uri.getScheme();
        String host = uri.getHost();
        // Each type has its own allowlist. A matching https URL returns true, a non-matching https
        // URL defers to the superclass, and a non-https URL returns false. autre returns false,
        // and the two payment types use the superclass.
        switch (type) {
            case changer_offre_mobile_red:
            case renouv_mobile_red:
                if (scheme.equals("https")) {
                    if (!(spart.startsWith("//c.operator.example/")
                            || spart.startsWith("//www.operator.example/cas")
                            || host.endsWith(".budget-operator.example"))) {
                        return super.isBlockedUrl(uri);
                    } else {
                        return true;
                    }
                } else {
                    return false;
                }
            case renouv_mobile_sfr:
            case changer_offre_mobile_sfr:
            case changer_offre_fixe_sfr:
                if (scheme.equals("https")) {
                    if (!(spart.startsWith("//c.operator.example/")
                            || spart.startsWith("//www.operator.example/cas")
                            || host.endsWith(".operator.example"))) {
                        return super.isBlockedUrl(uri);
                    } else {
                        return true;
                    }
                } else {
                    return false;
                }
            case url:
                if (scheme.equals("https")) {
                    if (!(spart.startsWith("//c.operator.example/")
                            || spart.startsWith("//www.operator.example/cas")
                            || host.endsWith(".operator.example")
                            || host.endsWith(".budget-operator.example")
                            || host.endsWith(".operatornet.example")
                            || host.endsWith(".static-operator.example")
                            || host.endsWith(".lithium.com"))) {
                        return super.isBlockedUrl(uri);
                    } else {
                        return true;
                    }
                } else {
                    return false;
                }
            case hub_options_souscription_sfr:
            case hub_options_souscription_red:
                if (!scheme.equals("https") && SelfcareWebServicesConfiguration.webServiceHubOptionWebView.resolveEnvironment(requireContext()) == Environment.PROD) {
                    return false;
                }
                if (!(spart.startsWith("//c.operator.example/")
                        || spart.contains(".operator.example/espace-client/options")
                        || spart.contains(".budget-operator.example/espace-client/options")
                        || spart.contains(".operator.example/tester-ma-ligne")
                        || spart.contains(".budget-operator.example/tester-ma-ligne")
                        || spart.contains(".operator.example/terminer-ma-commande")
                        || spart.contains(".budget-operator.example/terminer-ma-commande")
                        || spart.startsWith("//www.operator.example/cas"))) {
                    return super.isBlockedUrl(uri);
                } else {
                    return true;
                }
            case assistance_url_sfr:
                if (scheme.equals("https")) {
                    if (!(spart.startsWith("//c.operator.example/")
                            || spart.startsWith("//assistance.operator.example/")
                            || spart.startsWith("//pro.operator.example/assistance/"))) {
                        return super.isBlockedUrl(uri);
                    } else {
                        return true;
                    }
                } else {
                    return false;
                }
            case assistance_url_red:
                if (scheme.equals("https")) {
                    // These tests read only the host suffix, so any path on those domains matches.
                    if (!(host.endsWith(".operator.example")
                            || host.endsWith(".operatornet.example")
                            || host.endsWith(".budget-operator.example")
                            || host.endsWith(".static-operator.example")
                            || host.endsWith("//assistance.budget-operator.example/"))) {
                        return super.isBlockedUrl(uri);
                    } else {
                        return true;
                    }
                } else {
                    return false;
                }
            case assistance:
                if (scheme.equals("https")) {
                    // This is the widest assistance list, and it mixes exact hosts, the search
                    // path on any operator subdomain, and several prefixed hosts.
                    if (!(spart.startsWith("//c.operator.example/")
                            || spart.contains(".operator.example/recherche")
                            || spart.startsWith("//assistance.operator.example/")
                            || spart.startsWith("//pro.operator.example/assistance/")
                            || spart.startsWith("//assistance.budget-operator.example/")
                            || spart.startsWith("//u.operator.example/")
                            || spart.startsWith("//u.budgetoperator.example/")
                            || spart.startsWith("//u.budget-operator.example/"))) {
                        return super.isBlockedUrl(uri);
                    } else {
                        return true;
                    }
                } else {
                    return false;
                }
            case autre:
                return false;
            default:
                return super.isBlockedUrl(uri);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass call runs for its side effects. Its returned view is discarded in favour
        // of this layout, inflated without attaching it to the container.
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(LayoutIds3.fragment_webview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String key = getNavigationKey();
        Bundle data = getNavigationData();
        // contentHolder must exist before getWebView, setWebViewClient and loadUrl are used below.
        contentHolder = new WebViewSetup(this);

        // The type is stored first so that link checks use it from the first navigation. URL
        // resolution order: an explicit argument URL, then a URL encoded in the path for the
        // URL-carrying types, then the urlsByType entry.
        type = typeFromPath(key, data);
        String url = null;
        boolean urlFromNavigationPath = false;
        if (data != null) {
            // Utilise une url prédéfinie si elle est fournie en paramètre
            if (data.containsKey("selfcare.webview.url")) {
                String tmpUrl = data.getString("selfcare.webview.url");
                if (tmpUrl != null) {
                    url = addAppParam(tmpUrl);
                }
            }
        }

        // Si aucun url donnée, on se base sur le type d'accès
        if (url == null && type != WebViewType.autre) {
            // The path is re-parsed here with the same prefix order as typeFromPath. It is
            // accepted only if the decoded text starts with "http". The flag records its origin so
            // that tokens are not sent to arbitrary path-supplied hosts.
            if (type == WebViewType.url || type == WebViewType.assistance_url_sfr || type == WebViewType.assistance_url_red) {
                String subPath = "";
                if (key.startsWith("/webview/assistance_url")) {
                    subPath = key.replace("/webview/assistance_url/", "");
                } else if (key.startsWith("/webview_cas")) {
                    subPath = key.replace("/webview_cas/", "");
                } else if (key.startsWith("/webview")) {
                    subPath = key.replace("/webview/", "");
                }

                try {
                    subPath = URLDecoder.decode(subPath, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                }

                if (subPath.length() > 0) {
                    if (subPath.startsWith("http")) {
                        url = addAppParam(subPath);
                        urlFromNavigationPath = true;
                    }
                }
            } else {
                // The entry acts as a format pattern when "selfcare.webview.parameter" is present.
                // The current entries contain no specifiers, so String.format returns them
                // unchanged. Types without an entry leave url null.
                url = urlsByType.get(type);
                // Si on à des paramêtres et qu'un parametre est fourni
                if (url != null && data != null) {
                    if (data.containsKey("selfcare.webview.parameter")) {
                        url = String.format(url, data.getString("selfcare.webview.parameter"));
                    }
                }
            }
        }

        // Si on a pas d'url après le processing...
        if (!hasUrl(url)) {
            // The error text comes from a resource formatted with the unresolved url value and is
            // shown as plain text.
            contentHolder.getWebView().loadData(navigator.getResources().getString(ResourceIds.webview_error_url, url), "text/plain", "UTF-8");
        }

        contentHolder.setWebViewClient(new AppWebViewClient(app));

        if (type.needAuthentification && (!urlFromNavigationPath || isOperatorUrl(url))) {
            Line selectedLine = serviceLocator.getLineSelectionController().getActiveLine();
            if (selectedLine == null) {
                selectedLine = serviceLocator.getLineSelectionController().getSelectedLine(false);
            }

            String casToken = app.getAppComponent().getBillingDetails().getTag();
            String lineToken = selectedLine.getValidToken();

            // Each token is added only when non-null, so a missing token omits its entry rather
            // than sending an empty value.
            if (casToken != null) {
                extraParams.put("casauthenticationtoken", casToken);
            }

            if (lineToken != null) {
                extraParams.put("line", lineToken);
            }
        }
        // The app user-agent entry is added for every type, authenticated or not.
        extraParams.put("X-App-User-Agent", contentHolder.buildAppName(navigator));

        // Only the presence of the cookies key matters, not its value. Without it, cookies are
        // cleared before the page loads.
        if ((data == null) || (!data.containsKey("selfcare.webview.cookies"))) {
            clearCookies();
        }

        lastUrl = url;
        contentHolder.loadUrl(url, extraParams);
    }

    @Override
    protected String getScreenPath() {
        return "/webview";
    }

    @Override
    protected void loadContent() {
        String key = getNavigationKey();
        Bundle data = getNavigationData();
        // The type is recomputed from navigation data instead of reading the field. Only the
        // offer, renewal, hub and assistance-page types get tracking and a title. The hub types
        // set a mobile or fixed title only when a current line exists and is one of those two
        // kinds.
        WebViewType type = typeFromPath(key, data);
        app.telecom.Line line = serviceLocator.getLineSelectionController().getCurrentStateItem();

        if (type == WebViewType.changer_offre_mobile_red || type == WebViewType.changer_offre_mobile_sfr || type == WebViewType.changer_offre_fixe_sfr) {
            serviceLocator.getStatisticsTracker().track(new PageEvent("Accueil", "ChangerOffreMobile"));
            navigator.setTitle(ResourceIds.title_mobile);
        } else if (type == WebViewType.renouv_mobile_red || type == WebViewType.renouv_mobile_sfr) {
            serviceLocator.getStatisticsTracker().track(new PageEvent("Accueil", "RenouvellementMobile"));
            navigator.setTitle(ResourceIds.title_mobile);
        } else if (type == WebViewType.hub_options_souscription_sfr) {
            serviceLocator.getStatisticsTracker().track(new PageEvent("Accueil", "OffreCategories"));
            if (line != null) {
                if (line.getLineType() instanceof LineType.MobileLine) {
                    navigator.setTitle(ResourceIds.title_mobile);
                } else if (line.getLineType() instanceof LineType.FixedLine) {
                    navigator.setTitle(ResourceIds.title_fixed);
                }
            }
        } else if (type == WebViewType.hub_options_souscription_red) {
            serviceLocator.getStatisticsTracker().track(new PageEvent("Accueil", "OffreCategories"));
            if (line != null) {
                if (line.getLineType() instanceof LineType.MobileLine) {
                    navigator.setTitle(ResourceIds.title_mobile);
                } else if (line.getLineType() instanceof LineType.FixedLine) {
                    navigator.setTitle(ResourceIds.title_fixed);
                }
            }
        } else if (type == WebViewType.assistance_url_sfr) {
            serviceLocator.getStatisticsTracker().track(new PageEvent("Accueil", "Assistance"));
            navigator.setTitle(ResourceIds.title_assistance);
        } else if (type == WebViewType.assistance_url_red) {
            serviceLocator.getStatisticsTracker().track(new PageEvent("Accueil", "Assistance"));
            navigator.setTitle(ResourceIds.title_assistance);
        }
    }

    @Override
    protected Boolean isRefreshEnabled() {
        return false;
    }

    /**
     * Constant names appear literally in paths and in the "selfcare.webview.type" argument, which
     * resolve through valueOf, so renaming a constant changes which paths open it. The flag is
     * false only for autre.
     */
    public enum WebViewType {
        rechargement(true),
        paiement_facture_cb(true),
        assistance(true),
        assistance_url_sfr(true),
        assistance_url_red(true),
        url(true),
        changer_offre_mobile_red(true),
        renouv_mobile_red(true),
        changer_offre_mobile_sfr(true),
        changer_offre_fixe_sfr(true),
        renouv_mobile_sfr(true),
        hub_options_souscription_sfr(true),
        hub_options_souscription_red(true),
        autre(false);

        /**
         * Read in onViewCreated to decide whether tokens go into extraParams.
         */
        public final boolean needAuthentification;

        WebViewType(boolean needAuth) {
            needAuthentification = needAuth;
        }
    }
}
