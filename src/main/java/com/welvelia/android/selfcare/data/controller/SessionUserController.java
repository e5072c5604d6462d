/*
 * Keeps track of the signed-in account: the selected line, the Session of that line, and a cache
 * of Session objects keyed by telecom line number. startUpsLightLoad makes a line current, then
 * runs a background task that fetches the account, picks one of its telecom lines and fills the
 * session; its success and error handlers then select lines, log out or resolve a pending deep
 * link. The selected line's root id is kept through BiometryHelper, and the line list is read from
 * SessionRepository and read again after markLinesStale. getActiveLine only returns the selected
 * line after a load or activateLine has marked it derived.
 */
package com.welvelia.android.selfcare.data.controller;

import accounts.DeepLinkAccountResolver;
import accounts.PagerUrls;
import accounts.ProductTypes;
import accounts.UpsStatsReporter;

import app.account.Line;
import app.account.Session;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import errors.ApiException;
import app.resources.MainActivity;
import app.resources.ResourceIds;
import app.resources.SelfcareApplication;
import app.config2.UiConstants;
import app.brirenex.AppLauncher;
import identity.IdentityHelper;
import identity.SessionRepository;
import app.activation5.LineRefresher;
import app.activation5.LineType;
import app.json.parser.UserJsonMapper;
import app.selfcare.prefs.BiometryHelper;
import app.request.BundledAnalyticsTask;
import app.request.ControlledTask;
import provider.TokenProvider;
import app.executors.AppPreferences;
import app.task.Cancellable;
import app.telecom.User;
import app.telecom.UserCogere;
import style.NavigationStyle;
import app.ws2.WsError;

import com.dalrera.android.services.common.api.data.DataError;
import com.dalrera.android.services.common.api.data.DataResult;
import com.dalrera.android.services.common.api.data.Event;
import com.welvelia.android.selfcare.webservice.WebServiceException;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gère le compte courant
 */
public class SessionUserController extends BaseController {

    /**
     * Référente logs
     */
    protected static final Logger logger = LoggerFactory.getLogger(SessionUserController.class);

    // DeepLink handling
    private DeepLinkAccountResolver accountResolver;
    /**
     * Built on first use by getCacheManager; saveState sends account states to it.
     */
    private UpsStatsReporter cacheManager;

    /**
     * Filled by getLines from the line store; null until the first call and again after onStart.
     */
    private Line[] lines = null;
    /**
     * Volatile so that a markLinesStale call from a task thread is seen by getLines. It starts
     * true so that the first getLines call loads.
     */
    private volatile boolean linesStale = true;

    /**
     * Replaced by setCurrentState and restoreState, and set to null by onStop; getSelectedLine and
     * loadSelectedLine put an empty Line here when it is null.
     */
    private Line selectedLine = null;
    private Session currentState = null;

    /**
     * Keyed by telecom line number. Entries are only added by getOrCreateState and removed by
     * onStop or clearStateCache.
     */
    private final Map<String, Session> stateCache = new HashMap<>();
    private final AppPreferences appPreferences;
    private final LineRefresher dataStore;
    private final SessionRepository lineStore;

    /**
     * loadSelectedLine reads lineStore, so lineStore must be assigned before the last line runs.
     */
    public SessionUserController(final SelfcareApplication application) {
        super(application);
        appPreferences = application.getAppComponent().getPreferences();
        dataStore = application.getController().getRemoteConfigController();
        lineStore = application.getSessionRepository();
        loadSelectedLine();
    }

    @NonNull
    private DeepLinkAccountResolver getAccountResolver() {
        if (accountResolver == null) {
            accountResolver = new DeepLinkAccountResolver(this);
        }
        return accountResolver;
    }

    @NonNull
    private UpsStatsReporter getCacheManager() {
        if (cacheManager == null) {
            cacheManager = new UpsStatsReporter(getApplication().getController().getStatisticsTracker());
        }

        return cacheManager;
    }

