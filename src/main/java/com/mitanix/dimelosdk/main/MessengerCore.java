package com.mitanix.dimelosdk.main;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.TypedValue;

import androidx.core.app.NavUtils;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.RemoteInput;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import app.media.BiTransformer;
import app.media.SdkLog;

import diagnostics.Logger;

import resources.ChatColors;
import resources.StringRes2;

import model.Message2;

import permission.PermissionChecker2;

import util.CodecUtils;
import util.JwtUtils;
import util.RefreshTimer;
import util.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MessengerCore {
    boolean canNotify = true;
    private ArrayList openThreads;
    private ArrayList openChats;
    public static boolean inlineReplyEnabled = true;
    SdkState config;
    /**
     * The anchors \A and \z make find() match the whole string. Only lowercase letters, digits and
     * inner hyphens are allowed. For example, "acme-1" passes, while "-acme" and "Acme" fail.
     */
    final private Pattern domainPattern = Pattern.compile("\\A[a-z\\d]([a-z\\d\\-]*[a-z\\d])?\\z");
    /**
     * Dot-separated labels of letters and digits, with hyphens only inside a label. For example,
     * "api.example.com" passes and "api..com" fails.
     */
    final private Pattern hostPattern = Pattern.compile("^(([a-zA-Z0-9]|[a-zA-Z0-9][a-zA-Z0-9\\-]*[a-zA-Z0-9])\\.)*([A-Za-z0-9]|[A-Za-z0-9][A-Za-z0-9\\-]*[A-Za-z0-9])$");
    //The host name of the API backend.
    private String hostName;
    //The shortname of the company's messaging domain
    private String domainName;
    private byte[] apiSecretBytes;
    private String deviceToken;
    private boolean secure;

    //A blob of information about the user to be associated with his conversations.
    private JSONObject messageContext;
    //A blob of authentication info associated with this chat.
    private JSONObject extraInfo;
    private String userId;
    private String cachedJwt;
    private String userName;
    private String company;
    private String email;
    private String firstName;
    private String homePhone;
    private String jwtSecret;
    private String jwtKeyId;
    private String lastName;
    private String mobilePhone;
    private String token;
    private static String notifUserName;
    private static String notifAvatarUrl;
    /**
     * The key that's used to authenticate with the MitanixMessage API
     */
    private String apiKey;
    //An automatically generated identifier, stored in the shared preferences.
    private String installationId;
    //The object that decides about and reacts to notifications
    private NotificationDelegate notificationDelegate;
    private RefreshTimer callbackGuard;
    private final ConnectionChangeReceiver connectionReceiver = new ConnectionChangeReceiver();
    private boolean receiverRegistered;
    private boolean notificationsEnabled = true;
    private static String pushService = "fcm";
    private boolean dirty;
    private static Boolean threadEnabled = false;
    private static MessengerCore instance;
    protected static String defaultScheme = "https";
    private String lastThreadId;
    private static String currentThreadUuid;
    private String activeThreadUuid;
    // Handler used to post the delayed save of the state
    private static Handler handler;
    private static final int DEBOUNCE_TIME = 500; // 500 ms
    /**
     * Increased once per flush that sends a registration.
     */
    private int stateVersion; // Only increased
    private static int currentThreadUnread;
    private boolean inBackground;

    private MessengerCore() {

    }

    private void setDomainName(final String myDomainName) {
        if (myDomainName == null) {
            throw new IllegalArgumentException("Mitanix: Invalid domainName");
        }

        if (!domainPattern.matcher(myDomainName).find()) {
            throw new IllegalArgumentException("Mitanix: Invalid domainName");
        }

        // Setting the same domain again does not reset the session or notify listeners.
        if (this.domainName != null && this.domainName.equals(myDomainName)) {
            return;
        }

        this.domainName = myDomainName;
        // Only the dirty flag is set here, and the state is registered by the next scheduled save.
        this.dirty = true;
        this.config.chatClient.resetSession();
        this.config.chatClient.getEvents().onDomainNameChanged(this);
    }

    private void setHostName(final String myHostName) {
        if (myHostName == null) {
            throw new IllegalArgumentException("Mitanix: Invalid hostName");
        }
        if (!hostPattern.matcher(myHostName).find()) {
            throw new IllegalArgumentException("Mitanix: Invalid hostName");
        }

        // Setting the same host again does not reset the session, fire the event or schedule a
        // save.
        if (this.hostName != null && this.hostName.equals(myHostName)) {
            return;
        }

        this.hostName = myHostName;
        this.dirty = true;
        this.config.chatClient.resetSession();
        this.config.chatClient.getEvents().onHostNameChanged(this);
        this.scheduleSave();
    }

    private void setApiKey(final String myApiKey) {
        // No check and no equality test, so every call marks the state dirty.
        this.apiKey = myApiKey;
        this.dirty = true;
        this.config.chatClient.getEvents().onApiKeyChanged(this);
        this.scheduleSave();
    }

    /**
     * Access the singleton MessengerCore object which is initialized in {@code Mitanix.setup}
     */
    public static MessengerCore getInstance() {
        MessengerCore ins = instance;
        if (ins == null) {
            throw new IllegalStateException("\"Mitanix.getInstance()\" cannot be called before \"Mitanix.setup()\" (Mitanix must be initialized)");
        }
        return ins;
    }

    static MessengerCore getOrCreate(Context context) {
        if (instance == null) {
            setup(context);
        }

        return instance;
    }

    /**
     * The thread uuid taken from the last handled notification, when threads are enabled.
     *
     * @return the current thread uuid
     */
    public static String getCurrentThreadUuid() {
        return currentThreadUuid;
    }

    /**
     * Creates and initializes the singleton if it does not exist yet.
     *
     * @param context
     * @return the singleton instance to Mitanix
     */
    public static MessengerCore setup(final Context context) {
        // Later calls return the existing instance, and their context is ignored.
        if (instance == null) {
            instance = new MessengerCore();
            instance.initialize(context);
        }

        return getInstance();
    }

    /**
     * The initialization method that is called by setup in order to set all the initial values for all variables.
     *
     * @param context
     */
    private MessengerCore initialize(final Context context) {
        this.openThreads = new ArrayList();
        this.openChats = new ArrayList();
        this.config = new SdkState();
        this.config.core = this;
        this.config.packageName = context.getPackageName(); // short name for the application package we are executing in.
        PermissionChecker2.init(context);
        PermissionChecker2.refresh(context);
        // versionName stays null when the package cannot be found.
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(this.config.packageName, 0);
            this.config.versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Loads or creates the installation id before the clients are built, since toJson always
        // includes it.
        this.getOrCreateInstallationId(context);
        this.config.apiRequester = new MessagingClient(context);
        // The chat client receives config, so apiRequester must already be set on it.
        this.config.chatClient = new ChatClient(context, this.config);
        // Starting dirty makes the first flush with a JWT register even if no setter ran.
        this.dirty = true; // Flag for saving the state.
        this.registerSdkListener();

        return this;
    }

    /**
     * Despite the name, this counts open chat fragments currently visible to the user, not unread
     * messages.
     */
    private int countOpenThreadsWithUnread() {
        int unread = 0;

        for (Object openThread : openThreads) {
            if (((ChatFragment) openThread).isVisibleToUser()) {
                unread += 1;
            }
        }

        return unread;
    }

    /**
     * Despite the name, this counts open thread lists currently shown to the user.
     */
    private int countOpenChatsWithUnread() {
        int unread = 0;

        for (Object openChat : openChats) {
            if (((ThreadListFragment) openChat).isShownToUser()) {
                unread += 1;
            }
        }

        return unread;
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    /**
     * Keys that are blank or contain '.' or '$' are only logged, never rejected. A null object is
     * ignored.
     */
    private void validateKeys(final String name, final JSONObject infos) {
        if (infos != null) {
            for (final Iterator<String> iter = infos.keys(); iter.hasNext(); ) {

                final String key = iter.next();
                if (key.trim().isEmpty() || key.contains(".") || key.contains("$")) {
                    SdkLog.debug("invalid " + name + " key: " + key);
                }
            }
        }
    }

    private static boolean hasPermission(final Context context, final String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean hasVibratePermission(final Context context) {
        return hasPermission(context, "android.permission.VIBRATE");
    }

    /**
     * Handles the notification and decides whether a notification should be created for that
     * incoming request.
     * @param context
     * @param bundle
     * @param notif
     * @return boolean - whether or not this notification was intended for this version of mitanix.
     */
    private boolean consumeNotification(Context context, Bundle bundle, NotificationRenderer notif, Class mainActivity) {
        // Accepts only bundles with a non-null "mitanix" value. A value of exactly 2 takes the v2
        // path, with the payload built from the bundle. Any other value takes the v1 path, with
        // the payload parsed from "appdata". Returning false means the message is not meant for
        // this SDK.
        SdkLog.debug("Mitanix.consumeNotification entry point");

        if (bundle.containsKey("mitanix") && bundle.getString("mitanix") != null) {
            // v2 payload check
            if (Double.valueOf(bundle.getString("mitanix")) == 2) {
                // The notification category switches inline replies for every following
                // notification. "interactive" turns them on, and anything else, including a
                // missing category, turns them off.
                final boolean interactive = bundle.containsKey("category") && bundle.getString("category").equals("interactive");
                this.setNotificationsEnabled(interactive);
                final String mValue = bundle.getString("mitanix");
                if (mValue == null) {
                    return false;
                }
                // We expect version 2 here
                if (Double.valueOf(mValue).compareTo(new Double("2.999999")) > 0) {
                    return false;
                }

                return this.handleNotificationPayload(null, bundle, context, notif, mainActivity);
            }

            // Classic sdk check by default
            final String appData = bundle.getString("appdata");
            final int comparison;

            try {
                final JSONObject payloadObject = new JSONObject(appData);
                final String cat = bundle.containsKey("category") ? bundle.getString("category", "") : "";
                final boolean interactive = cat.equals("interactive");
                this.setNotificationsEnabled(interactive);

                // The notification is for a version of mitanix different than this one if mitanix is not present as key
                if (!(bundle.containsKey("mitanix") || payloadObject.has("mitanix"))) {
                    return false;
                }

                final String mValue = (bundle.containsKey("mitanix")) ? bundle.getString("mitanix") : payloadObject.getString("mitanix");
                if (mValue == null) {
                    return false;
                }
                // Version 1 accepts any value up to 1.999999. For example, "1.5" passes and "2.1"
                // is rejected at the check below.
                comparison = Double.valueOf(mValue).compareTo(new Double("1.999999"));
            } catch (JSONException | NumberFormatException e) {
                SdkLog.debug(e.getLocalizedMessage());
                return false;
            }
            // We expect version 1 here
            if (comparison > 0) {
                return false;
            }

            return this.handleNotificationPayload(appData, bundle, context, notif, mainActivity);
        }
        return false;
    }

    private boolean handleNotificationPayload(String appData, Bundle bundle, Context context, NotificationRenderer notif, Class mainActivity) {
        final JSONObject payload;
        try {
            payload = (appData == null) ? ViewUtils.bundleToJson(bundle) : new JSONObject(appData);
            // Mute notifications addressed to another user or another installation
            if (payload.has("uid") && payload.get("uid") instanceof String &&
                    getUserId() != null && !payload.get("uid").equals(getUserId())) {
                // A payload addressed to a user id is muted when it names another user. It is
                // never muted while no user id is set locally.
                SdkLog.debug("Mitanix notification muted because of a userId/installationId mismatch");
                return false;
            } else if (!payload.has("uid") && payload.has("i")) {
                // Without a user id in the payload, the installation id "i" decides, and a
                // mismatch mutes the notification.
                if (payload.get("i") instanceof String && !payload.get("i").equals(getInstallationId())) {
                    SdkLog.debug("Mitanix notification muted because of a userId/installationId mismatch");
                    return false;
                }
            }

            // Listeners get the payload before the display decision, even in quiet mode.
            this.config.chatClient.getEvents().handleNotification(payload, getPendingHelper());
            if (threadEnabled && payload.has("t_uuid")) {
                currentThreadUuid = payload.getString("t_uuid");
            }
        } catch (JSONException | NumberFormatException e) {
            SdkLog.debug(e.getLocalizedMessage());
            return false;
        }

        Message2 notifObject = new Message2(bundle);

        // In quiet mode the notification is still reported as consumed, but nothing is shown or
        // updated.
        if (!canNotify) { // in quiet mode return early
            return true;
        }
        // Silent, system and event messages skip the message store. With threads on, only messages
        // for the active thread are stored. When the store update returns false, handling ends
        // here and the message counts as consumed.
        if (!notifObject.isSilent() && !notifObject.isSystem() && !notifObject.isEvent()) {
            if (isThreadEnabled()) {
                if (this.activeThreadUuid != null && notifObject.threadUuid != null &&
                        notifObject.threadUuid.equals(this.activeThreadUuid)) {
                    if (!this.config.chatClient.getMessageStore().update(notifObject)) {
                        return true;
                    }
                }
            } else {
                if (notifObject.messageId != null) {
                    if (!this.config.chatClient.getMessageStore().update(notifObject)) {
                        return true;
                    }
                }
            }
        }
        boolean show;
        // A delegate that overrides mitanixShouldDisplayNotificationWithText replaces the built-in
        // visibility rule completely.
        if (notificationDelegate != null && notificationDelegate.hasCustomDisplayRule()) {
            show = notificationDelegate.mitanixShouldDisplayNotificationWithText(this, notifObject.text);
        } else {
            // The default rule suppresses the notification when any open chat or thread list is
            // visible to the user. This covers a visible chat while ChatActivity is active, a
            // visible thread list while ThreadsListActivity is open, or a visible entry in either
            // list. The thread lists are checked before the chats.
            show = !(ChatActivity.activeCount.get() > 0 && this.countOpenThreadsWithUnread() > 0)
                    && !(ThreadsListActivity.openActivityCount.get() > 0 && this.countOpenChatsWithUnread() > 0)
                    && !((!this.openChats.isEmpty()) ? this.countOpenChatsWithUnread() != 0 : (!this.openThreads.isEmpty() && this.countOpenThreadsWithUnread() != 0));
        }
        // With the notification suppressed, the first open thread list reloads instead.
        if (threadEnabled && !show && openChats.size() > 0) {
            ((ThreadListFragment) openChats.get(0)).reloadThreads();
        }
        // Only the first open chat fragment gets its badge updated.
        if (!show && openThreads.size() > 0) {
            // update the unread badge of the open thread instead of notifying
            int unread;
            if (threadEnabled && MessengerCore.currentThreadUuid != null && MessengerCore.currentThreadUuid.equals(this.activeThreadUuid)) {
                final boolean statelessNotif = Double.valueOf(bundle.getString("mitanix")) == 2;
                // Unread count for threads other than the active one, taken as the total minus the
                // current thread's count. For example, n=5 and current_thread_n=2 give a badge of
                // 3. Stateless v2 payloads read these values from the bundle, and v1 payloads read
                // them from the parsed JSON.
                unread = statelessNotif ? bundleInt(bundle, "n") - bundleInt(bundle, "current_thread_n") : payload.optInt("n") - payload.optInt("current_thread_n");
            } else {
                unread = getUnreadCount();
            }

            ((ChatFragment) openThreads.get(0)).updateUnreadBadge(unread);
        }
        if (show) {
            // Only DefaultNotifier can be redirected to the caller's start activity.
            if (mainActivity != null && notif instanceof DefaultNotifier) {
                ((DefaultNotifier) notif).setTargetActivity(mainActivity);
            }
            notif.show(context, notifObject.text);
        }


        // if we get here, then this is a {@code mitanix} API push notification.
        return true;
    }

    private void registerSdkListener() {
        this.config.apiRequester.init(this, this.config);
    }

    private static int bundleInt(Bundle bundle, String key) {
        try {
            return Integer.parseInt(bundle.getString(key, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Accepts only a "mitanix" value of exactly 1.0 or 2.0, and 1.0 also needs "appdata". For
     * example, "1" and "2.0" pass here, while "1.5" never reaches consumeNotification. A null
     * renderer falls back to DefaultNotifier.
     */
    public static boolean handleRemoteMessage(Context context, Bundle extras, NotificationRenderer notif, Class start) {
        // a correct Mitanix bundle contains 'mitanix' key and 1.0 or 2.0 value
        if (extras.containsKey("mitanix") &&
                (Double.valueOf(extras.getString("mitanix")) == 1.0 || Double.valueOf(extras.getString("mitanix")) == 2.0) &&
                (Double.valueOf(extras.getString("mitanix")) != 1.0 || extras.containsKey("appdata"))) {
            if (instance == null) {
                setup(context);
            }
            NotificationRenderer renderer = notif != null ? notif : new DefaultNotifier();
            return instance.consumeNotification(context, extras, renderer, start);
        } else {
            return false;
        }
    }

    /**
     * Handles the notification data without a target activity.
     * @param context
     * @param notif
     * @return
     */
    public static boolean handleMapWithDefault(
            Context context,
            Map notif,
            NotificationRenderer renderer) {
        return handleMap(context, notif, renderer, null);
    }

    /**
     * Copies the whole configuration into the intent so the opened activity or the reply receiver
     * can rebuild the state. Most null values become "". The exceptions are "rc_threadUuid" and
     * "mitanix_jwt", which can stay null. This needs the singleton to exist.
     */
    private static Intent putNotificationExtras(Intent intent) {
        // Thread extras are only added while threads are enabled.
        if (threadEnabled) {
            intent.putExtra("threadUuidFromNotif", currentThreadUuid != null ? currentThreadUuid : "").
            putExtra("mitanix_user_name_from_notif", notifUserName != null ? notifUserName : "").
            putExtra("mitanix_avatar_url_from_notif", notifAvatarUrl != null ? notifAvatarUrl: "").
            putExtra("rc_threadUuid", currentThreadUuid).
            putExtra("rc_threadEnabled", threadEnabled).
            putExtra("mitanix_current_thread_unread_count", currentThreadUnread);
        }
        intent.putExtra("mitanix_device_token", instance.getDeviceToken() != null ? instance.getDeviceToken() : "").
        putExtra("mitanix_api_key", instance.getApiKey() != null ? instance.getApiKey() : "").
        putExtra("mitanix_api_secret", instance.getApiSecret() != null ? instance.getApiSecret() :  "" ).
        putExtra("mitanix_debug", instance.isSecure()).
        putExtra("mitanix_domain_name", instance.getDomainName() != null ? instance.getDomainName() :  "" ).
        putExtra("mitanix_host_name", instance.getHostName() != null ? instance.getHostName() :  "" ).
        putExtra("mitanix_messageContext_info", instance.getMessageContext() != null ? instance.getMessageContext().toString() : "").
        putExtra("mitanix_authentication_info", instance.getAuthenticationInfo() != null ? instance.getAuthenticationInfo().toString() :  "").
        putExtra("mitanix_user_identifier", instance.getUserId() != null ? instance.getUserId().toString() : "").
        putExtra("mitanix_user_name", instance.getUserName() != null ? instance.getUserName().toString() : "").
        putExtra("rc_company", instance.getCompany() != null ? instance.getCompany() : "").
        putExtra("rc_email", instance.getEmail() != null ? instance.getEmail() : "").
        putExtra("rc_firstname", instance.getFirstName() != null ? instance.getFirstName() : "").
        putExtra("rc_lastname", instance.getLastName() != null ? instance.getLastName() : "").
        putExtra("rc_home_phone", instance.getHomePhone() != null ? instance.getHomePhone() : "").
        putExtra("rc_mobile_phone", instance.getMobilePhone() != null ? instance.getMobilePhone() : "").
        putExtra("mitanix_jwt", instance.getJwt() != null ? instance.getJwt() : null).
        putExtra("rc_token", instance.getToken() != null ? instance.getToken() : "").
        putExtra("rc_jwtKeyId", instance.getJwtKeyId() != null ? instance.getJwtKeyId() : "").
        putExtra("rc_jwtSecret", instance.getJwtSecret() != null ? instance.getJwtSecret() : "");
        return intent;
    }

    /**
     * Converts the notification data to a bundle and tries to consume it.
     * @param context
     * @param notif
     * @param renderer
     * @return whether the notification was a Mitanix notification
     */
    public static boolean handleMap(
            Context context,
            Map notif,
            NotificationRenderer renderer,
            Class start) {
        // A null or empty map is not a Mitanix notification.
        if (notif == null || notif.size() == 0) {
            return false;
        }
        Bundle bundle = new Bundle();
        // Every key and value must be a String, or the casts throw ClassCastException.
        for (Object key : notif.keySet()) {
            bundle.putString((String) key, (String) notif.get((String) key));
        }

        return handleRemoteMessage(context, bundle, renderer, start);
    }

    /**
     * Returns the installation id, reading it from the shared preferences or generating and storing a new one.
     * @param context
     * @return
     */
    private synchronized String getOrCreateInstallationId(final Context context) {
        // This is synchronized so the id is generated and stored once. The id is reused across
        // launches because it is kept in the private preferences.
        if (this.installationId == null) {
            final SharedPreferences prefs = context.getSharedPreferences("Mitanix_installationIdentifier", Context.MODE_PRIVATE);
            this.installationId = prefs.getString("Mitanix_installationIdentifier", null);
            if (this.installationId == null) {
                this.installationId = UUID.randomUUID().toString();
                final SharedPreferences.Editor editor = prefs.edit();
                editor.putString("Mitanix_installationIdentifier", this.installationId);
                // apply writes asynchronously, and the id in memory is already valid.
                editor.apply();
            }
        }

        return this.installationId;
    }

    /**
     * Posts a delayed flushPending call on the UI thread.
     */
    private void scheduleSave() {
        // The handler is created lazily on the main looper, so the save runs on the UI thread
        // whatever thread calls this.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // Earlier posts are not removed, so several flushes can run after a burst of setter calls.
        // Once one of them registers, dirty is false and the rest return at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MessengerCore.this.flushPending(null);
            }
        }, DEBOUNCE_TIME);
    }

    /**
     * Starts the logger if it has not been started yet.
     */
    static void ensureLoggerEnabled() {
        if (!Logger.isStarted()) {
            Logger.start(false);
        }
    }

    /**
     * Registers the pending state with the server if the dirty flag is set and a JWT is available.
     * @param cb
     */
    private void flushPending(final BiTransformer cb) {
        // A clean state reports success without a request.
        if (!this.dirty) {
            if (cb != null) {
                cb.combine(true, null);
            }
            return;
        }

        // Registration needs a JWT. Without one, dirty stays set so a later save can retry, and a
        // callback gets an error.
        if (this.getJwt() != null) {
            // dirty is cleared before the request, so changes made meanwhile set it again and
            // schedule another save.
            this.dirty = false;
            stateVersion += 1;
            this.config.apiRequester.register(null);
        } else if (cb != null) {
            cb.combine(false, new Error());
        }
    }

    private void markDirtyAndSchedule() {
        // The JWT payload is built from toJson, so any user field change has to drop the cached
        // token. The next getJwt then rebuilds it.
        this.cachedJwt = null;
        this.dirty = true;
        this.scheduleSave();
    }
    /**
     * Get the domain name
     *
     * @return The domain name
     */
    public String getDomainName() {
        return this.domainName;
    }

    /** @return the email that was previously set by the user on this installation. If this was not previously set, return empty string */
    public String getEmail() {
        if (this.email == null) {
            this.email = "";
        }
        return this.email;
    }

    /**
     * Set the email associated with a messaging user.
     * @param email The email
     */
    public void setEmail(String email) {
        this.email = email;
        this.markDirtyAndSchedule();
    }

    /** @return the first name that was previously set by the user on this installation. If this was not previously set, return empty string */
    public String getFirstName() {
        if (this.firstName == null) {
            this.firstName = "";
        }

        return this.firstName;
    }

    /**
     * Set the first name associated with a messaging user.
     * @param fn The first name
     */
    public void setFirstName(String fn) {
        this.firstName = fn;
        this.markDirtyAndSchedule();
    }

    /** @return The home phone that was previously set by the user on this installation. If this was not previously set, return empty string */
    public String getHomePhone() {
        if (this.homePhone == null) {
            this.homePhone = "";
        }

        return this.homePhone;
    }

    /**
     * Set the home phone associated with a messaging user.
     * @param hp The home phone
     */
    public void setHomePhone(String hp) {
        this.homePhone = hp;
        this.markDirtyAndSchedule();
    }

    /**
     * Get the host name
     *
     * @return The host name
     */
    public String getHostName() {
        return this.hostName;
    }

    /** @return The installation id that is automatically set when initializing mitanix. */
    public synchronized String getInstallationId() {
        return this.installationId;
    }

    /**
     * Set the api secret
     *
     * @param secret The api secret
     * @pre the input secret is not null, it is not empty and that it is divisible by 2.
     */
    public void setApiSecret(String secret) {
        // The secret is hex and must have an even length. For example, "0a1b" gives two bytes.
        if (secret == null || secret.isEmpty() || secret.length() % 2 == 1) {
            throw new IllegalArgumentException("Mitanix: Invalid apiSecret");
        }

        final byte[] secretBytes = this.apiSecretBytes = CodecUtils.hexToBytes(secret);
        this.config.chatClient.getEvents().onApiSecretChanged(this);
        // The API key is the hex form of the digest of the raw secret bytes. The secret-changed
        // event fires before the key-changed event.
        this.setApiKey(CodecUtils.bytesToHex(CodecUtils.digest(secretBytes)));
    }

    /** Set whether inline notification replies are enabled
     * @param notificationsEnabled The parameter determines if the notifications should be enabled.
     * This method sets the notificationsEnabled field to the value of notificationsEnabled
     */
    public void setNotificationsEnabled(boolean notificationsEnabled) {
        // This only controls the inline reply action, and each consumed notification overwrites
        // it.
        this.notificationsEnabled = notificationsEnabled;
    }

    /**
     * Builds the jwt from the current data if it is not cached yet.
     *
     * @return the jwt token of the authenticated user.
     */
    public String getJwt() {
        // The token is preferred over the API secret. With neither set, the result is null and
        // nothing is cached.
        if (this.cachedJwt == null) {
            // we need to build jwt from already existing data
            JwtUtils jwtBuilder = new JwtUtils().setPayload(this.toJson());
            // The cached value is kept until a user setter, setAuthenticationInfo or setJwt
            // replaces or clears it.
            if (this.token != null) {
                this.cachedJwt = jwtBuilder.signWithToken(this.token, this.hostName, this.jwtKeyId, this.jwtSecret, null);
            } else if (this.apiSecretBytes != null) {
                this.cachedJwt = jwtBuilder.signWithSecret(this.apiSecretBytes, null);
            }
        }

        return this.cachedJwt;
    }

    /**
     * Set whether the app is in background and pass it on to the messaging client.
     * @param inBackground
     */
    void setInBackground(boolean inBackground) {
        this.inBackground = inBackground;
        this.config.apiRequester.setConnected(this.isInBackground());
    }

    /**
     * convert current configuration to JSON
     *
     * @return JSONObject
     */
    public JSONObject toJson() {
        // Only non-null fields are written, and the installation id is always included. The
        // getters store "" into null fields, so calling them adds the key with an empty value. The
        // key names must match the claims read in setJwt.
        JSONObject storedData = new JSONObject();
        try {
            if (this.extraInfo != null) {
                storedData.put("extra", this.extraInfo);
            }

            if (this.userId != null) {
                storedData.put("userId", this.userId);
            }

            if (this.userName != null) {
                storedData.put("userName", this.userName);
            }

            if (this.company != null) {
                storedData.put("company", this.company);
            }

            if (this.email != null) {
                storedData.put("email", this.email);
            }

            if (this.firstName != null) {
                storedData.put("firstname", this.firstName);
            }

            if (this.lastName != null) {
                storedData.put("lastname", this.lastName);
            }

            if (this.homePhone != null) {
                storedData.put("home_phone", this.homePhone);
            }

            if (this.mobilePhone != null) {
                storedData.put("mobile_phone", this.mobilePhone);
            }

            if (this.token != null) {
                storedData.put("token", this.token);
            }

            if (this.apiKey != null) {
                storedData.put("apiKey", this.apiKey);
            }

            storedData.put("installationId", this.getInstallationId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return storedData;
    }

    /**
     * set user passed JWT and import its fields.
     *
     * @param newJwt The JWT token
     */
    public void setJwt(String newJwt) {
        // Passing the currently cached JWT is a no-op.
        if (this.cachedJwt != null && this.cachedJwt.equals(newJwt)) {
            return;
        }

        // A JWT passed in is used as is by getJwt instead of one built from the fields. The token
        // and API key are left unchanged.
        this.cachedJwt = newJwt;
        this.dirty = true;
        // Now we should import it to override all existing fields
        final HashMap fields = JwtUtils.decode(newJwt);
        // Each claim must be a String, and "extra" must be a JSONObject, or the casts throw
        // ClassCastException.
        this.userId = (String)fields.get("userId");
        this.userName = (String)fields.get("userName");
        this.company = (String)fields.get("company");
        this.email = (String)fields.get("email");
        this.firstName = (String)fields.get("firstname");
        this.lastName = (String)fields.get("lastname");
        this.homePhone = (String)fields.get("home_phone");
        this.mobilePhone = (String)fields.get("mobile_phone");
        this.extraInfo = (JSONObject)fields.get("extra");
        this.config.chatClient.getEvents().onAuthenticationInfoChanged(this);
        this.config.chatClient.resetSession();
        this.scheduleSave();
    }

    /**
     * Get the JWT key Id.
     * @return The jwtKeyId
     */
    public String getJwtKeyId() {
        return this.jwtKeyId;
    }

    /**
     * Set the JWT key ID
     *
     * @param jwtKeyId The key ID
     */
    public void setJwtKeyId(String jwtKeyId) {
        this.jwtKeyId = jwtKeyId;
    }
    /**
     * Get the JWT secret
     *
     * @return The JWT secret
     */
    public String getJwtSecret() {
        return this.jwtSecret;
    }

    /**
     * Set the JWT Secret
     *
     * @param secret The JWT secret
     */
    public void setJwtSecret(String secret) {
        this.jwtSecret = secret;
    }

    /** @return The last name that was previously set by the user on this installation. If this was not previously set, return empty string */
    public String getLastName() {
        if (this.lastName == null) {
            this.lastName = "";
        }

        return this.lastName;
    }

    /**
     * Set the last name associated with a messaging user.
     *
     * @param lastName The last name
     */
    public void setLastName(String lastName) {
        this.lastName = lastName;
        this.markDirtyAndSchedule();
    }

    /**
     * The message context is an optional object that describes the user.
     *
     * @return the message context
     */
    public JSONObject getMessageContext() {
        return this.messageContext;
    }

    /**
     * Set the message context
     *
     * @param messageContext The message context
     */
    public void setMessageContext(JSONObject messageContext) {
        // The message context is not part of toJson, so it neither clears the cached JWT nor marks
        // the state dirty.
        this.messageContext = messageContext;
        this.validateKeys("messageContextInfo", messageContext);
        this.config.chatClient.getEvents().onMessageContextChanged(this);
    }

    /** @return The mobile phone that was previously set by the user on this installation. If this was not previously set, return empty string */
    public String getMobilePhone() {
        if (this.mobilePhone == null) {
            this.mobilePhone = "";
        }

        return this.mobilePhone;
    }

    /**
     * Set the mobile phone associated with a messaging user.
     *
     * @param mp The mobile phone
     */
    public void setMobilePhone(String mp) {
        this.mobilePhone = mp;
        this.markDirtyAndSchedule();
    }

    /** @return The push notification service name ('fcm' or 'hms') */
    public String getPushService() {
        return pushService;
    }

    /**
     * Set the push notification service ('fcm' (default) or 'hms')
     *
     * @param ps The ps
     */
    public void setPushService(final String ps) {
        // A null service name means "fcm", and the name is case-insensitive. Any other value
        // throws and leaves the current service unchanged.
        final String pushServiceName = ps != null ? ps.toLowerCase() : "fcm";
        if ("fcm".equals(pushServiceName) || "hms".equals(pushServiceName)) {
            pushService = pushServiceName;
        } else {
            throw new IllegalArgumentException("Rc: Invalid push notification service name (must be fcm or hms).");
        }
    }

    /**
     * Returns the last thread id
     * @return
     */
    public String getLastThreadId() {
        return this.lastThreadId;
    }

    /**
     * Sets the active thread Uuid
     *
     * @param uuid
     */
    void setActiveThreadUuid(String uuid) {
        this.activeThreadUuid = uuid;
    }

    /**
     * Get Resource string by name
     * @param context
     * @param label
     * @param defaultId
     * @return
     */
    public String getResourceString(Context context, String label, int defaultId) {
        return context.getString(this.getStringResId(context, label, defaultId));
    }

    /**
     * Set the value of threadEnabled to the input.
     * @param threadStatus
     */
    public void setThreadEnabled(Boolean threadStatus) {
        threadEnabled = threadStatus;
    }

    /**
     * Supports the former resource names, which are deprecated.
     * @param context
     * @param label
     * @param defaultId
     * @return the id of the former resource if it exists, defaultId otherwise.
     */
    int getStringResId(Context context, String label, int defaultId) {
        // deprecation: check former resource id
        if (context.getResources().getIdentifier(label, "string", context.getPackageName()) != 0) {
            // current default name was used, warn it's deprecated
            SdkLog.warn(label+" key is deprecated, please use rc_"+label);
            // An app string defined under the bare label wins over the default and logs a
            // deprecation warning. For example, "notification_reply_title" overrides the reply
            // title.
            return context.getResources().getIdentifier(label, "string", context.getPackageName());
        }

        return defaultId;
    }

    /**
     * JWT token
     * @param newJwt
     */
    public void setToken(String newJwt) {
        this.token = newJwt;
    }

    /**
     * get the active thread uuid
     *
     * @return thread uuid
     */
    public String getActiveThreadUuid() {
        return this.activeThreadUuid;
    }

    /**
     * Set the user id.
     *
     * @param userId The user id
     */
    public void setUserId(String userId) {
        this.userId = userId;
        // The session resets when the user changes, before the state is marked dirty.
        this.config.chatClient.resetSession();
        this.markDirtyAndSchedule();
    }

    /**
     * Set the user name
     * @param userName The user name
     */
    public void setUserName(String userName) {
        this.userName = userName;
        this.markDirtyAndSchedule();
    }

    /**
     * Authentication token
     * @return
     */
    public String getToken() {
        return this.token;
    }

    /**
     * Returns the unread message count
     * @return
     */
    public int getUnreadCount() {
        return this.config.chatClient.getEvents().getUnreadCount();
    }

    void registerListener(final ChatBaseFragment.DialogTheme activity) {
    }

    UnreadCallback getPendingHelper() {
        return null;
    }


    /**
     * Registers the receiver for connection changes.
     * @param context
     */
    void registerConnectionReceiver(final Context context) {
        // detect connection changes
        if (!this.receiverRegistered) {
            // The receiver is registered only once however often this is called.
            final IntentFilter connectionFilter = new IntentFilter();
            connectionFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            context.registerReceiver(this.connectionReceiver, connectionFilter);
            this.receiverRegistered = true;
        }
    }

    /**
     * Get the user id
     *
     * @return user id
     */
    public String getUserId() {
        return this.userId;
    }

    /**
     * Unregisters the receiver for connection changes.
     * @param context - the Android Context that Mitanix should be listening on.
     */
    void unregisterConnectionReceiver(final Context context) {
        // Use the same context as at registration, since Android rejects unregistering through
        // another context.
        if (receiverRegistered) {
            context.unregisterReceiver(connectionReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * The user name that is set for this messaging session.
     * May not return empty string
     * @return username iff not empty, empty string otherwise.
     */
    public String getUserName() {
        if (this.userName == null) {
            this.userName = "";
        }

        return this.userName;
    }

    /**
     * Removes the specified thread.
     * @param thread
     * @param threadUuid
     */
    void removeOpenThread(final ChatFragment thread, final String threadUuid) {
        if (this.openThreads.contains(thread)) {
            this.openThreads.remove(thread);
        }
    }

    void removeOpenChat(final ThreadListFragment chat) {
        if (this.openChats.contains(chat)) {
            this.openChats.remove(chat);
        }
    }

    public MessengerCore configure(
            String jwt,
            String hostname,
            String jwtKeyId,
            String jwtSecret,
            NotificationDelegate notificationDelegate) {
        // The token is stored directly, without clearing the cached JWT or marking the state
        // dirty.
        this.token = jwt;
        this.setHostName(MessagingClient.localHostOr(hostname));
        this.jwtKeyId = jwtKeyId;
        this.jwtSecret = jwtSecret;
        this.notificationDelegate = notificationDelegate;
        return this;
    }

    boolean isInBackground() {
        return this.inBackground;
    }

    public boolean areNotificationsEnabled() {
        return notificationsEnabled;
    }

    public Boolean isThreadEnabled() {
        return threadEnabled;
    }

    public interface UnreadCallback {
        void onUnreadCount(int unreadCount);
    }

    public static class DefaultNotifier implements NotificationRenderer {
        private Class targetActivity;

        public DefaultNotifier() {
            // The target is chosen from threadEnabled when the notifier is created, not when it
            // shows.
            this.targetActivity = threadEnabled ? ThreadsListActivity.class : ChatActivity.class;
        }

        public PendingIntent createContentIntent(final Context context, final String message) {
            boolean hasParent;
            try {
                hasParent = NavUtils.getParentActivityIntent(context, this.targetActivity) != null;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                hasParent = false;
            }
            if (hasParent) {
                // With a declared parent, the back stack leads up through it. Request code 1 with
                // FLAG_CANCEL_CURRENT replaces the previous intent and its extras.
                return TaskStackBuilder.create(context)
                        .addParentStack(this.targetActivity)
                        .addNextIntent(putNotificationExtras(new Intent(context, targetActivity))
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP))
                        .getPendingIntent(1, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }
            // Fall back to the launch activity of the app
            final Intent upIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // Without a parent, the app's launch activity opens instead, with request code 0.
            upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);

            return PendingIntent.getActivity(context, 0, upIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        public int getAccentColor(final Context context, final String message) {
            final TypedValue typedValue = new TypedValue();
            // The theme's colorPrimary is used when it resolves, and the library color otherwise.
            if (context.getTheme().resolveAttribute(android.R.attr.colorPrimary, typedValue, true)) {
                return typedValue.data;
            }

            return ContextCompat.getColor(context, ChatColors.primary);
        }

        public int getSmallIcon(final Context context, final String message) {
            return context.getApplicationInfo().icon;
        }

        @Override
        public final void show(final Context context, final String message) {
            final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            final int version = Build.VERSION.SDK_INT;
            // The channel id given here and in setChannelId below must be the same string.
            final NotificationCompat.Builder notif =
                            (new NotificationCompat.Builder(context, "5350"))
                    .setAutoCancel(true)
                    .setSmallIcon(this.getSmallIcon(context, message))
                    .setContentText(message)
                    .setContentTitle(ViewUtils.getAppName(context))
                    .setNumber(getInstance().getUnreadCount())
                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI);

            // The vibration pattern waits 200 ms, vibrates 400 ms, pauses 200 ms, then vibrates
            // 400 ms. It is only set when the VIBRATE permission is held.
            if (hasVibratePermission(context)) {
                notif.setVibrate(new long[]{200, 400, 200, 400});
            }
            notif.setColor(this.getAccentColor(context, message));
            notif.setCategory(NotificationCompat.CATEGORY_MESSAGE);
            notif.setContentIntent(this.createContentIntent(context, message));
            notif.setTicker(message);
            // inline reply
            if (inlineReplyEnabled && instance.areNotificationsEnabled()) {
                Intent intent = new Intent(context, ReplyBroadcastReceiver.class);
                putNotificationExtras(intent);
                final PendingIntent replyPendingIntent;
                // From API 31 on, a PendingIntent needs an explicit mutability flag. This one has
                // to be mutable so RemoteInput can add the typed reply to the broadcast. Below API
                // 31, no flag gives a mutable intent.
                if (version >= Build.VERSION_CODES.S) {
                    replyPendingIntent =
                            PendingIntent.getBroadcast(context, 0, intent,
                                    PendingIntent.FLAG_CANCEL_CURRENT |
                                            PendingIntent.FLAG_MUTABLE);
                } else {
                    replyPendingIntent =
                            PendingIntent.getBroadcast(context, 0, intent,
                                    PendingIntent.FLAG_CANCEL_CURRENT);
                }

                // Key for the string that's delivered in the action's intent
                final String KEY_INLINE_REPLY = "KEY_INLINE_REPLY";
                // The typed reply is delivered under this key.
                final RemoteInput remoteInput = new RemoteInput.Builder(KEY_INLINE_REPLY)
                        .setLabel(getInstance().getResourceString(context,
                        "notification_reply_response",
                        StringRes2.replyResponse))
                .build();

                NotificationCompat.Action myReply =
                        new NotificationCompat.Action.Builder(android.R.drawable.ic_input_get,
                                getInstance().getResourceString(context,
                                "notification_reply_title",
                                StringRes2.replyTitle),
                                replyPendingIntent)
                        .addRemoteInput(remoteInput)
                        .setAllowGeneratedReplies(false)
                        .build();
                notif.addAction(myReply);
            }
            notif.setChannelId("5350");
            // High priority only applies below Android 8, where the channel's importance does not
            // yet decide.
            notif.setPriority(NotificationCompat.PRIORITY_HIGH);

            // The notification id is fixed, so each new notification replaces the previous one.
            // createNotifyCallback cancels this same id, and both places must stay in sync.
            notificationManager.notify(5347, notif.build());
        }

        public void setTargetActivity(final Class target) {
            this.targetActivity = target;
        }
    }

    public abstract static class NotificationDelegate {
        private boolean hasCustomDisplayRule() {
            //If an exception is ever thrown in here, of all places, we can ignore it;
            //The user will be no worse off than before the exception was thrown.
            boolean decl;
            try {
                // getMethod finds the public method on the runtime class. When its declaring class
                // is still NotificationDelegate, the subclass did not override it, and the
                // built-in display rule applies.
                decl = getClass()
                        .getMethod("mitanixShouldDisplayNotificationWithText", MessengerCore.class, String.class)
                        .getDeclaringClass()
                        .equals(NotificationDelegate.class);
            } catch (NoSuchMethodException e) {
                // The method is public on the base class, so getMethod finds it. This branch only
                // falls back to the built-in rule.
                return false;
            }
            return !decl;
        }

        public void onSessionStart(MessengerCore mitanix) {
        }

        public void onReady() {
        }

        public void onSessionEnd(MessengerCore mitanix) {
        }

        public boolean mitanixShouldDisplayNotificationWithText(MessengerCore mitanix, String message) {
            return true;
        }

        public void onPause(MessengerCore mitanix) {
        }

        public void onThreadUpdate(ChatFragment threadActivity) {
        }

        public void onCancel() {

        }

        public void onResume(MessengerCore mitanix) {
        }

        public void onError(MessagingClient.ApiError e) {

        }

        public abstract boolean matchesUri(URI uri);

        /** Hooks the host app may override; by default they do nothing. */
        public void onMessageSending() {
        }

        public void onUri(ChatFragment chatFragment) {
        }

        public void onRequestFinished(MessengerCore mitanix) {
        }

        public void onRequestComplete(MessengerCore mitanix) {
        }

        public void onMessagesDisplayed() {
        }

        public void onChatOpened(MessengerCore mitanix) {
        }

        public void onChatClosed(MessengerCore mitanix) {
        }

        public void onSendError(MessagingClient.ApiError error) {
        }
    }

    /** Get the device token */
    public String getDeviceToken() {
        // A null or empty token is filled from the chat client and then cached.
        if (this.deviceToken == null || this.deviceToken.equals("")) {
            this.deviceToken = this.config.chatClient.getDeviceToken();
        }

        return this.deviceToken;
    }

    /** Set the device token */
    public void setDeviceToken(String deviceToken) {
        // If not updating the token, don't set the state to dirty
        if (this.deviceToken != null && this.deviceToken.equals(deviceToken)) {
            // An unchanged token does not mark the state dirty or fire an event.
            this.deviceToken = deviceToken;
            return;
        }
        this.deviceToken = deviceToken;
        this.dirty = true;
        this.config.chatClient.getEvents().onDeviceTokenChanged(this);
        this.scheduleSave();
    }

    public interface NotificationRenderer {
        void show(Context ctx, String message);
    }

    static class SdkState {
        public String versionName;
        /**
         * The Package name of the currently running application
         */
        public String packageName;
        public ChatClient chatClient;
        /**
         * The API requester
         */
        public MessagingClient apiRequester;
        public Configuration configuration;
        /** Loads the attachments the chat screens open. */
        public final ChatClient.AttachmentLoader attachmentLoader = new ChatClient.AttachmentLoader(this);
        /** Window flags the host app asks for on the chat screens (0: none). */
        public int windowConfig;
        /** The requested orientation of the chat screens. */
        public int displaySetting = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        /** The SDK this state belongs to. */
        public MessengerCore core;
        /** Whether a failed message may be sent again from its menu. */
        public boolean retryEnabled = true;

        private SdkState() {
        }

        boolean isRetryEnabled() {
            return retryEnabled;
        }
    }

    /** count message listener */
    public interface MessageListener {
        void onCount(int newCount);

        void onError(MessagingClient.ApiError error);
    }

    /** listener for unread state changes */
    public interface UnreadStateListener {
        void onUnreadChanged(int count, boolean overlayVisible);
    }

    /**
     * Creates the callback of a sent message, which cancels the notification when done.
     */
    public ChatClient.SendCallback createNotifyCallback(NotificationManagerCompat notificationManager) {
        // Each call replaces the shared guard, so callbacks from earlier sends act on the newest
        // guard.
        this.callbackGuard = new RefreshTimer(new Runnable() {
            @Override
            public void run() {
                if (MessengerCore.this.callbackGuard != null) {
                    MessengerCore.this.callbackGuard.tick();
                }
            }
        });

        final ChatClient.SendCallback<Void> cb = new ChatClient.SendCallback<Void>() {
            @Override
            public void onStart() {
                MessengerCore.this.callbackGuard.start();
            }

            @Override
            public void onSuccess(Void unused) {
                if (MessengerCore.this.callbackGuard != null) {
                    MessengerCore.this.callbackGuard.stop();
                }

                // The same notification id as in show is cancelled once a send ends, whether it
                // succeeds, fails or is cancelled.
                if (notificationManager != null) {
                    notificationManager.cancel(5347);
                }
            }

            @Override
            public void onFinish() {
                if (notificationManager != null) {
                    notificationManager.cancel(5347);
                }
            }

            @Override
            public void onError(Message2 notifObject, MessagingClient.ApiError e) {
                if (MessengerCore.this.callbackGuard != null) {
                    MessengerCore.this.callbackGuard.stop();
                }

                final NotificationDelegate delegate = MessengerCore.getInstance().getNotificationDelegate();
                if (delegate != null) {
                    delegate.onError(e);
                }

                if (notificationManager != null) {
                    notificationManager.cancel(5347);
                }
            }
        };

        return cb;
    }

    /** leave quiet mode */
    void enableNotifications() {
        this.canNotify = true;
    }

    ChatFragment newThreadDisplay() {
        return new ChatFragment();
    }

    /**
     * Creates the thread list when threads are enabled, the chat otherwise
     * @return
     */
    public ChatBaseFragment createChatOrThread() {
        if (MessengerCore.threadEnabled) {
            return createOpenChat();
        }
        return new ChatFragment();
    }

    /**
     * Creates the thread list for the active thread
     * @return
     */
    ThreadListFragment createOpenChat() {
        ThreadListFragment openChat = new ThreadListFragment();
        openChat.setThreadUuid(activeThreadUuid);
        return openChat;
    }

    /**
     * Update the visibility of the open threads
     * @param val
     */
    public void setThreadNotificationsEnabled(final boolean val) {
        for (Object o : this.openThreads) {
            ((ChatFragment) o).onChatVisibilityChanged(val);
        }
    }

    /** enter quiet mode */
    void disableNotifications() {
        this.canNotify = false;
    }

    void addOpenThread(final ChatFragment thread, String threadUuid) {
        if (!this.openThreads.contains(thread)) {
            this.openThreads.add(thread);
        }
    }

    public void registerCountListener(final MessageListener listener) {
        ChatClient.CountCallback<Integer> cb = new ChatClient.CountCallback<Integer>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Integer newCount) {

                handleCount(newCount);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(MessagingClient.ApiError e) {
                listener.onError(e);
            }

            public void handleCount(Integer newCount) {
                listener.onCount(newCount);

            }
        };
        this.config.chatClient.fetchUnreadCount(cb);
    }

    /**
     * Add an open thread list
     * @param ci
     */
    void addOpenChat(final ThreadListFragment ci) {
        if (!this.openChats.contains(ci)) {
            this.openChats.add(ci);
        }
    }

    /**
     * Configure Mitanix bundle from client
     * @param deviceToken
     * @param apiKey
     * @param secure
     * @param secret
     * @param domain
     * @param host
     * @param sMessageContextInfo
     * @param sAuthenticationInfo
     * @param userIdentifier
     * @param messageUserName
     * @param company
     * @param email
     * @param firstName
     * @param lastName
     * @param homePhone
     * @param mobilePhone
     * @param jwt
     * @param defaultRoomUuid
     * @param threadEnabled
     * @param token
     * @param jwtKeyId
     * @param jwtSecret
     */
    public void configureAll(
            String deviceToken,
            String apiKey,
            boolean secure,
            String secret,
            String domain,
            String host,
            String sMessageContextInfo,
            String sAuthenticationInfo,
            String userIdentifier,
            String messageUserName,
            String company,
            String email,
            String firstName,
            String lastName,
            String homePhone,
            String mobilePhone,
            String jwt,
            String defaultRoomUuid,
            boolean threadEnabled,
            String token,
            String jwtKeyId,
            String jwtSecret
    ) {

        // An empty host selects the domain setter, and any other host selects the host setter, so
        // only one of the two is applied per call. Both setters validate their input and throw
        // IllegalArgumentException on a mismatch.
        if(host.isEmpty() == true){
            setDomainName(domain);
        }else{
            setHostName(host);
        }

        setDeviceToken(deviceToken);
        // The key given here is overwritten when a secret is supplied below, because setApiSecret
        // derives the key from the secret. The given key only survives when the secret is null or
        // empty.
        setApiKey(apiKey);
        setToken(token);
        setJwtSecret(jwtSecret);
        setJwtKeyId(jwtKeyId);

        if (secret != null && secret.length() > 0){
            setApiSecret(secret);
        }else{
            SdkLog.debugWithTag("Error", "Invalid apiSecret");
        }
        try {
            if (sMessageContextInfo != null ){
                if(!sMessageContextInfo.equals("")){
                    setMessageContext(new JSONObject(sMessageContextInfo));
                }
            }

            if (sAuthenticationInfo != null ){
                if(!sAuthenticationInfo.equals("")){
                    setAuthenticationInfo(new JSONObject(sAuthenticationInfo));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        setUserId(userIdentifier);
        setUserName(messageUserName);
        setCompany(company);
        setEmail(email);
        setFirstName(firstName);
        setLastName(lastName);
        setHomePhone(homePhone);
        setMobilePhone(mobilePhone);
        setSecure(secure);

        // The user setters above all clear cachedJwt, so this call never takes its early return. A
        // JWT whose claims are decoded then replaces the user fields just set, and absent claims
        // become null.
        setJwt(jwt);
        if( defaultRoomUuid != null)
            setActiveThreadUuid(defaultRoomUuid);

        // This is a static flag, so it affects notifiers and fragments created from now on.
        setThreadEnabled(threadEnabled);

    }

    public String getApiKey() {
        return this.apiKey;
    }

    public void sendMessage(String message) {
        sendMessageWithCallback(message, createNotifyCallback(null));
    }



    /**
     * Get the api secret
     *
     * @return The api secret
     */
    public String getApiSecret() {
        if (this.apiSecretBytes == null) {
            return null;
        }

        return CodecUtils.bytesToHex(this.apiSecretBytes);
    }

    /**
     * Messages that are empty after removing line breaks and trimming are dropped. For example,
     * "\n \n" is never sent. The cap measures the stripped text but cuts the original, so line
     * breaks count toward the 1000 characters kept. A 1200-character text is cut to its first 1000
     * characters, breaks included.
     */
    public void sendMessageWithCallback(String message, ChatClient.SendCallback callback) {
        //text without line breaks
        String stringTest = message.replaceAll("\\r|\\n", "").trim();
        if (stringTest.equals("")) {
            return;
        }
        NotificationDelegate delegate = MessengerCore.getInstance().getNotificationDelegate();
        if (delegate != null) {
            delegate.onCancel();
        }
        //Cap the message to 1000 characters.
        message = stringTest.length() > 1000 ? message.substring(0, 1000) : message;
        MessengerCore.instance.config.apiRequester.setState(2);

        //transform the message to a UTF8 string.
        String data = null;
        try {
            // Encodes with the platform default charset and decodes as UTF-8. data stays null only
            // if UTF-8 is unsupported.
            data = new String(message.getBytes(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // With threads on, the message goes to the active thread uuid.
        if (threadEnabled) {
            //When thread is enabled, we send to the active thread.
            MessengerCore.instance.config.chatClient.sendThreadMessage(data, false, activeThreadUuid, callback);
        } else {
            MessengerCore.instance.config.chatClient.sendMessage(data, null, null, null, callback, false);
        }
    }

    /**
     * Get user-defined authentication info set with the setter
     *
     * @return The authentication info
     */
    public JSONObject getAuthenticationInfo() {
        return this.extraInfo;
    }

    /**
     * Set user-defined authentication info for this messaging session.
     *
     * @param uInfo UserInfo object to set.
     *
     * @pre the input objects' keys does not contain periods and $
     * @post sets the class JSON object to the input object.
     */
    public void setAuthenticationInfo(JSONObject uInfo) {
        this.extraInfo = uInfo;
        this.validateKeys("authenticationInfo", uInfo);
        // The "extra" field goes into the JWT payload, so the cached token is rebuilt.
        this.cachedJwt = null;
        this.dirty = true;
        this.config.chatClient.getEvents().onAuthenticationInfoChanged(this);
        this.scheduleSave();
    }

    /**
     * Get the company
     *
     * @return The company
     */
    public String getCompany() {
        if (this.company == null) {
            this.company = "";
        }

        return this.company;
    }

    /**
     * Set the company associated with a messaging user.
     *
     * @param company The company
     */
    public void setCompany(String company) {
        this.company = company;
        this.markDirtyAndSchedule();
    }

    /**
     * Get the secure flag
     *
     * @return The secure flag
     */
    public boolean isSecure() {
        return this.secure;
    }

    /**
     * Set the secure flag
     *
     * @param secure The secure
     */
    public void setSecure(boolean secure) {
        this.secure = secure;
        this.config.chatClient.getEvents().onSecureChanged(this);
    }



    SdkState getConfig() {
        return config;
    }

    NotificationDelegate getNotificationDelegate() {
        return notificationDelegate;
    }

    public void setNotificationDelegate(NotificationDelegate notificationDelegate) {
        this.notificationDelegate = notificationDelegate;
    }
}
