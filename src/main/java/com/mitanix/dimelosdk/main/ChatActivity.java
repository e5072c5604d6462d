package com.mitanix.dimelosdk.main;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NavUtils;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.concurrent.atomic.AtomicInteger;

import app.media.RetainedFragment;
import app.media.SdkLog;

import resources.IdRes;
import resources.LayoutRes;

import util.JwtUtils;
import util.ViewUtils;

/**
 * A convenience activity that encapsulates a {@link com.mitanix.dimelosdk.main.ChatFragment}.
 * The {@link ChatActivity} will resume a conversation based on an explicitly bundled configuration
 * @see com.mitanix.dimelosdk.main.ChatFragment
 * \internal
 *
 */
public class ChatActivity extends AppCompatActivity
        implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Counts ChatActivity instances between onCreate and onDestroy across the whole process. A
     * configuration change decrements it and then increments it again.
     */
    public static final AtomicInteger activeCount = new AtomicInteger(0);


    private Toolbar toolbar;
    MessengerCore chatController;
    private ChatFragment chatFragment;

    private void incrementActiveCount() {
        activeCount.incrementAndGet();
    }

    private void decrementActiveCount() {
        activeCount.decrementAndGet();
    }

    /**
     * Reads chatFragment's theme, so it must run after chatFragment is assigned in onCreate.
     */
    private void setupToolbar(Toolbar toolbar){
        // set the toolbar style/theme
        ViewUtils.styleToolbar(this, toolbar);

        // A missing bool resource (identifier 0) keeps the title shown; only an explicit false
        // hides it.
        int showTitleResId = this.getResources().getIdentifier("mitanix_toolbar_display_title", "bool", this.getPackageName());
        if(showTitleResId != 0 && !this.getResources().getBoolean(showTitleResId)){
            this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        } else {
            this.getSupportActionBar().setDisplayShowTitleEnabled(true);
            // set the toolbar title
            int titleResId = this.getResources().getIdentifier("mitanix_toolbar_title", "string",
                    this.getPackageName());
            if (titleResId != 0) {
                this.getSupportActionBar().setTitle(this.getString(titleResId));

                // set the toolbar font
                if (this.chatFragment.getDialogTheme() != null && this.chatFragment.getDialogTheme().titleFont != null) {
                    ((AppCompatTextView) toolbar.getChildAt(1)).setTypeface(this.chatFragment.getDialogTheme().titleFont);
                }
            }
        }
    }

    /**
     * Leaves the activity if the bundled JWT is expired and the credentials are incomplete,
     * then gets the chat controller from the retained fragment and configures it with the bundled data.
     */
    private void initChatState() {
        // hasInvalidConf is set when the api secret is missing or empty. hasNoRcCredentials stays
        // true only when rc_token, rc_jwtKeyId and rc_jwtSecret are all missing or empty.
        boolean hasInvalidConf = false;
        boolean hasNoRcCredentials = true;
        if (this.getIntent().getStringExtra("mitanix_api_secret") == null ||
                this.getIntent().getStringExtra("mitanix_api_secret").isEmpty()){
            hasInvalidConf = true;
        }
        if (!(this.getIntent().getStringExtra("rc_token") == null || this.getIntent().getStringExtra("rc_token").isEmpty())
                || !(this.getIntent().getStringExtra("rc_jwtKeyId") == null || this.getIntent().getStringExtra("rc_jwtKeyId").isEmpty())
                ||  !(this.getIntent().getStringExtra("rc_jwtSecret") == null || this.getIntent().getStringExtra("rc_jwtSecret").isEmpty())){
            hasNoRcCredentials = false;
        }

        // Leaves only when a JWT is present but invalid and either the secret or the RC
        // credentials are missing. The method does not return afterwards, so the setup below still
        // runs.
        if(this.getIntent().getStringExtra("mitanix_jwt") != null &&
                !JwtUtils.isValid(this.getIntent().getStringExtra("mitanix_jwt"))){
            SdkLog.debugWithTag("Error", "Expired signature");
            if(hasInvalidConf || hasNoRcCredentials) {
                // With no parent activity declared, back navigation is used instead of navigating
                // up.
                if (NavUtils.getParentActivityName(this) == null){
                    this.onBackPressed();
                } else {
                    NavUtils.navigateUpFromSameTask(this);
                }
            }
        }
        // get the support fragment manager
        FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        // get the current retained fragment
        RetainedFragment retainedFragment = (RetainedFragment) supportFragmentManager.findFragmentByTag("mitanix_chat_activity_retained_fragment");
        // if there is no retained fragment,
        if (retainedFragment == null) {
            // then create it
            retainedFragment = new RetainedFragment();
            // and register it in the fragment manager as the retained fragment (activity restart)
            supportFragmentManager.beginTransaction().add(retainedFragment, "mitanix_chat_activity_retained_fragment").commit();
        }
        // get the state of the retained fragment (might be null)
        if (retainedFragment.getState() == null) {
            // if its state is null, initialize it with the MessengerCore
            retainedFragment.setState(MessengerCore.getOrCreate(this));
        }
        // set the current controller
        this.chatController = (MessengerCore) retainedFragment.getState();

        // if a JWT was specified into the intent extras
        if (this.getIntent().hasExtra("mitanix_jwt") && this.getIntent().getStringExtra("mitanix_jwt") != null){
            // then configure the current chat controller
            this.chatController.configureAll(
                    this.getIntent().getStringExtra("mitanix_device_token"),
                    this.getIntent().getStringExtra("mitanix_api_key"),
                    this.getIntent().getBooleanExtra("mitanix_debug", false),
                    this.getIntent().getStringExtra("mitanix_api_secret"),
                    this.getIntent().getStringExtra("mitanix_domain_name"),
                    this.getIntent().getStringExtra("mitanix_host_name"),
                    this.getIntent().getStringExtra("mitanix_messageContext_info"),
                    this.getIntent().getStringExtra("mitanix_authentication_info"),
                    this.getIntent().getStringExtra("mitanix_user_identifier"),
                    this.getIntent().getStringExtra("mitanix_user_name"),
                    this.getIntent().getStringExtra("rc_company"),
                    this.getIntent().getStringExtra("rc_email"),
                    this.getIntent().getStringExtra("rc_firstname"),
                    this.getIntent().getStringExtra("rc_lastname"),
                    this.getIntent().getStringExtra("rc_home_phone"),
                    this.getIntent().getStringExtra("rc_mobile_phone"),
                    this.getIntent().getStringExtra("mitanix_jwt"),
                    null,
                    false,
                    this.getIntent().getStringExtra("rc_token"),
                    this.getIntent().getStringExtra("rc_jwtKeyId"),
                    this.getIntent().getStringExtra("rc_jwtSecret")
                    );
        }
    }

    /**
     * Must run after chatFragment and toolbar are assigned. The title color is read between load
     * and release.
     */
    private void applyTheme() {
        // set chat style
        ChatBaseFragment.DialogTheme theme = this.chatFragment.getDialogTheme();
        theme.loadDefaults(this.getApplicationContext(), this.getResources());
        // register the chat style
        MessengerCore.getInstance().registerListener(theme);
        // set the toolbar title color
        toolbar.setTitleTextColor(theme.titleColor);
        theme.release();
    }

    @Override
    public void onBackPressed() {
        // the fragment isn't created yet while the chat state is initialized
        if (this.chatFragment != null && this.chatFragment.onBackPressed()) {
            // A true result from the fragment means it consumed the back press.
            return;
        }

        super.onBackPressed();
    }

    /**
     * \internal
     * Called when the activity is first created. Loads the default layout and displays this chatFragment.
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Incremented first; paired with the decrement in onDestroy.
        this.incrementActiveCount();

        this.setContentView(LayoutRes.activity_chat);

        // Must precede fragment creation, because it sets chatController, on which
        // newThreadDisplay is called. It may also already have navigated away.
        this.initChatState();

        ViewUtils.applyWindowConfig(this,
                MessengerCore.getInstance().config.windowConfig);

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // Reuses the fragment the manager restored after recreation, so no second one is added
        // under the same tag.
        this.chatFragment =
                (ChatFragment) supportFragmentManager.findFragmentByTag
                        ("mitanix_activity_chat_fragment");

        // if the chatFragment is null
        if (this.chatFragment == null)
        {
            // create it
            this.chatFragment = chatController.newThreadDisplay();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.add(IdRes.chat_fragment_container, this.chatFragment, "mitanix_activity_chat_fragment");
            transaction.commit(); // commit the transation
        }

        // Assigned before applyTheme, which sets its title color.
        this.toolbar = (Toolbar) this.findViewById(IdRes.toolbar);
        applyTheme();

        // if the action bar isn't wanted
        if (this.getIntent().getExtras() != null
                && this.getIntent().getExtras().containsKey("addActionBar")
                && !this.getIntent().getExtras().getBoolean("addActionBar")){
            // remove the toolbar
            this.toolbar.setVisibility(View.GONE);
        }
        else
        {
            // Reached when addActionBar is absent or true; only an explicit false hides the
            // toolbar. setSupportActionBar must precede setupToolbar, which reads
            // getSupportActionBar().
            setSupportActionBar(toolbar);
            setupToolbar(toolbar);
            ViewUtils.tintBackButton(this, this.chatFragment.getDialogTheme().backItemTintColor);
        }
    }

    /**
     * \internal
     * Called when the activity is shutdown. Frees the chatFragment.
     */
    @Override
    protected void onDestroy()
    {
        // Mirrors the increment in onCreate.
        decrementActiveCount();
        // Cleared so that onBackPressed falls through to the default handling from here on.
        this.chatFragment = null;
        super.onDestroy();
    }
}