    /**
     * A line whose id is -1 is not recorded. For any other line, the id of its root line is
     * stored, and loadSelectedLine reads that id back.
     */
    private void saveSelectedLine(Line line) {
        if (line.getId() != -1) {
            BiometryHelper.saveSelectedLineId(getApplication(), line.getRoot().getId());
        }
    }

    private void saveState(app.telecom.Line line, UserCogere user, Line requestedLine) {
        getCacheManager().reportUpsState(line, user, requestedLine);
    }

    /**
     * Récupère le compte (une ligne et son état) en cours
     *
     * @return le compte courant
     */
    public Session getCurrentState() {
        return currentState;
    }

    /**
     * Get selected line (copied)
     */
    public Line getSelectedLineCopy() {
        return getSelectedLine(true);
    }

    /**
     * Récupère la ligne sélectionnée
     */
    public Line getSelectedLine(boolean copy) {
        // Never returns null. With copy set, a clone is returned, so the caller's changes do not
        // reach selectedLine.
        if (this.selectedLine == null) {
            this.selectedLine = new Line();
        }

        if (copy) {
            return (Line) this.selectedLine.clone();
        } else {
            return this.selectedLine;
        }
    }

    /**
     * Get known lines
     */
    @Nullable
    public Line[] getLines() {
        // The store is read again when the list was never loaded or markLinesStale was called
        // after the last load.
        if (lines == null || linesStale) {
            lines = lineStore.loadLines();
            linesStale = false;
        }

        return lines;
    }

    /**
     * Gets the cached state of a line or creates it
     *
     * @param line             user owning the line
     * @param number           telecom line, its number is the cache key
     * @param requestedAccount account of the state
     * @return the state
     */
    public Session getOrCreateState(User line, app.telecom.Line number, Line requestedAccount) {
        // A later call with the same number returns the cached state unchanged, even when the user
        // or account differ. The friendly name falls back to the parent account's name when the
        // account has none.
        final String key = number.getNumber();
        Session state = stateCache.get(key);
        if (state == null) {
            state = new Session(requestedAccount);
            state.settings = line;
            state.callbacks = number;
            state.friendlyName = lineStore.getFriendlyName(requestedAccount);
            if (state.friendlyName == null && requestedAccount.getParent() != null) {
                state.friendlyName = lineStore.getFriendlyName(requestedAccount.getParent());
            }
            stateCache.put(key, state);
        }
        return state;
    }

    @Nullable
    public Session findState(String number) {
        // Null when getOrCreateState never created a state for this number.
        return stateCache.get(number);

    }

    /**
     * Récupère le compte utilisateur de l'état courant
     *
     * @return le compte ou null
     */
    public User getCurrentAccount() {
        final Session state = getCurrentState();
        return state == null ? null : state.settings;
    }

    public String getCurrentAccountId() {
        final User user = getCurrentAccount();
        // Returns an empty string rather than null when there is no current account.
        return user != null ? user.getIdAsc() : "";
    }

    public UserCogere getCurrentUser() {
        // The cast expects the settings to be a UserCogere, which is the type that
        // startUpsLightLoad and activateLine store there.
        return (UserCogere) getCurrentAccount();
    }

