package com.welvelia.android.selfcare;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.IdResources;
import app.LayoutResources;

import brand.Brand;

import connection.ConnectionChecker;

import flavor.AppConfig;

import listener.StarterListener;

import org.slf4j.LoggerFactory;

import starter.StarterFragment;

/**
 * Splashscreen that uses the connection checker in order to
 * change behaviour in case of authentication (red)
 */
public abstract class SelfcareStarterActivity extends AppCompatActivity implements StarterListener {

    static {
        LoggerFactory.getLogger(SelfcareStarterActivity.class);
    }

    private ConnectionChecker connectionChecker;

    /**
     * Only TIMEOUT and OK lead anywhere, and a timeout is handled like a successful check. Any
     * other status leaves the splash on screen. The isFinishing check avoids navigating again once
     * the activity is leaving.
     */
    ConnectionChecker.Listener listener = new ConnectionChecker.Listener() {
        @Override
        public void onResult(ConnectionChecker.Status status, boolean isAuthenticated) {

            switch (status) {
                case TIMEOUT:
                case OK:
                    if (!isFinishing()) {

                        if (isAuthenticated) {

                            // An authenticated user of one brand goes straight to the main screen.
                            // For the other brand a StarterFragment replaces the content. Any
                            // other brand does nothing here.
                            if (AppConfig.brand == Brand.SFR_MON_COMPTE) {
                                openMainActivity();
                            } else if (AppConfig.brand == Brand.RED_ET_MOI) {
                                getSupportFragmentManager()
                                        .m()
                                        .b(android.R.id.content, StarterFragment.newInstance(getStartMode(), true))
                                        .k();
                            }
                        } else {
                            openMainActivity();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The data URI of the launching intent is forwarded to the target. The splash finishes so it
     * does not stay in the back stack.
     */
    protected void openMainActivity() {

        final Intent i = new Intent(this, getTargetActivity());
        i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        i.setData(getIntent().getData());

        startActivity(i);
        finish();
    }

    /**
     * Callback triggered when device configuration is changed<br/>
     *
     * @param newConfig new device configuration
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * On create event on splashscreen activity
     *
     * @param savedInstanceState bundle saved instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.activity_splash);

        final View layout = findViewById(IdResources.splash_layout);
        layout.setVisibility(View.VISIBLE);
        layout.setBackgroundResource(getBackgroundRes());

        final ImageView imgLogo = (ImageView) this.findViewById(IdResources.splash_logo);
        // A resource id of 0 or less hides the image instead of setting it.
        if (getLogoRes() > 0) {
            imgLogo.setImageResource(getLogoRes());
            imgLogo.setVisibility(View.VISIBLE);
        } else {
            imgLogo.setVisibility(View.GONE);
        }

        final ImageView imgBotton = (ImageView) findViewById(IdResources.splash_footer);
        if (getFooterRes() > 0) {
            imgBotton.setImageResource(getFooterRes());
            imgBotton.setVisibility(View.VISIBLE);
        } else {
            imgBotton.setVisibility(View.GONE);
        }

    }

    /**
     * On destroy even of splashscreen activity
     * finalize resources if needed
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        connectionChecker.stop();
    }

    /**
     * On start event on splashscreen activity<br/>
     * Initialize connection checker and launch callback
     */
    @Override
    protected void onStart() {

        super.onStart();

        // A new checker is created every time the activity starts, so the check runs again each
        // time the splash becomes visible.
        if (connectionChecker != null) {
            connectionChecker.stop();
        }
        connectionChecker = new ConnectionChecker((SelfcareApplication) getApplication(), listener, 1000, 5000);
        connectionChecker.start();
    }

    /**
     * Called while connection check ends
     *
     * @param isAuthenticated true when user authenticated, false else
     * @param isOffer         true when user has an offer, false else
     */
    @Override
    public void onCheckCompleted(boolean isAuthenticated, boolean isOffer) {
        // The main screen is opened whatever the authentication and offer flags are.
        openMainActivity();
    }

    /**
     * Provide the target activity to open after connection checker process<br/>
     *
     * @return target activity class
     */
    protected abstract Class getTargetActivity();

    /**
     * Provide the target splashscreen background<br/>
     *
     * @return resources id to identify background
     */
    protected abstract int getBackgroundRes();

    /**
     * Provide the target splashscreen main logo drawable<br/>
     *
     * @return resources id to identify drawable, 0 or less to hide it
     */
    protected abstract int getLogoRes();

    /**
     * Provide the target splashscreen footer drawable
     *
     * @return resources id to identify drawable, 0 or less to hide it
     */
    protected abstract int getFooterRes();

    /**
     * Defines behaviour in case of redirection to starter fragment
     *
     * @return starter fragment connection data {@link StarterFragment}
     */
    protected abstract int getStartMode();
}
