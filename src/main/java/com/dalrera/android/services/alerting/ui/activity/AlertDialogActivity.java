/*
 * Shows an alert inside a dialog-styled activity. Each start reads the alert data from the current
 * intent and closes the activity if there is none. Otherwise it places an AlertFragment built from
 * that intent into the fragment container once, then passes the data to onAlertData. onNewIntent
 * swaps the intent and clears fragmentAdded, so the next onStart replaces the fragment with one
 * for the new alert.
 */
package com.dalrera.android.services.alerting.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.dalrera.android.services.alerting.ip.AlertData;
import com.dalrera.android.services.alerting.service.AlertService;
import com.dalrera.android.services.alerting.ui.AlertingIds;
import com.dalrera.android.services.alerting.ui.AlertingLayouts;

import alertfragment.AlertFragment;
import org.slf4j.LoggerFactory;
import org.slf4j.Logger;

/**
 * Default implementation of an Alert Dialog
 */
public class AlertDialogActivity extends AppCompatActivity {

    private static final Logger LOGGER = LoggerFactory.getLogger(AlertDialogActivity.class);

    /**
     * True once a fragment for the current intent has been committed, so later starts with the
     * same intent do not replace it again.
     */
    private boolean fragmentAdded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AlertingLayouts.alertDialog);
        fragmentAdded = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        fragmentAdded = false;
    }

    @Override
    protected void onStart() {
        super.onStart();

        AlertData alertData = AlertService.getAlertData(getIntent());

        if (alertData == null) {
            finish();
            return;
        }

        // If the layout has no container, no fragment is added and the flag stays false, so every
        // following start tries again.
        if (!fragmentAdded) {
            int fragmentContainerId = AlertingIds.fragmentContainer;
            if (findViewById(fragmentContainerId) != null) {
                AlertFragment fragment = AlertFragment.newInstance(getIntent());
                // commitAllowingStateLoss does not throw when the activity state was already
                // saved, but the transaction may then be lost on restore.
                getSupportFragmentManager().beginTransaction().replace(fragmentContainerId, fragment).commitAllowingStateLoss();

                fragmentAdded = true;
            }
        }

        onAlertData(alertData);
    }

    /**
     * Subclass hook, called at the end of each onStart that found alert data, whether or not a
     * fragment was added this time; the default does nothing.
     */
    protected void onAlertData(@NonNull AlertData alertData) {

    }
}
