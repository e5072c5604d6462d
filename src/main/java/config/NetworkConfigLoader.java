/*
 * Downloads a configuration and parses it: loadConfiguration fills a ConfigurationClient.Builder
 * from the settings, session id, last GPS fix, Wi-Fi values, advertising ID and cell data, and
 * fetchStream sends it. A 304 reply yields null, reported upstream as up to date. Otherwise the
 * body is copied to a new time-stamped file in the files directory, parsed from that file, and
 * stamped with that time and path. I/O and HTTP errors become code 5000, parse errors 6000.
 */
package config;

import android.content.Context;

import androidx.core.util.Pair;

import app.advertising.AdvertisingIdProvider;
import app.exception.CodedWrappedException;
import app.privacy.AnonymousFilter;
import app.privacy.PersonalDataType;
import com.v3d.equalcore.internal.configuration.server.model.ServerConfiguration;
import com.v3d.equalcore.internal.kpi.part.EQGpsKpiPart;
import com.v3d.equalcore.internal.plugin.ConfigurationPlugin;
import logging.Log2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import app.monitor.ClientSession;
import app.monitor.ConfigRequestParams;
import app.monitor.ConfigurationClient;
import app.monitor.DefaultConfig;
import app.monitor.FileUtils;
import app.monitor.GpsSnapshot;
import app.monitor.HttpResponseWrapper;
import app.monitor.LicenseManager;

public class NetworkConfigLoader extends BaseConfigLoader {
    /**
     * Expected as (Integer neighbour cell count, GpsSnapshot). Any other types fail the casts in
     * loadConfiguration with ClassCastException.
     */
    private final Pair cellInfo;
    private final ClientSession deviceInfo;
    private final AnonymousFilter permissions;
    private final ConfigurationClient request;
    private final ConfigRequestParams settings;
    private final AdvertisingIdProvider advertisingIdProvider;

    public NetworkConfigLoader(Context context, ConfigRequestParams settings, DefaultConfig defaultConfig, Pair cellInfo, LicenseManager licenseManager, ClientSession deviceInfo, AnonymousFilter permissions, ConfigurationPlugin configurationPlugin) {
        // The license is read from licenseManager once, here, and the client built from it is
        // reused for every request.
        this(context, new ConfigurationClient(settings.getServerAddress(), defaultConfig, licenseManager.getLicense(), configurationPlugin), new ConfigParser(), settings, cellInfo, deviceInfo, permissions);
    }

    /**
     * Takes a ready client and parser; the advertising ID provider is the only collaborator
     * created inside.
     */
    NetworkConfigLoader(Context context, ConfigurationClient request, ConfigParser parser, ConfigRequestParams settings, Pair cellInfo, ClientSession deviceInfo, AnonymousFilter permissions) {
        super(context, parser);
        this.request = request;
        this.cellInfo = cellInfo;
        this.settings = settings;
        this.deviceInfo = deviceInfo;
        this.permissions = permissions;
        this.advertisingIdProvider = new AdvertisingIdProvider();
    }

