package app.init;

import com.dalrera.android.services.common.api.data.InstallReferrer;

import okhttp3.OkHttpClient;

/**
 * What the core services ask of the app that hosts them: the account type, the HTTP client to
 * build theirs from, the install's facts and which optional reports the app allows.
 */
public interface ServicesCallback {

    ServicesInitializer.AccountType getAccountType();

    /** The app's client, whose settings the services' clients start from; null for a plain one. */
    OkHttpClient getOkHttpClient();

    boolean isFirstRun();

    InstallReferrer getInstallReferrer();

    String getSoftwareVersion();

    String getDeviceName();

    /** The SIM's operator code, or null to read it from the SIM. */
    String simCode();

    boolean isSunTagReportEnabled();

    boolean isInstallReferrerEnabled();

    boolean isIdentityEnabled(com.dalrera.android.services.common.api.data.Identity identity);
}
