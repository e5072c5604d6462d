/*
 * Builds ACTION_VIEW intents for self-care deep links. Each method reads its base URL from
 * DeepLinkUrls under its own key and appends an encoded login query only when the login is
 * non-blank. It then parses the result into the Intent's Uri. The two methods differ only in that
 * key.
 */
package app.selfcare;

import android.content.Intent;
import android.net.Uri;

import app.selfcare.DeepLinkUrls.DeepLinkKey;


import kotlin.text.StringsKt;

public abstract class SelfcareDeeplinks {

    /**
     * A null login or a blank one such as "  " gives the bare base URL, while login "a b" appends
     * "?login=a%20b".
     */
    public static final Intent buildPrimaryBrandDeeplink(String login) {
        StringBuilder builder = new StringBuilder().append(DeepLinkUrls.INSTANCE.getDeepLink(DeepLinkKey.SELFCARE_VINCI_SFR_DEEPLINK));
        String loginParam = null;
        if (login != null) {
            // A blank login adds no query parameter
            if (StringsKt.isBlank(login)) {
                login = null;
            }
            if (login != null) {
                // Uri.encode escapes characters such as spaces or ampersands, so the login cannot
                // break the query string.
                loginParam = "?login=" + Uri.encode(login);
            }
        }
        Uri uri = Uri.parse(builder.append(loginParam == null ? "" : loginParam).toString());
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    /**
     * Follows the same steps as buildPrimaryBrandDeeplink, so the same login rules apply, but it
     * starts from the other base URL key.
     */
    public static final Intent buildSecondaryBrandDeeplink(String login) {
        StringBuilder builder = new StringBuilder().append(DeepLinkUrls.INSTANCE.getDeepLink(DeepLinkKey.SELFCARE_VINCI_RED_DEEPLINK));
        String loginParam = null;
        if (login != null) {
            // A blank login adds no query parameter
            if (StringsKt.isBlank(login)) {
                login = null;
            }
            if (login != null) {
                loginParam = "?login=" + Uri.encode(login);
            }
        }
        Uri uri = Uri.parse(builder.append(loginParam == null ? "" : loginParam).toString());
        return new Intent(Intent.ACTION_VIEW, uri);
    }
}
