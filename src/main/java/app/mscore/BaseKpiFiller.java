package app.mscore;

import android.net.Uri;

import app.monitor.ParsedRecord;
import app.monitor.ProbeConfig;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

/**
 * What the fillers of an mSCORE engine record share: the mean opinion score from the engine's
 * score, a percentage to a given number of decimals, a custom field and the result page's URL.
 */
public abstract class BaseKpiFiller {

    /**
     * The engine's score is the E-model's transmission rating R (a scoring probe runs for its
     * "emodel_duration"); the MOS is the one ITU-T G.107 (Annex B) derives from R: 1 below 0, 4.5
     * above 100, else 1 + 0.035R + R(R - 60)(100 - R)7e-6.
     */
    protected float toMosScore(float rating) {
        if (rating < 0) {
            return 1f;
        }
        if (rating > 100) {
            return 4.5f;
        }
        return (float) (1 + 0.035 * rating + rating * (rating - 60) * (100 - rating) * 7e-6);
    }

    /**
     * The percentage with that many decimals (half up); null stays null.
     */
    protected Double scalePercent(Double percent, int scale) {
        return percent == null ? null : BigDecimal.valueOf(percent).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * The record's value for the key, else the probe's setting of that name (the settings are the
     * lower-case query parameters MscoreUrlBuilder sends with the test).
     */
    protected String customField(String key, ParsedRecord record, ProbeConfig config) {
        String value = record.getString(key);
        return value != null ? value : config.getSettings().get(key.toLowerCase(Locale.US));
    }

    /**
     * The test's chart page on its test server (the probe's label), for the mSCORE server that ran
     * it, as UdpShooterScenario builds it for a UDP test: null when either URL is missing or
     * malformed.
     */
    protected String buildUrlResult(String sid, String testType, ProbeConfig config) {
        if (config.getLabel() == null || config.getServerUrl() == null) {
            return null;
        }
        try {
            URL testHost = new URL(config.getLabel());
            Uri.Builder builder = new Uri.Builder();
            builder.scheme(testHost.getProtocol()).encodedAuthority(testHost.getPort() == -1 ? testHost.getHost()
                    : testHost.getHost() + ":" + testHost.getPort());
            if (testHost.getPath() != null && !testHost.getPath().isEmpty()) {
                builder.appendEncodedPath(testHost.getPath().substring(1));
            }
            builder.appendPath("ws").appendPath(String.valueOf(6)).appendPath("mScoreChart").appendPath(testType)
                    .appendPath(sid);
            builder.appendQueryParameter("server", config.getServerUrl().toString());
            return builder.toString();
        } catch (MalformedURLException e) {
            return null;
        }
    }
}
