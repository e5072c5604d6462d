/*
 * Runs queued background work, choosing what to do from each intent's action string and calling
 * the data manager from CoreSfr.getComponent(). A splash-settings job fans out into one picture
 * job per language, orientation and image index; each carries the settings and a WsSplashPicture
 * in its extras. A picture job hands both to saveSplashPicture, while the application and
 * more-info actions call their data manager updates directly. Any exception thrown by the work is
 * swallowed, so a failed job ends quietly.
 */
package com.dalrera.android.services.core.sfr.service;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.CommonJobIntentService;
import androidx.core.app.JobIntentService;

import com.dalrera.android.services.core.sfr.internal.data.cdn.WsSplashPicture;
import com.dalrera.android.services.core.sfr.internal.data.cdn.WsSplashSettingsData;

import java.util.List;

import coresfr.CoreSfr;
import org.slf4j.LoggerFactory;

public class CoreSfrJobService extends CommonJobIntentService {

    static {
        LoggerFactory.getLogger(CoreSfrJobService.class);
    }

    public static void enqueueJob(Context context, Intent intent, int daysToLiveInMillis) {
        // The third argument of enqueueWork is the job id, so it is the passed value plus 3; with
        // the default interval of 2000 every picture job gets id 2003 and shares that id.
        JobIntentService.enqueueWork(context, CoreSfrJobService.class, daysToLiveInMillis + 3, intent);
    }

    /**
     * Enqueue Job for all pictures of splash screen.
     */
    private void enqueueSplashPictures(final int intervalBetweenJob) {

        // If no splash settings are stored, nothing is queued.
        WsSplashSettingsData wsSplashSettingsData = CoreSfr.getComponent().getDataManager().getSplashSettings();
        if (wsSplashSettingsData != null) {
            int splashVersionCode = wsSplashSettingsData.getSplashVersionInt();
            // Queues one job per language, orientation and image index; for example, 2 languages,
            // 2 orientations and 3 images give 12 jobs.
            for (String language : wsSplashSettingsData.getLanguage()) {
                for (String orientation : wsSplashSettingsData.getOrientation()) {
                    List<String> images = wsSplashSettingsData.getImages();
                    for (int i = 0; i < images.size(); i++) {

                        Intent job = new Intent(getApplicationContext(), CoreSfrJobService.class);
                        job.setAction("com.dalrera.android.services.core.sfr.splash.picture");

                        job.putExtra("sjs_bkp_ss", wsSplashSettingsData);
                        // The loop index i becomes the picture's image index, next to the version
                        // code, language and orientation of this iteration.
                        job.putExtra("sjs_bkp_sp", new WsSplashPicture(splashVersionCode, i, language, orientation));

                        enqueueJob(getApplicationContext(), job, intervalBetweenJob);
                    }
                }
            }
        }
    }

    // ------------- JobIntentService -------------

    @Override
    protected void onHandleWork(Intent intent) {

        String action = intent.getAction();

        // Intents with no action are ignored, and actions that match no case fall through the
        // switch and do nothing.
        if (action != null) {
            try {

                switch (action) {
                    case "com.dalrera.android.services.core.sfr.splash.settings": {
                        // The interval extra falls back to 2000 when it is absent.
                        enqueueSplashPictures(intent.getIntExtra("sjs_bki_jis", 2000));
                        break;
                    }

                    case "com.dalrera.android.services.core.sfr.splash.picture": {
                        WsSplashSettingsData splashSettingsData = intent.getParcelableExtra("sjs_bkp_ss");
                        WsSplashPicture wsDataProvider = intent.getParcelableExtra("sjs_bkp_sp");
                        // The picture is saved only when both parcelable extras were read back.
                        if (splashSettingsData != null && wsDataProvider != null) {
                            CoreSfr.getComponent().getDataManager().saveSplashPicture(splashSettingsData, wsDataProvider);
                        }
                        break;
                    }

                    case "com.dalrera.android.services.core.sfr.application": {
                        CoreSfr.getComponent().getDataManager().updateApplication();
                        break;
                    }

                    case "com.dalrera.android.services.core.sfr.more_info.settings": {
                        CoreSfr.getComponent().getDataManager().updateMoreInfo(false);
                        break;
                    }
                }
            } catch (Exception e) {
                // failures of a background job are ignored
            }
        }
    }
}
