/*
 * Builds the survey broadcast action name from the full-mode kernel's package name, and reads
 * SurveyInfo from a received intent.
 */
package app.monitor;

import android.content.Intent;

import app.kpi.mode.CollectionMode;

import androidx.core.content.IntentCompat;

import survey.SurveyInfo;

public abstract class SurveyIntents
{
    public static String getSurveyAction()
    {
        StringBuilder sb = new StringBuilder();
        // Appends a fixed suffix to the package name, so a package "p.q" gives
        // "p.q.BROADCAST_SURVEY_SLM".
        sb.append(ConfigurationManager2.getInstance()
                .getKernel(CollectionMode.FULL)
                .getPackageName()).append(".BROADCAST_SURVEY_SLM");
        return sb.toString();
    }

    public static SurveyInfo extractSurveyInfo(Intent intent)
    {
        // Returns null for a null intent or one without extras. IntentCompat also returns null
        // when "survey_infos" is absent or is not a SurveyInfo.
        if (intent != null && intent.getExtras() != null)
        {
            return IntentCompat.getSerializableExtra(intent, "survey_infos", SurveyInfo.class);
        }

        return null;
    }
}