    /**
     * Loads the UPS light data of the given line
     *
     * @param apiLevel  identifier given to the scheduler
     * @param line      line to operate on
     * @param qualifier unused
     * @param callback  callback on data
     * @param args      arguments to be passed to the callback
     * @return the task that was scheduled
     */
    public Cancellable startUpsLightLoad(int apiLevel, @NonNull final Line line, String qualifier, final DataCallback callback, final Object... args) {
        // Returns null for a null line, and nothing is scheduled.
        if (line == null) {
            return null;
        }

        // The existing current state object is reused and changed in place, so other holders of it
        // see the new account.
        Session state;
        if (getCurrentState() == null) {
            state = new Session();
        } else {
            state = getCurrentState();
        }

        state.account = line;
        // setCurrentState makes the line selected and saves it as active before any network work
        // starts.
        setCurrentState(state);

        saveSelectedLine(line);

        // The token is tied to the state and to the UPS light controller's statistics key.
        final Session.Token token = state.createToken(getPreferences().getExtendedUsersController().upsLightController.getStatKey());

        final BundledAnalyticsTask task = new BundledAnalyticsTask(getApplication(), "ws_ups_light", null, token, callback, args) {

            app.telecom.Line userLine;
            UserCogere user;
            boolean newAccount = false;

            @Override
            public boolean execute() throws ApiException {
                // Only used to decide newAccount: when nothing is known locally for the account,
                // this is a first load, and onSuccess runs the duplicate-account cleanup.
                this.user = getPreferences()
                    .getExtendedUsersController()
                    .upsLightController
                    .loadData();

                if (this.user != null) {
                    newAccount = false;
                } else {
                    newAccount = true;
                }

                // Tells the caller that work has started, before the network fetch.
                if (callback != null) {
                    callback.onProgress(null, args);
                }

                // The fresh JSON is parsed, then both the parsed account and the raw JSON for the
                // line are stored, replacing what loadData returned.
                final String json = getPreferences()
                    .getExtendedUsersController()
                    .upsLightController
                    .fetchData();

                this.user = UserJsonMapper.parseAccountInfoFromString(json);

                getPreferences()
                    .getExtendedUsersController()
                    .upsLightController
                    .saveData(this.user);

                getPreferences()
                    .getExtendedUsersController()
                    .upsLightController
                    .saveRawData(line, json);

                // Prefers the telecom line that matches the requested line. Otherwise it takes the
                // first primary line, then the first secondary one. An account with neither fails
                // with kind 8, which onError treats as a handled case.
                this.userLine = this.user.findLigneForLine(line);
                result = this.user;

                if (this.userLine == null) {
                    if (this.user.hasPrimaryLines()) {
                        this.userLine = this.user.getFirstPrimaryLine();
                    } else if (this.user.hasSecondaryLines()) {
                        this.userLine = this.user.getFirstSecondaryLine();
                    } else {
                        throw new WebServiceException(8, "OTT");
                    }
                }

                // An eligibility failure is thrown from here and ends the task through onError,
                // unlike in activateLine.
                dataStore.checkEligibility(this.user, this.userLine);
                // The loaded account is the session's, which getCurrentAccount reads (as activateLine leaves it).
                state.settings = this.user;
                state.callbacks = this.userLine;
                // derived marks the line as loaded, so getActiveLine returns it from now on and
                // activateLine skips it.
                state.account.derived = true;
                state.account.setToken(this.userLine.getNumber());

                // selectedLine was set to line by setCurrentState above, so the formatted address
                // is saved for that line.
                lineStore.saveAddress(selectedLine, ProductTypes.formatAddress(getApplication(), this.user));
                // Called again so the active entry is saved with the session now filled in.
                setCurrentState(state);
                markLinesStale();

                StatisticsTracker.Companion.sendKvData(this.userLine);

                // result holds the parsed account, so the task reports success whenever parsing
                // gave an account.
                return result != null;
            }

            @Override
            public void onError(final Throwable exception) {
                // The dialog and the switch below are given the main activity, so each of them is
                // skipped when no activity is shown.
                super.onError(exception);

                // The load can end after the main screen is gone; the session is still handled.
                final MainActivity activity = getApplication().getCurrentActivity();
                final Dialog progressDlg = activity != null ? activity.getProgressDialog() : null;
                if (progressDlg != null) {
                    progressDlg.dismiss();
                }

                if (exception instanceof WebServiceException) {
                    WebServiceException e = (WebServiceException) exception;
                    // Kinds 8, 80, 86 and 87 keep the user signed in. Every other kind, and every
                    // exception other than WebServiceException, logs out. For example, kind 8 from
                    // the no-line case above shows dialog 88.
                    final int errorCode = e.getKind();
                    switch (errorCode) {
                        case 8:
                        case 80:
                        case 86:
                        case 87:
                            // userLine and user are still null when the failure came before they
                            // were set, and they are reported as they are.
                            saveState(this.userLine, this.user, line);
                            if (activity == null) {
                                // Without a main screen, the line is selected without a dialog.
                            } else if (errorCode == 80) {
                                getApplication().getCurrentActivity().setResult(-52);
                            } else if (errorCode == 86) {
                                AppLauncher.showDialog(getApplication().getCurrentActivity(), 86);
                            } else if (errorCode == 87) {
                                AppLauncher.showDialog(getApplication().getCurrentActivity(), 87);
                            } else {
                                AppLauncher.showDialog(getApplication().getCurrentActivity(), 88);
                            }

                            // The requested line is selected without activation, which also drops
                            // its cached rows.
                            selectLine(line, false);
                            break;

                        default:
                            // here, the session is invalid; the user is logged out
                            if (activity != null) {
                                activity.setResult(-1);
                            }
                            // The line list is marked stale before logout, so the next getLines
                            // call reads the store again.
                            markLinesStale();
                            getApplication().logout();
                            getApplication().closeActivity();
                            break;
                    }
                } else {
                    // for any other error, the session is also invalid
                    if (activity != null) {
                        activity.setResult(-1);
                    }
                    markLinesStale();
                    getApplication().logout();
                    getApplication().closeActivity();
                }

                // Runs on every error path, including after logout, while a main screen is shown.
                if (activity != null) {
                    activity.showNotConnected();
                }
            }

            @Override
            public void onSuccess() {
                super.onSuccess();

                // Reports the loaded account, the chosen telecom line and the requested line.
                saveState(this.userLine, this.user, line);

                // For a first load, a sync is started. A WLAN line that shares the same user id
                // and login is then selected and activated, the event is tracked, and the resolver
                // removes the wrong account for that user id.
                if (newAccount) {
                    IdentityHelper.launchSync(getApplication().getAppComponent());

                    final String userId = this.user.getIdAsc();
                    final String login = line.getLogin();

                    if (userId != null && login != null) {
                        final Line match = findLine(userId, login);
                        if (match != null && match.wlan) {
                            selectLine(match, true);

                            getApplication().getAppComponent().getTracker().onEvent(Event.newBuilder()
                                .type("account_creation")
                                .key("account_duplicate")
                                .value("remove_ags").build());
                        }

                        getAccountResolver().removeWrongAccount(userId);
                    }
                }

                // Lets the main screen show the new session data before deep links are handled.
                if (getApplication().getCurrentActivity() != null) {
                    getApplication().getCurrentActivity().refreshSessionData();
                }
                markLinesStale();

                final MainActivity activity = getApplication().getCurrentActivity();
                if (activity != null) {
                    // The legacy layout gets the deep link three seconds later, posted to the
                    // current thread's Looper.
                    if (activity.isLegacyLayout()) {
                        // The legacy layout gets the deep link three seconds later, without
                        // blocking the calling thread.
                        new Handler().postDelayed(() -> handleDeepLink(new Bundle()), 3000L);
                        return;
                    }
                }

                handleDeepLink(new Bundle());
            }
        };

        // The scheduler gets the caller's API level and the value 2. The task is returned so the
        // caller can cancel it.
        getApplication().getJobScheduler().submit(task, apiLevel, 2);
        return task;

    }

