/*
 * Hosts the thread list screen. onCreate counts the open instance, reads the launching Intent to
 * obtain and configure a MessengerCore, then adds a ThreadListFragment created by that controller
 * and styles the toolbar. The controller is kept in a retained fragment so a recreated activity
 * reuses it, and the thread fragment is looked up by tag so it is only created on first launch.
 * Toolbar title visibility and text come from optional app resources looked up by name.
 * openActivityCount rises in onCreate and falls in onDestroy, so other code can tell how many of
 * these screens exist.
 */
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
 * Activity wrapping a {@link ThreadListFragment}
 */
public class ThreadsListActivity
        extends AppCompatActivity
        implements ActivityCompat.OnRequestPermissionsResultCallback {


    /**
     * Public and static so other code can read how many instances are between onCreate and
     * onDestroy; atomic so increments and decrements from different instances are not lost.
     */
    public static final AtomicInteger openActivityCount = new AtomicInteger(0);


    private ThreadListFragment threadFragment;

    private MessengerCore chatController;

    private Toolbar toolbar;

    private void incrementOpenCount() {

        openActivityCount.incrementAndGet();
    }

    private void decrementOpenCount() {

        openActivityCount.decrementAndGet();
    }



    /**
     * Looks up the bool "mitanix_toolbar_display_title" by name so the host app may define it or
     * not; an id of 0 means undefined and the title is shown. When the bool is false the title is
     * hidden and nothing else is set.
     */
    private void setupToolbar(Toolbar toolbar) {


        ViewUtils.styleToolbar(this, toolbar);

        int titleStringResId =
                this.getResources()
                        .getIdentifier(
                                "mitanix_toolbar_display_title",
                                "bool",
                                this.getPackageName()
                        );


    if (titleStringResId != 0 && !getResources().getBoolean(titleStringResId)) {
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        return;
    }
        this.getSupportActionBar().setDisplayShowTitleEnabled(true);

        // The title string is optional too; if "rc_threads_title" is not defined the action bar
        // keeps its default title.
        int titleResId =
                this.getResources()
                        .getIdentifier(
                                "rc_threads_title",
                                "string",
                                this.getPackageName()
                        );
        if (titleResId != 0) {
            this.getSupportActionBar().setTitle(this.getString(titleResId));

            if (ChatBaseFragment.getCurrentTheme() != null && ChatBaseFragment.getCurrentTheme().titleTypeface != null) {
                // The title view is taken as the toolbar's child at index 1, so the custom
                // typeface only lands on the title while that child order holds.
                AppCompatTextView textView  = (AppCompatTextView) toolbar.getChildAt(1);
                textView.setTypeface(ChatBaseFragment.getCurrentTheme().titleTypeface);
            }
        }


    }

    /**
     * Called only when the activity handles configuration changes itself; the new orientation is
     * passed on to the thread fragment.
     */
    @Override
    public void onConfigurationChanged(
            android.content.res.Configuration newConfig
    ) {
        super.onConfigurationChanged(newConfig);
        if (threadFragment != null) {
            threadFragment.onOrientationChanged(newConfig.orientation);
        }
    }


    /**
     * Reads credentials and settings from the Intent extras, takes the controller from the
     * retained fragment (creating it through MessengerCore.getOrCreate the first time) and
     * configures it.
     */
    private void readIntentAndInitChat() {
        // headerTokensNull is true when "mitanix_api_secret" is missing or empty.
        boolean headerTokensNull = true, userJwtTokenNull = true;

        if(getIntent().getStringExtra("mitanix_api_secret") == null || getIntent().getStringExtra("mitanix_api_secret").isEmpty()){
            headerTokensNull = true;
        }else{
            headerTokensNull = false;
        }


        // True presence of any one of rc_token, rc_jwtKeyId or rc_jwtSecret is enough; for example
        // only a non-empty rc_jwtKeyId makes userJwtTokenNull false.
        if((getIntent().getStringExtra("rc_token") != null && !(getIntent().getStringExtra("rc_token").isEmpty())) ||
                (getIntent().getStringExtra("rc_jwtKeyId") != null && !getIntent().getStringExtra("rc_jwtKeyId").isEmpty()) ||
                (getIntent().getStringExtra("rc_jwtSecret") != null && !getIntent().getStringExtra("rc_jwtSecret").isEmpty())){
            userJwtTokenNull = false;
        }else{
            userJwtTokenNull = true;
        }


        // An expired JWT closes the screen unless both credential sets are present
        if(getIntent().getStringExtra("mitanix_jwt") != null && !(JwtUtils.isValid(getIntent().getStringExtra("mitanix_jwt")))) {
            SdkLog.debugWithTag("Error", "Expired signature");
            // The screen is left through the normal back handling when no parent activity is
            // declared, or by navigating up to the declared parent; in both cases the rest of this
            // method still runs.
            if(headerTokensNull || userJwtTokenNull){
                if (NavUtils.getParentActivityName(this) == null) {
                    onBackPressed();
                } else {
                    NavUtils.navigateUpFromSameTask(this);
                }
            }

        }

        FragmentManager fragmentManager = this.getSupportFragmentManager();
        RetainedFragment retainedFragment =
                (RetainedFragment) fragmentManager
                        .findFragmentByTag("mitanix_chat_activity_retained_fragment");
        // The controller lives in the retained fragment's state so recreation reuses it;
        // MessengerCore.getOrCreate is called only while that state is null.
        if (retainedFragment == null) {
            retainedFragment = new RetainedFragment();
            fragmentManager
                    .beginTransaction()
                    .add(
                            retainedFragment,
                            "mitanix_chat_activity_retained_fragment"
                    )
                    .commit();
        }

        if (retainedFragment.getState() == null) {
            MessengerCore controller = MessengerCore.getOrCreate(this);
            retainedFragment.setState(controller);
        }
        this.chatController = (MessengerCore) retainedFragment.getState();

        {
            // The chat is configured only when a "mitanix_jwt" value is present.
            if(this.getIntent().hasExtra("mitanix_jwt") && this.getIntent().getStringExtra("mitanix_jwt") != null){
                // Arguments are positional, so their order here must match configureAll's
                // parameters; rc_threadUuid is passed as null when absent, and both boolean extras
                // default to false.
                this.chatController.configureAll(
                        this.getIntent().getStringExtra("mitanix_device_token"),
                        this.getIntent().getStringExtra("mitanix_api_key"),
                        this.getIntent().getBooleanExtra("mitanix_debug", false),
                        this.getIntent().getStringExtra("mitanix_api_secret"),
                        this
                                .getIntent()
                                .getStringExtra("mitanix_domain_name"),
                        this
                                .getIntent()
                                .getStringExtra("mitanix_host_name"),
                        this
                                .getIntent().getStringExtra("mitanix_messageContext_info"),
                        this
                                .getIntent().getStringExtra("mitanix_authentication_info"),
                        this
                                .getIntent()
                                .getStringExtra("mitanix_user_identifier"),
                        this
                                .getIntent()
                                .getStringExtra("mitanix_user_name"),
                        this
                                .getIntent().getStringExtra("rc_company"),
                        this
                                .getIntent().getStringExtra("rc_email"),
                        this
                                .getIntent().getStringExtra("rc_firstname"),
                        this
                                .getIntent().getStringExtra("rc_lastname"),
                        this
                                .getIntent().getStringExtra("rc_home_phone"),
                        this
                                .getIntent().getStringExtra("rc_mobile_phone"),
                        this
                                .getIntent().getStringExtra("mitanix_jwt"),
                        this.getIntent().hasExtra("rc_threadUuid")   == true ? this.getIntent().getStringExtra("rc_threadUuid") : null,
                        this
                                .getIntent().getBooleanExtra("rc_threadEnabled", false),
                        this
                                .getIntent().getStringExtra("rc_token"),
                        this
                                .getIntent().getStringExtra("rc_jwtKeyId"),
                        this
                                .getIntent().getStringExtra("rc_jwtSecret")
                );
            }
        }
    }



    /**
     * Loads default theme values from resources, registers the theme as a listener on
     * MessengerCore.getInstance(), colours the toolbar title and then calls release on the theme.
     * It needs toolbar to be set, so onCreate calls it after findViewById.
     */
    private void applyTheme() {
        ChatBaseFragment.DialogTheme sdkTheme = ChatBaseFragment.getCurrentTheme();
        sdkTheme.loadDefaults(
                this.getApplicationContext(),
                this.getResources()
        );
        MessengerCore.getInstance().registerListener(sdkTheme);


        toolbar.setTitleTextColor(sdkTheme.titleColor);
        sdkTheme.release();
    }



    /**
     * An open ChatFragment gets the back press first; when it consumes it, the up arrow is shown
     * again once its sheet is collapsed. Otherwise the default handling runs.
     */
    @Override
    public void onBackPressed() {
        if (
                this.getSupportFragmentManager().findFragmentById(IdRes.fragmentContainer) instanceof ChatFragment &&
                ((ChatFragment) this.getSupportFragmentManager().findFragmentByTag("mitanix_activity_chat_fragment"))
                        .onBackPressed()
        ) {
            ChatFragment chatFragment = (ChatFragment) this.getSupportFragmentManager().findFragmentByTag("mitanix_activity_chat_fragment");
            // Without the action bar (addActionBar false) there is no up arrow to show.
            if(chatFragment.isSheetCollapsed() && this.getSupportActionBar() != null) {
                this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

            return;
        }
        super.onBackPressed();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Counted first so that the decrement in onDestroy pairs with it.
        this.incrementOpenCount();


        setContentView(LayoutRes.activityThreadsList);


        // Must run before the display setting below, which reads chatController.config.
        this.readIntentAndInitChat();


        ViewUtils.applyDisplaySetting(
                this,
                this.chatController.config.displaySetting
        );


        this.threadFragment =
                (ThreadListFragment) this.getSupportFragmentManager()
                        .findFragmentByTag("mitanix_activity_thread_fragment");
        // Only on first creation, since the fragment manager restores the tagged fragment after
        // recreation. threadUuidFromNotif is forwarded both as an argument and through
        // setThreadUuid, and fromThreadActivity marks the fragment as hosted by this activity.
        if (this.threadFragment == null) {
            this.threadFragment = this.chatController.createOpenChat();
            threadFragment.setChatUserVisibleHint(Boolean.FALSE);
            Bundle bundle = new Bundle();
            if (this.getIntent().getExtras() != null
                    && this.getIntent().hasExtra("threadUuidFromNotif")) {
                bundle.putString("threadUuidFromNotif", this.getIntent().getStringExtra("threadUuidFromNotif"));
                this.threadFragment.setThreadUuid(getIntent().getStringExtra("threadUuidFromNotif"));
            }
            bundle.putBoolean("fromThreadActivity", true);
            this.threadFragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction =
                    this.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(
                    IdRes.fragmentContainer,
                    this.threadFragment,
                    "mitanix_activity_thread_fragment"
            );
            fragmentTransaction.commit();
        }


        // The theme is applied even when the toolbar is hidden below.
        this.toolbar = (Toolbar) this.findViewById(IdRes.toolbar);
        this.applyTheme();


        // The toolbar is shown by default; only an explicit addActionBar of false hides it and
        // skips the action bar, title setup and status bar colour.
        if (this.getIntent().getExtras() != null
                && this.getIntent().getExtras().containsKey("addActionBar")
                && !this.getIntent().getExtras().getBoolean("addActionBar")) {
            this.toolbar.setVisibility(View.GONE);
            return;
        }


        // setSupportActionBar has to come before setupToolbar, which calls getSupportActionBar.
        this.setSupportActionBar(this.toolbar);

        this.setupToolbar(this.toolbar);

        ViewUtils.applyStatusBarColor(
                this,
                ChatBaseFragment.getCurrentTheme().statusBarColor
        );
    }



    /**
     * Decrements the count raised in onCreate and drops the fragment reference.
     */
    @Override
    protected void onDestroy() {
        this.decrementOpenCount();
        this.threadFragment = null;
        super.onDestroy();
    }
}