    @Override
    public ServerConfiguration loadConfiguration() throws CodedWrappedException {
        Log2.debug("EXAMPLE-EQ-CONFIG", "loadConfiguration()");
        InputStream responseStream = null;
        try {
            ConfigurationClient.Builder builder = new ConfigurationClient.Builder();
            builder.deviceId(this.settings.getDeviceId()).configurationId(this.settings.getConfigurationId()).applicationVersion(this.settings.getApplicationVersion()).libraryVersion(this.settings.getLibraryVersion()).language(this.settings.getLanguage()).osVersion(this.settings.getOsVersion()).deviceModel(this.settings.getDeviceModel()).manufacturer(this.settings.getManufacturer()).sessionId(this.deviceInfo.getSessionId());
            EQGpsKpiPart gpsKpiPart = this.settings.getLastGpsKpiPart();
            if (gpsKpiPart != null) {
                // Only when a last GPS fix exists; its time is divided by 1000 with integer
                // division, so 12345 becomes 12.
                builder.latitude(gpsKpiPart.getLatitude()).longitude(gpsKpiPart.getLongitude()).gpsTime(gpsKpiPart.getTime() / 1000L);
            }
            // Null Wi-Fi values are left out; wifiLocation and wifiDigest are set again further
            // down from a GPS snapshot when one is present.
            String wiFiLocation = this.settings.getWifiLocation();
            if (wiFiLocation != null) {
                builder.wifiLocation(wiFiLocation);
            }
            String wiFiDigest = this.settings.getWifiDigest();
            if (wiFiDigest != null) {
                builder.wifiDigest(wiFiDigest);
            }
            // The advertising ID is only sent when the privacy filter does not keep it back.
            if (!this.permissions.allows(PersonalDataType.ADVERTISING_ID)) {
                builder.advertisingId(this.advertisingIdProvider.getAdvertisingId(getContext()));
            }
            // Cell data is added only when cellInfo, its count and its snapshot are each non-null;
            // a null count skips the snapshot too.
            if (this.cellInfo != null) {
                Integer neighborsCellCount = (Integer) this.cellInfo.first;
                if (neighborsCellCount != null) {
                    builder.cellCount(neighborsCellCount);
                    GpsSnapshot gpsSnapshot = (GpsSnapshot) this.cellInfo.second;
                    if (gpsSnapshot != null) {
                        builder.token(gpsSnapshot.getToken()).wifiLocation(gpsSnapshot.getLabel()).wifiDigest(gpsSnapshot.getUrl()).name(gpsSnapshot.getName());
                        // Only the first item is used as the best cell; a null first item adds no
                        // cell data. The items are KpiRecordBuilder's SIM operators, MCC and MNC as text.
                        if (!gpsSnapshot.getItems().isEmpty()) {
                            Pair<String, String> bestCell = (Pair) gpsSnapshot.getItems().get(0);
                            if (bestCell != null) {
                                // Both strings go through Integer.valueOf; a null or non-numeric
                                // value throws NumberFormatException, which the IOException
                                // handler below does not catch.
                                builder.cellId(Integer.valueOf(bestCell.first)).cellLevel(Integer.valueOf(bestCell.second));
                            }
                        }
                    }
                }
            }
            // A configuration id of -1 disables force whatever isForceUpdate returns.
            boolean force = this.settings.getConfigurationId() != -1L && this.settings.isForceUpdate();
            responseStream = fetchStream(builder, force);
            if (responseStream != null) {
                long timeStamp = System.currentTimeMillis();
                // One timestamp serves both the file name and mConfigReceptionDate, so they match;
                // a timestamp of 1000 gives a name ending in _1000.xml.
                String filename = getFilesDirectory(getContext()) + "/com.v3d.vallelix.config_" + timeStamp + ".xml";
                File file = new File(filename);
                FileUtils.copyToFile(responseStream, new File(filename));
                // Parsed from the saved copy, so mPath names a file holding exactly the bytes that
                // were parsed.
                ServerConfiguration serverConfiguration = loadFromStream(new FileInputStream(file));
                serverConfiguration.mConfigReceptionDate = timeStamp;
                serverConfiguration.mPath = filename;
                return serverConfiguration;
            }
            return null;
        } catch (IOException e) {
            Log2.debugWithThrowable("EXAMPLE-EQ-CONFIG", e, "");
            throw new CodedWrappedException(5000, "Network error", e);
        }
    }

    /**
     * Returns the open body stream for the caller to copy, or null for a 304.
     */
    InputStream fetchStream(ConfigurationClient.Builder request, boolean force) throws IOException, CodedWrappedException {
        HttpResponseWrapper response = this.request.fetch(force, request);
        // The error check comes first, so a 304 reaches the null return only when isError reports
        // false for it.
        if (response.isError()) {
            throw new CodedWrappedException(5000, "HTTP code error (" + response.getStatusCode() + ")");
        }
        // Not modified: the current configuration stays in use
        if (response.getStatusCode() == 304) {
            return null;
        }
        return response.getBodyStream();
    }
}