    /**
     * Récupère la ligne sélectionnée enregistrée, ou en crée une vide
     *
     * @return la ligne sélectionnée
     */
    public synchronized Line loadSelectedLine() {
        // Synchronized, so the saved id is read at most once while selectedLine is unset. An id
        // that is not found leaves an empty Line.
        if (selectedLine == null) {
            final int selectedId = BiometryHelper.getSavedLineId(getApplication());
            if (selectedId != -1) {
                final Line loaded = lineStore.findById(selectedId);
                if (loaded != null) {
                    selectedLine = loaded;
                }
            }

            if (selectedLine == null) {
                selectedLine = new Line();
            }
        }

        return selectedLine;
    }

    public synchronized Line setSelectedLine(final Line line) {
        this.selectedLine = line;
        return line;
    }

    public boolean hasActiveLine() {
        // True only while the selected line is marked derived.
        return getActiveLine() != null;
    }

    /**
     * Acts only when the app is in the foreground with a main activity. A pending URI is resolved
     * first, and otherwise a pending activation query is handled. The activity is then refreshed,
     * and with bottom bar navigation it goes to the active line's page.
     */
    protected void handleDeepLink(Bundle params) {
        final MainActivity activity = getApplication().getCurrentActivity();
        if (getApplication().isInForeground() && activity != null) {

            final Uri uri = activity.getPendingUri();
            final String query = activity.getPendingQuery();

            if (uri != null) {
                // The result has three values: null when resolving failed, true when it selected a
                // line, and false when it was handled without a switch.
                final Boolean handled = resolveDeepLink(uri, true, true);

                if (handled == null) { // failed
                    // After a failure, all pending deep link data is cleared so it does not run
                    // again, and the error is sent to statistics.
                    activity.setPendingQuery(null);
                    activity.setPendingUri(null);
                    activity.setPendingBundle(null);
                    activity.setResult(-301);
                    getApplication().sendStatistic("deep_link", "error", uri.getPath());
                } else {
                    if (handled) { // line selected
                        // The selected line is activated on a copy, with the URI path passed as
                        // the push value.
                        activateLine(getSelectedLineCopy(), uri.getPath());
                    }

                    // auth is now valid, continue outward navigation
                    params.putBoolean("b.r", true);
                }
            } else if (query != null && query.startsWith("/activation/offre")) {
                // The activation query keeps its pending bundle, or a new one when none is stored,
                // and the flag is added to it.
                params = activity.getPendingBundle();
                if (params == null) {
                    params = new Bundle();
                }

                params.putBoolean("b.r", true);
                activity.setPendingBundle(params);
            }

            getApplication().closeActivity();
            activity.closeDrawer();

            activity.refreshSessionData();

            if (UiConstants.navigationStyle == NavigationStyle.BOTTOM_BAR) {
                // for bottombar nav: the line's page starts a new history
                activity.navigateToHome(PagerUrls.loginPath(getActiveLine()), params);
            }
        } else {
            // not in the foreground yet: retry later
            final Bundle delayedParams = params;
            // Tries again every two seconds, with no limit, until the app is in the foreground and
            // a main activity exists.
            new Handler().postDelayed(() -> handleDeepLink(delayedParams), 2000L);
        }
    }

