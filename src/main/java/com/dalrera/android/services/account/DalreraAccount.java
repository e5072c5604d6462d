/*
 * Holds one process-wide account service object, built through the nested Builder, which checks
 * the required settings before the private constructor runs. The constructor registers one shared
 * AccountListener with each account set's manager and repository, and gives each repository the
 * configuration repository. getInstance works only after Builder.build has succeeded; before that
 * it throws IllegalStateException. Account sets are found by the key they were added under, and
 * the repository is created lazily on first request.
 */
package com.dalrera.android.services.account;

import android.annotation.SuppressLint;

import com.dalrera.android.services.common.api.data.Event;

import accounts.AccountSet;

import configuration.ConfigurationRepository;
import configuration.EventTracker;

import impl.RepositoryImpl;

import java.util.HashMap;
import java.util.Map;

import listener.AccountListener;

import org.slf4j.LoggerFactory;

import repository.Repository;

import request.AccountRequest;

import response.AccountResponse;

import app.config5.AppConfig;

import okhttp3.OkHttpClient;

public class DalreraAccount {

    /**
     * Written only by create and read by getInstance; each successful build replaces the previous
     * object.
     */
    @SuppressLint("StaticFieldLeak")
    private static DalreraAccount instance;

    private final AppConfig applicationSettings;
    /**
     * This is the builder's own map, stored as is, keyed by the provider name given to
     * addAccountSet.
     */
    private final Map<String, AccountSet> accountSets;
    private final EventTracker eventListener;
    private final OkHttpClient.Builder sessionManager;
    /**
     * A single listener object is shared by every account set, so events from all sets reach the
     * same instance.
     */
    private final AccountListener listener = new AccountListener();

    /**
     * Stays null until the first getRepository call.
     */
    private Repository repository;

    static {
        LoggerFactory.getLogger(DalreraAccount.class);
    }

    private DalreraAccount(AppConfig applicationSettings,
                          Map<String, AccountSet> accountSet,
                          EventTracker eventListener,
                          ConfigurationRepository configurationRepository,
                          OkHttpClient.Builder sessionManager) {
        this.applicationSettings = applicationSettings;
        this.accountSets = accountSet;
        // The sets are wired before create assigns the static field, so no caller of getInstance
        // can see a set without the listener or configuration repository.
        for (AccountSet set : accountSets.values()) {
            set.getAccountManager().addAccountListener(listener);
            set.getAccountRepository().addListener(listener);
            set.getAccountRepository().setConfigurationRepository(configurationRepository);
        }
        this.sessionManager = sessionManager;
        // falls back to a tracker that ignores everything
        this.eventListener = eventListener == null ? new EventTracker() {
            @Override
            public void trackRequest(AccountRequest request, AccountResponse response) {
            }

            @Override
            public void trackEvent(Event event) {
            }
        } : eventListener;
    }

    /**
     * Copies the static field into a local once, so the null check and the return see the same
     * value.
     */
    public static DalreraAccount getInstance() throws IllegalStateException {
        DalreraAccount instance = DalreraAccount.instance;
        if (instance == null) {
            throw new IllegalStateException("DalreraAccount not initialized");
        }

        return instance;
    }

    /**
     * Reached only from Builder.build after its checks have passed.
     */
    private static void create(Builder builder) {
        instance = new DalreraAccount(builder.applicationSettings, builder.accountSets,
                builder.eventListener, builder.configurationRepository, builder.sessionManager);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The key must equal a name passed to addAccountSet; an unknown key throws the checked
     * AccountNotHandledException instead of returning null.
     */
    public AccountSet getAccountSet(String notificationKey) throws AccountNotHandledException {
        AccountSet accountSet = accountSets.get(notificationKey);
        if (accountSet == null) {
            throw new AccountNotHandledException();
        }
        return accountSet;
    }

    //region API

    public Repository getRepository() {
        // Builds a RepositoryImpl on the first call and returns that same object on later calls.
        if (repository == null) {
            repository = new RepositoryImpl();
        }
        return repository;
    }

    public AppConfig getApplicationSettings() {
        return applicationSettings;
    }

    public EventTracker getEventListener() {
        return eventListener;
    }

    public OkHttpClient.Builder getSessionManager() {
        // Not checked by build, so this can return null if setSessionManager was never called.
        return sessionManager;
    }

    //endregion

    public static class Builder {

        private AppConfig applicationSettings;
        /**
         * Because this is a HashMap, adding the same provider name twice keeps only the last
         * account set.
         */
        private final Map<String, AccountSet> accountSets = new HashMap<>();
        /**
         * May stay null; the constructor then installs a tracker that does nothing.
         */
        private EventTracker eventListener = null;
        private OkHttpClient.Builder sessionManager;
        private ConfigurationRepository configurationRepository = null;

        private Builder() {
        }

        public Builder setApplicationSettings(AppConfig applicationSettings) {
            this.applicationSettings = applicationSettings;
            return this;
        }

        public Builder addAccountSet(String providerName, AccountSet accountSet) {
            accountSets.put(providerName, accountSet);
            return this;
        }

        public Builder setEventListener(EventTracker listener) {
            this.eventListener = listener;
            return this;
        }

        public Builder setSessionManager(OkHttpClient.Builder sessionManager) {
            this.sessionManager = sessionManager;
            return this;
        }

        public Builder setConfigurationRepository(ConfigurationRepository configurationRepository) {
            this.configurationRepository = configurationRepository;
            return this;
        }

        /**
         * The checks run in order: settings, then at least one account set, then configuration
         * repository. The first missing item throws IllegalStateException and leaves the existing
         * instance unchanged. The event listener and session manager are optional.
         */
        public void build() {
            if (applicationSettings == null) {
                throw new IllegalStateException("DalreraApplicationSettings should be set");
            }
            if (accountSets.isEmpty()) {
                throw new IllegalStateException("At least one AccountSet should be added");
            }
            if (configurationRepository == null) {
                throw new IllegalStateException("ConfigurationRepository should be set");
            }

            DalreraAccount.create(this);
        }
    }

    /**
     * Checked exception that getAccountSet throws for a key with no registered account set.
     */
    public static class AccountNotHandledException extends Exception {
    }
}
