package privacy.api;

import com.dalrera.android.services.privacy.model.PrivacySession;

import kotlin.coroutines.Continuation;

import okhttp3.OkHttpClient;

import polldata.PollApiClient;
import polldata.PrivacyDataStore;

import pollevents.PollLogger;

/**
 * Bundles the store, clients and logger the privacy code depends on. Only fetchSession takes a
 * Continuation.
 */
public interface PrivacyDependencies {

    PrivacyDataStore getDataStore();

    OkHttpClient getHttpClient();

    PollApiClient getApiClient();

    Object fetchSession(PrivacySession session, Continuation continuation);

    PollLogger getEventLogger();
}