    /**
     * Removes the wrong accounts
     */
    public void cleanWrongAccounts() {
        getAccountResolver().removeWrongAccounts();
    }

    /**
     * Sets the last selected account
     *
     * @param line the user line to switch to
     */
    public void selectLine(final Line line, final boolean activate) {
        // A null line does nothing. The line's cached data and user account rows are deleted,
        // keyed by its current id, before the selection is saved.
        if (line != null) {
            getApplication().getAppComponent().getDatabase().getLineCacheDao().deleteUserBlocking(String.valueOf(line.getId()));
            getApplication().getAppComponent().getDatabase().getUserAccountDao().deleteByUserIdBlocking(String.valueOf(line.getId()));
            lineStore.saveSelection(line, activate);

            markLinesStale();

            // invalidate cache data for them, through the main screen when one is shown
            final MainActivity activity = getApplication().getCurrentActivity();
            if (activity != null) {
                // The main screen's own data for the line is only cleared when an activity is
                // shown.
                activity.deleteUserDatabase(line);
                activity.refreshSessionData();
            }
        }
    }

    /**
     * Clears the tokens of all cached states
     */
    public void clearStates() {
        // Entries stay in the cache; only their tokens are cleared.
        final Session current = currentState;
        if (current != null) {
            current.clearTokens();
        }

        for (String key : stateCache.keySet()) {
            stateCache.get(key).clearTokens();
        }
    }

    public Line findLine(final String userId, final String login) {
        return getAccountResolver().findSessionByAscId(userId, login);
    }

