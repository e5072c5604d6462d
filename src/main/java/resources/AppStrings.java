/*
 * Gathers string resource ids into static int fields whose names match the resource names one for
 * one, so renaming a string in res means renaming its field here and every caller that names it.
 * Each value is an id, not text: a caller gets the words through getString or stringResource.
 */
package resources;

/**
 * String resource ids that the code names through this holder (the sign-in, password, OTP and
 * rescue screens); each forwards to the resource aapt builds from src/main/res.
 */
public final class AppStrings {
    /**
     * The private constructor keeps the holder from being instantiated; only its static fields are
     * meant to be read.
     */
    private AppStrings() {
    }

    /**
     * GENERIC_ERROR, error_generic, genericError and generic_error point at four separate
     * resources, so each can hold a different text, and choosing one does not change the others.
     */
    public static final int GENERIC_ERROR = com.welvelia.android.redmoncompte.R.string.GENERIC_ERROR;
    /**
     * NETWORK_ERROR, connectionError and networkError are separate resources, so editing one text
     * leaves the other two as they are.
     */
    public static final int NETWORK_ERROR = com.welvelia.android.redmoncompte.R.string.NETWORK_ERROR;
    public static final int accountDeletedConfirm = com.welvelia.android.redmoncompte.R.string.accountDeletedConfirm;
    public static final int accountDeletedTitle = com.welvelia.android.redmoncompte.R.string.accountDeletedTitle;
    public static final int codeNotReceived = com.welvelia.android.redmoncompte.R.string.codeNotReceived;
    public static final int confirmPasswordLabel = com.welvelia.android.redmoncompte.R.string.confirmPasswordLabel;
    public static final int connectionError = com.welvelia.android.redmoncompte.R.string.connectionError;
    /**
     * continueButton and continueLabel are two resources, so changing one label does not change
     * the other.
     */
    public static final int continueButton = com.welvelia.android.redmoncompte.R.string.continueButton;
    public static final int continueLabel = com.welvelia.android.redmoncompte.R.string.continueLabel;
    public static final int emptyPasswordError = com.welvelia.android.redmoncompte.R.string.emptyPasswordError;
    public static final int error_generic = com.welvelia.android.redmoncompte.R.string.error_generic;
    public static final int forgotPassword = com.welvelia.android.redmoncompte.R.string.forgotPassword;
    public static final int formScreenName = com.welvelia.android.redmoncompte.R.string.formScreenName;
    public static final int genericError = com.welvelia.android.redmoncompte.R.string.genericError;
    public static final int generic_error = com.welvelia.android.redmoncompte.R.string.generic_error;
    public static final int headerAccessibilityPrefix = com.welvelia.android.redmoncompte.R.string.headerAccessibilityPrefix;
    /**
     * hidePassword and showPassword form a pair, and a change to one text usually needs the
     * matching change to the other.
     */
    public static final int hidePassword = com.welvelia.android.redmoncompte.R.string.hidePassword;
    public static final int loginLost = com.welvelia.android.redmoncompte.R.string.loginLost;
    public static final int loginSuggestionSelect = com.welvelia.android.redmoncompte.R.string.loginSuggestionSelect;
    public static final int loginSuggestionsConnecting = com.welvelia.android.redmoncompte.R.string.loginSuggestionsConnecting;
    public static final int loginSuggestionsContentDescription = com.welvelia.android.redmoncompte.R.string.loginSuggestionsContentDescription;
    public static final int loginSuggestionsOtherAccount = com.welvelia.android.redmoncompte.R.string.loginSuggestionsOtherAccount;
    public static final int loginSuggestionsSubtitle = com.welvelia.android.redmoncompte.R.string.loginSuggestionsSubtitle;
    public static final int loginSuggestionsSubtitleWithBrand = com.welvelia.android.redmoncompte.R.string.loginSuggestionsSubtitleWithBrand;
    public static final int loginSuggestionsTitle = com.welvelia.android.redmoncompte.R.string.loginSuggestionsTitle;
    public static final int networkError = com.welvelia.android.redmoncompte.R.string.networkError;
    public static final int newPasswordLabel = com.welvelia.android.redmoncompte.R.string.newPasswordLabel;
    public static final int newPasswordScreenName = com.welvelia.android.redmoncompte.R.string.newPasswordScreenName;
    public static final int oldPasswordLabel = com.welvelia.android.redmoncompte.R.string.oldPasswordLabel;
    /**
     * The OTP ids come in e-mail and SMS versions of the notification title and message, plus the
     * separate otpEmailTitle and otpPhoneTitle, so each wording change has to be made once per
     * medium.
     */
    public static final int otpEmailNotificationMessage = com.welvelia.android.redmoncompte.R.string.otpEmailNotificationMessage;
    public static final int otpEmailNotificationTitle = com.welvelia.android.redmoncompte.R.string.otpEmailNotificationTitle;
    public static final int otpEmailTitle = com.welvelia.android.redmoncompte.R.string.otpEmailTitle;
    public static final int otpEventAutofillValue = com.welvelia.android.redmoncompte.R.string.otpEventAutofillValue;
    public static final int otpEventContinueValue = com.welvelia.android.redmoncompte.R.string.otpEventContinueValue;
    /**
     * otpEventKey and the two otpEvent values are string resources, so reading them gives their
     * text only after they are resolved, and editing them in res changes that text without any
     * change to this code.
     */
    public static final int otpEventKey = com.welvelia.android.redmoncompte.R.string.otpEventKey;
    public static final int otpNotificationHint = com.welvelia.android.redmoncompte.R.string.otpNotificationHint;
    public static final int otpPhoneTitle = com.welvelia.android.redmoncompte.R.string.otpPhoneTitle;
    public static final int otpSmsNotificationMessage = com.welvelia.android.redmoncompte.R.string.otpSmsNotificationMessage;
    public static final int otpSmsNotificationTitle = com.welvelia.android.redmoncompte.R.string.otpSmsNotificationTitle;
    /**
     * rescueMediaDefaultError is a separate resource from the general error strings above, so it
     * can be worded apart from them.
     */
    public static final int rescueMediaDefaultError = com.welvelia.android.redmoncompte.R.string.rescueMediaDefaultError;
    public static final int rescue_edit_title_section = com.welvelia.android.redmoncompte.R.string.rescue_edit_title_section;
    public static final int rescue_error_title_section = com.welvelia.android.redmoncompte.R.string.rescue_error_title_section;
    public static final int rescue_succeed_title_section = com.welvelia.android.redmoncompte.R.string.rescue_succeed_title_section;
    /**
     * The rescue section titles are four separate strings: one for the base screen and one each
     * for the edit, error and success screens.
     */
    public static final int rescue_title_section = com.welvelia.android.redmoncompte.R.string.rescue_title_section;
    public static final int resendCode = com.welvelia.android.redmoncompte.R.string.resendCode;
    public static final int resetPasswordTitle = com.welvelia.android.redmoncompte.R.string.resetPasswordTitle;
    public static final int showPassword = com.welvelia.android.redmoncompte.R.string.showPassword;
    public static final int successMessage = com.welvelia.android.redmoncompte.R.string.successMessage;
    public static final int successScreenName = com.welvelia.android.redmoncompte.R.string.successScreenName;
    /**
     * Field order is mostly alphabetical, which keeps a new entry easy to place and a duplicate
     * easy to spot.
     */
    public static final int successTitle = com.welvelia.android.redmoncompte.R.string.successTitle;
}
