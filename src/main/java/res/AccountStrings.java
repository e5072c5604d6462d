/*
 * Collects the add-account screens' string ids in one place, so callers use these names instead of
 * the app's generated R class. Each field copies its id from R.string when this class is first
 * loaded. Renaming or removing a string in src/main/res breaks the build here, not at the call
 * site.
 */
package res;

/**
 * String ids that the add-account screens name through this holder; each forwards to the string
 * aapt builds from src/main/res.
 */
public final class AccountStrings {
    /**
     * No instances are made: the class only holds static ids.
     */
    private AccountStrings() {
    }

    public static final int accountEventKey = com.welvelia.android.redmoncompte.R.string.accountEventKey;
    /**
     * This id and ERROR_EMPTY_LOGIN below differ only in case and point to two separate resources.
     * Editing one string leaves the other unchanged, so check which id a screen reads.
     */
    public static final int error_empty_login = com.welvelia.android.redmoncompte.R.string.error_empty_login;
    public static final int error_no_media_selected = com.welvelia.android.redmoncompte.R.string.error_no_media_selected;
    public static final int error_unavailable_service = com.welvelia.android.redmoncompte.R.string.error_unavailable_service;
    public static final int dalrera_common_error_network = com.welvelia.android.redmoncompte.R.string.dalrera_common_error_network;
    public static final int error_bad_country = com.welvelia.android.redmoncompte.R.string.error_bad_country;
    public static final int error_bad_account_type = com.welvelia.android.redmoncompte.R.string.error_bad_account_type;
    /**
     * These ids are separate resources with close names. Each is looked up by its own name, so
     * adding a media type needs its own string and field.
     */
    public static final int reset_success_media_type_1 = com.welvelia.android.redmoncompte.R.string.reset_success_media_type_1;
    public static final int reset_success_media_default = com.welvelia.android.redmoncompte.R.string.reset_success_media_default;
    public static final int media_choice_type_1 = com.welvelia.android.redmoncompte.R.string.media_choice_type_1;
    public static final int media_choice_type_2 = com.welvelia.android.redmoncompte.R.string.media_choice_type_2;
    public static final int forgot_password_description = com.welvelia.android.redmoncompte.R.string.forgot_password_description;
    /**
     * These upper-case names forward to their own upper-case resources. They are not aliases of
     * the lower-case ids above.
     */
    public static final int ERROR_EMPTY_LOGIN = com.welvelia.android.redmoncompte.R.string.ERROR_EMPTY_LOGIN;
    public static final int ERROR_EMPTY_PASSWORD = com.welvelia.android.redmoncompte.R.string.ERROR_EMPTY_PASSWORD;
    public static final int CREATE_ACCOUNT = com.welvelia.android.redmoncompte.R.string.CREATE_ACCOUNT;
    public static final int LOGIN = com.welvelia.android.redmoncompte.R.string.LOGIN;
}