    /**
     * Also replaces selectedLine with the session's account. A line whose id is not -1 has its
     * root saved as active. Otherwise the saved id is reset to -1.
     */
    public void setCurrentState(Session sessionInfo) {
        currentState = sessionInfo;
        selectedLine = sessionInfo.account;
        if (sessionInfo != null && selectedLine.getId() != -1) {
            lineStore.saveActive(sessionInfo.account.getRoot());
        } else {
            BiometryHelper.saveSelectedLineId(getApplication(), -1);
        }
    }

    public synchronized void onAccountSwitch() {
    }

    /**
     * Checks that the session is still valid, otherwise resets the given line
     *
     * @param wrongLine the line to reset if the session is invalid
     * @return true if the session is valid
     */
    public synchronized boolean tryRefreshAccount(final Line wrongLine) {
        // A successful token refresh returns true at once. Any other result logs out and resets
        // the session, then always returns false.
        final TokenProvider connector = getApplication().getAppComponent().getCacheRepository();
        final DataResult daoResult = connector.refreshToken();

        if (daoResult instanceof DataResult.Success) {
            return true;
        }

        // Every result that is not a Success is handled as a Failure.
        final DataResult.Failure failedResult = (DataResult.Failure) daoResult;
        final Object failure = failedResult.getError();
        // error stays null when the failure is not a web service error. Such failures take the
        // else branch below.
        final WsError error = failure instanceof DataError.WsError ? (WsError) ((DataError.WsError) failure).getWsError() : null;

        getApplication().logout();
        getApplication().onSessionReset();

        if (error instanceof WsError.DefaultWsError || error instanceof WsError.HttpError) {
            // Default and HTTP web service errors only show a message. The token and the given
            // line are kept.
            getPreferences()
                .getMessageClient()
                .showErrorWithMessage(null, getApplication().getString(ResourceIds.error_session_refresh));
        } else {

            // For any other failure, the token is cleared and the given line is rewritten.
            // selectLine runs first, so the cached rows are deleted under the old id before setId
            // changes it.
            connector.clearToken();

            if (wrongLine != null) {
                selectLine(wrongLine, true);

                String login = wrongLine.getLogin();
                if (login != null) {
                    wrongLine.setLogin(ProductTypes.stripWlanDomain(login));
                }

                // The new id comes from loginHashCode after the login has been stripped, so the id
                // follows the stripped login.
                wrongLine.setId(wrongLine.loginHashCode());
                wrongLine.wlan = false;
                lineStore.updateLine(wrongLine);
                markLinesStale();
            }
        }

        return false;
    }

    /**
     * Marks a line as active
     *
     * @param line the current line
     */
    public synchronized void activateLine(Line line, String push) {
        // Lines without a login are ignored, because the display name lookup below needs one.
        if (line == null) {
            return;
        } else if (line.getLogin() == null) {
            return;
        }

        final String displayName = lineStore.findDisplayName(line.getLogin());
        // Only lines not yet derived pass. The line must be active or WLAN, and must have a
        // non-empty display name unless it is WLAN. For example, an active non-WLAN line with an
        // empty display name is skipped.
        if (!line.derived && (line.isActive() || line.wlan) && line.getLogin() != null
            && (displayName != null && !displayName.isEmpty()
            || line.wlan)) {
            // Uses the account stored locally for the root line, with no network call. When none
            // is stored, nothing changes.
            final UserCogere lignes = (UserCogere) getPreferences()
                .getExtendedUsersController()
                .upsLightController
                .loadUserCogere(line.getRoot());
            if (lignes == null) {
                return;
            } else {
                getPreferences()
                    .getExtendedUsersController()
                    .upsLightController
                    .saveData(lignes);
            }

            app.telecom.Line tripped = lignes.findLigneForLine(line);
            Session state;
            if (getCurrentState() == null) {
                state = new Session();
            } else {
                state = getCurrentState();
            }

            state.account = line;
            state.settings = lignes;

            // The session is made current before the fallback below, so an account with no telecom
            // line returns here with the state set but not derived.
            setCurrentState(state);

            if (tripped == null) {
                if (lignes.hasPrimaryLines()) {
                    tripped = lignes.getFirstPrimaryLine();
                } else if (lignes.hasSecondaryLines()) {
                    tripped = lignes.getFirstSecondaryLine();
                } else {
                    return;
                }
            }

            try {
                // An eligibility failure is ignored here, so activation still completes.
                dataStore.checkEligibility(lignes, tripped);
            } catch (WebServiceException ignored) {
            }

            saveState(tripped, lignes, line);

            state.callbacks = tripped;
            // Marks the line derived so the next activateLine call on it does nothing.
            state.account.derived = true;
        }
    }

    @Override
    public void onStop() {
        // Clears the saved line id, the selection, the current state and the state cache.
        BiometryHelper.clearSavedLine(getApplication());
        selectedLine = null;
        currentState = null;
        StatisticsTracker.Companion.sendKvData(null);
        stateCache.clear();
    }

    @Override
    public void onStart() {
        // Forces the next getLines call to read the store again. selectedLine is kept.
        lines = null;
        currentState = null;
    }

    public void restoreState(final Session oldState) {
        // The state is taken as it is, without saving the line as active. Its telecom line goes to
        // the statistics tracker, and the account session controller is told of the change.
        this.currentState = oldState;
        this.selectedLine = oldState.account;
        StatisticsTracker.Companion.sendKvData(oldState.callbacks);
        getApplication().getController().getAccountSessionController().setSelectedLine(oldState);
    }

    public Boolean resolveDeepLink(final Uri uri, final boolean switchLine, final boolean combine) {
        // Returns the resolver's result, which has three values; see handleDeepLink.
        return getAccountResolver().handleDeepLink(uri, switchLine, combine);
    }

    public void clearStateCache() {
        final Session current = currentState;
        if (current != null) {
            current.clearTokens();
        }

        // Clearing the key set removes every entry from the map.
        stateCache.keySet().clear();
    }

    public void markLinesStale() {
        // The flag is read by getLines, which reloads the list on its next call.
        linesStale = true;
    }

    @NonNull
    public Cancellable scheduleAccountSwitch(final int apiLevel, final Line userLine, CallCallback callback, final Object... args) {
        // Runs tryRefreshAccount on the job scheduler. A null line fails without any refresh.
        final ControlledTask task = new ControlledTask(callback, args) {
            @Override
            public boolean execute() {
                if (userLine == null) {
                    return false;
                }

                final boolean ok = tryRefreshAccount(userLine);
                // result is the given line, whether the refresh worked or not.
                result = userLine;
                return ok;
            }
        };

        getApplication().getJobScheduler().submit(task, apiLevel, 2);
        return task;
    }

    @Nullable
    public Line getActiveLine() {
        final Line line = selectedLine;
        // Null while the selected line is unset or not yet derived.
        return (line == null || !line.derived) ? null : line;
    }

    @Nullable
    public app.telecom.Line getCurrentStateItem() {
        final Session state = currentState;
        return state != null ? state.callbacks : null;
    }

    public String getCurrentStateId() {
        // Gives an empty string when there is no current telecom line.
        return getCurrentStateItem() != null ? getCurrentStateItem().getNumber() : "";
    }

    @Nullable
    public LineType getCurrentStateScope() {
        final app.telecom.Line stateItem = getCurrentStateItem();
        return stateItem != null ? stateItem.getLineType() : null;
    }

    /** Selects a line's state as {@link #restoreState}, so the account session's line follows. */
    public void select(final Session session) {
        restoreState(session);
    }

    /** The current line's state, as {@link #getCurrentState}. */
    public Session getCurrentSession() {
        return getCurrentState();
    }

    /** The current line's state, as {@link #getCurrentState}. */
    public Session current() {
        return getCurrentState();
    }

    /** The selected line, not copied. */
    public Line getSession() {
        return getSelectedLine(false);
    }

    /** The known lines; none when they cannot be loaded. */
    public Line[] getSessionList() {
        final Line[] known = getLines();
        // Returns an empty array when the store gives no lines, so callers need no null check.
        return known != null ? known : new Line[0];
    }
}
