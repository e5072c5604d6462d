/*
 * Takes finished KPIs, decides whether they may be stored, enriches them through plugins, shows
 * them to the registered filters and records them through the results manager. Each KPI is then
 * either queued for reverse geocoding or written as an encoded protobuf file into the spool folder
 * or the App Care folder. updateOrDelete is the main entry point, and onKpiSent spools a KPI
 * directly. Writes run on ioExecutor through SaveKpiTask, which retries failures and closes the
 * current file once the folder reaches its size limit. sendAllKpis hands spooled data to the
 * Uploader after an update-policy check.
 */
package app.monitor;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.v3d.equalcore.internal.kpi.EQKpiBase;
import com.v3d.equalcore.internal.kpi.EQKpiInterface;
import com.v3d.equalcore.internal.kpi.base.EQBootKpi;
import com.v3d.equalcore.internal.kpi.part.EQGpsKpiPart;
import com.v3d.equalcore.internal.kpi.postprocessing.KpiPostProcessingFileUtils;
import com.v3d.equalcore.internal.kpi.postprocessing.KpiPostProcessorEngine;
import com.v3d.equalcore.internal.kpi.proto.adapter.KpiPojoAdapterFactory;
import com.v3d.equalcore.internal.plugin.KpiEnrichmentPlugin;

import fr.v3d.model.proto.Kpi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import agent.impl.AgentInformationService;
import agent.impl.IdentifierManager;
import app.advertising.AdvertisingIdProvider;
import app.exception.CodedWrappedException;
import app.privacy.AnonymousFilter;
import app.privacy.PersonalDataType;
import lifecycle.StopReason;
import policy.UpdatePolicy;
import app.record.ConnectivitySnapshot;
import logging.Log2;
import monitoring.MonitoringMode;

public class KpiSpooler extends BaseManager implements SpoolerLifecycle
{
    /**
     * Source of the agent info manager, agent settings and results manager used to gate, route and
     * record each KPI.
     */
    private final ManagerRegistry settingsProvider;
    private final Uploader uploader;
    private final GeocodingTaskManager reverseGeocoder;
    private final Looper looper;
    /**
     * Adds its identifiers to each protobuf message before it is written; it is built from the
     * license identifier, agent id, group id and privacy filter.
     */
    private final KpiSender sender;
    /**
     * Owns the spool, current-file and App Care folder locations, plus the close and
     * move-to-outbox steps that SaveKpiTask triggers.
     */
    private final SpoolFolders folders;
    /**
     * Runs SaveKpiTask writes and their retries off the caller's thread; the Uploader shares it.
     */
    private final ExtendedThreadPoolExecutor ioExecutor;
    private final KpiProviderService providerHost;
    /**
     * Privacy filter shared with the folders and the sender; SaveKpiTask consults it about the
     * advertising identifier.
     */
    private final AnonymousFilter permissionChecker;
    private final AdvertisingIdProvider geoCache;
    /**
     * Holds only SpoolKpiFilter instances added in the constructor; notifyListeners casts each
     * entry back.
     */
    private final ArrayList listeners = new ArrayList();
    /**
     * KpiEnrichmentPlugin instances used both to veto saving and to enrich KPIs; an empty list
     * disables both steps.
     */
    private final List enrichmentPlugins;

    public KpiSpooler(Context context, SpoolerConfig config, ExtendedThreadPoolExecutor ioExecutor,
            ExtendedThreadPoolExecutor executor, ProbeComponents componentRegistry, ManagerRegistry manager,
            KpiProviderService providerHost, LicenseManager licenseManager, IdentifierManager identifierManager,
            Looper looper, KpiPostProcessorEngine engine, AnonymousFilter permissionChecker,
            List enrichmentPlugins)
    {
        super(context, config);
        this.ioExecutor = ioExecutor;
        this.settingsProvider = manager;
        this.providerHost = providerHost;
        this.looper = looper;
        this.permissionChecker = permissionChecker;
        this.enrichmentPlugins = enrichmentPlugins;

        ClientSession clientSession = new ClientSession(context, SpoolFolders.getRootDir(context));
        this.folders = new SpoolFolders(context, identifierManager, licenseManager, clientSession,
            this.permissionChecker
        );
        this.geoCache = new AdvertisingIdProvider();
        // Folders are created before any component that writes into them, and failing to create
        // them aborts construction with a RuntimeException.
        if (!initFolders(folders.getSpoolFolder(), folders.getCurrentFile())) {
            Log2.error("V3D-EQ-SPOOLER", "Can't create the folders!");
            throw new RuntimeException(
                "Failed to create spooler folder (%s)" + folders.getCurrentFile()
            );
        }
        if (!initFolder(folders.getAppCareFolder())) {
            Log2.error("V3D-EQ-SPOOLER", "Can't create the folders!");
            throw new RuntimeException(
                "Failed to create spooler App Care folder (%s)" + folders.getAppCareFolder()
            );
        }
        // The geocoder gets this spooler as its callback target and the geocoding part of the
        // SpoolerConfig.
        this.reverseGeocoder = new GeocodingTaskManager(
            getContext(),
            executor,
            this.settingsProvider,
            providerHost,
            ((SpoolerConfig) getConfig2()).getGeocodingConfig(),
            this,
            new KpiPostProcessingFileUtils(appContext),
            engine
        );

        this.sender = new KpiSender(
            getContext(),
            licenseManager.getCurrentLicense().getIdentifier(),
            identifierManager.getId(),
            config.getGroupId(),
            this.permissionChecker
        );

        AgentSettingsManager2 agentSettingsManager = this.settingsProvider.getAgentSettingsManager();

        // Filter order matters to notifyListeners: the LambertKpiFilter, present only when KPI
        // filtering is enabled, runs before the ProviderKpiFilter, which is always added.
        if (agentSettingsManager.isKpiFilterEnabled()) {
            addListener(new LambertKpiFilter());
        }
        addListener(new ProviderKpiFilter(providerHost));

        ProbeTaskC probes = componentRegistry.getTaskC();
        // Auto-send and compression flags are read once here, so later changes to agent settings
        // do not reach this Uploader.
        boolean autoSend = agentSettingsManager.isAutoSendEnabled();
        boolean compressionEnabled = agentSettingsManager.isCompressionEnabled();
        this.uploader = new Uploader(
            context,
            this.ioExecutor,
            probes,
            (SpoolerConfig) getConfig2(),
            this.folders,
            this.settingsProvider,
            autoSend,
            compressionEnabled,
            looper
        );
    }

    private void saveKpiToFile(final EQKpiInterface kpi, final File file)
    {
        // A null KPI is logged and dropped, so no task is queued.
        if (kpi == null) {
            Log2.warning("V3D-EQ-SPOOLER", "Try to save a kpi that was not initialized");
            return;
        }
        // If the executor reports an error through the callback, a fresh task with retry count
        // zero is run directly inside that callback instead.
        ioExecutor.submitWithErrorCallback(
            new SaveKpiTask(kpi, file),
            new ExtendedThreadPoolExecutor.ErrorCallback()
            {
                @Override
                public void onError(Exception e)
                {
                    new SaveKpiTask(kpi, file).run();
                }
            }
        );
    }

    private void addListener(SpoolKpiFilter listener)
    {
        listeners.add(listener);
    }

    /**
     * Plugins only decide for non-boot ConnectivitySnapshot KPIs: with no plugins, any other KPI
     * type or an EQBootKpi, the result is true. Otherwise the first plugin returning true ends the
     * loop, and false comes back only when every plugin declines.
     */
    private boolean shouldSaveKpi(EQKpiInterface kpi)
    {
        if (enrichmentPlugins.isEmpty()) {
            return true;
        }
        if (!(kpi instanceof ConnectivitySnapshot)) {
            return true;
        }
        ConnectivitySnapshot base = (ConnectivitySnapshot) kpi;
        if (kpi instanceof EQBootKpi) {
            return true;
        }
        for (KpiEnrichmentPlugin plugin : (List<KpiEnrichmentPlugin>) this.enrichmentPlugins) {
            if (plugin.shouldSaveKpi(base)) {
                return true;
            }
        }
        return false;
    }

    private boolean initFolder(File f)
    {
        Log2.verbose("V3D-EQ-SPOOLER", "initFolders("+f+" ("+f.exists()+", "+f.isDirectory()+")");
        // True when the path already exists or mkdirs creates it along with any missing parents.
        return f.exists() || f.mkdirs();
    }

    private boolean initFolders(File spoolFile, File currentFile)
    {
        Log2.verbose(
            "V3D-EQ-SPOOLER",
            new StringBuilder().append("initFolders(")
                .append(spoolFile)
                .append(" (")
                .append(spoolFile.exists())
                .append(", ")
                .append(spoolFile.isDirectory())
                .append(") & ")
                .append(currentFile)
                .append(" (")
                .append(currentFile.exists())
                .append(", ")
                .append(currentFile.isDirectory())
                .append(")")
                .toString()
        );
        return currentFile.exists() || currentFile.mkdirs();
    }

    private void notifyListeners(EQKpiInterface kpi)
    {
        // Every registered filter's accept runs on the KPI in registration order, before geocoding
        // and saving in updateOrDelete.
        for (Object listener : listeners) {
            ((SpoolKpiFilter) listener).accept(kpi);
        }
    }

    private boolean isGpsEmpty(EQKpiBase kpi)
    {
        EQGpsKpiPart gps = kpi.getGpsInfos();
        // True only when a GPS part exists and all four geocoded fields are null; a KPI with no
        // GPS part gives false, so updateOrDelete treats it as already geocoded.
        return gps != null && gps.getAddress() == null && gps.getCity() == null && gps.getCountryCode() == null
            && gps.getZipCode() == null;
    }

    private void enrichKpi(EQKpiInterface kpi)
    {
        // Uses the same exemptions as shouldSaveKpi; every plugin enriches the same object in list
        // order, so later plugins see the changes made by earlier ones.
        if (!(kpi instanceof ConnectivitySnapshot)) {
            return;
        }
        ConnectivitySnapshot base = (ConnectivitySnapshot) kpi;
        if (kpi instanceof EQBootKpi) {
            return;
        }
        for (KpiEnrichmentPlugin plugin : (List<KpiEnrichmentPlugin>) this.enrichmentPlugins) {
            plugin.enrich(base);
        }
    }

    private void spoolKpi(EQKpiInterface kpi)
    {
        if (kpi != null) {
            AgentInformationService agentInfoManager = this.settingsProvider.getAgentInfoManager();
            boolean isIdle = agentInfoManager.isIdle();
            MonitoringMode mode = agentInfoManager.getNetworkInfo();
            File spoolFolder = this.folders.getSpoolFolder();
            // Only a non-boot KPI arriving while the agent is not idle and the mode is ON_APP_CARE
            // goes to the App Care folder. For example, not idle plus ON_APP_CARE sends it to App
            // Care, while the same KPI in idle state goes to the spool folder.
            if (isIdle || !mode.equals(MonitoringMode.ON_APP_CARE) || kpi instanceof EQBootKpi) {
                spoolFolder = this.folders.getSpoolFolder();
            } else {
                spoolFolder = this.folders.getAppCareFolder();
            }
            Log2.verbose(
                "V3D-EQ-SPOOLER",
                "save " + kpi.getClass() + "kpi on spooler file : " + spoolFolder.toString()
            );
            saveKpiToFile(kpi, spoolFolder);
            return;
        }
    }

    /**
     * Gates a finished KPI, enriches it, shows it to the filters and records it through the
     * results manager, then either queues it for geocoding or spools it at once; a null KPI is
     * ignored.
     */
    public void updateOrDelete(EQKpiInterface kpi)
    {
        ResultManager resultManager = this.settingsProvider.getResultsManager();

        if (kpi != null) {
            boolean isIdle = this.settingsProvider.getAgentInfoManager().isIdle();
            MonitoringMode mode = this.settingsProvider.getAgentInfoManager().getNetworkInfo();

            // The KPI goes on when the agent is idle, it is a boot KPI or the mode is ON_APP_CARE,
            // and the plugins also agree; any other case is only logged.
            if ((isIdle || kpi instanceof EQBootKpi || mode.equals(MonitoringMode.ON_APP_CARE))
                && shouldSaveKpi(kpi)) {

                enrichKpi(kpi);

                notifyListeners(kpi);

                // Reverse geocoding
                boolean mustSendGeocodingRequest = false;

                // Only EQKpiBase KPIs carry GPS data; other types skip geocoding and go straight
                // to spoolKpi.
                boolean hasGpsInfos = kpi instanceof EQKpiBase;
                boolean kpiAlreadyHasGeocodingInfos = hasGpsInfos && !isGpsEmpty((EQKpiBase) kpi);

                if (hasGpsInfos) {
                    EQKpiBase baseKpi = (EQKpiBase) kpi;
                    EQGpsKpiPart gps = baseKpi.getGpsInfos();

                    // A request needs a geocoder that can work now, a GPS part and both
                    // coordinates non-zero; latitude 0 with longitude 12 is not geocoded, because
                    // either coordinate being zero excludes it.
                    mustSendGeocodingRequest = this.reverseGeocoder.canGeocode()
                        && gps != null
                        && gps.getLatitude() != 0
                        && gps.getLongitude() != 0;
                    if (!mustSendGeocodingRequest) {
                        // A KPI that will not be geocoded is flagged as sent before it is recorded
                        // and spooled.
                        baseKpi.setSent(true);
                    }
                }
                try {
                    // A results-database failure is logged and does not stop the KPI from being
                    // geocoded or spooled.
                    resultManager.saveResultIfEnabled(kpi);
                } catch (CodedWrappedException e) {
                    Log2.warning(
                        "V3D-EQ-SPOOLER",
                        new StringBuilder().append("updateOrDelete kpi failed (")
                            .append(e)
                            .append(")")
                            .toString()
                    );
                }

                Log2.verbose(
                    "V3D-EQ-SPOOLER",
                    new StringBuilder().append("Reverse Geocoding enabled ? ")
                        .append(mustSendGeocodingRequest)
                        .append(" / kpi already geocoded ? ")
                        .append(kpiAlreadyHasGeocodingInfos)
                        .toString()
                );
                // Geocoding is queued only when it is allowed and the GPS part still lacks all
                // address data. For example, valid coordinates with the city already set make
                // isGpsEmpty false, so the KPI is spooled now.
                if (mustSendGeocodingRequest && !kpiAlreadyHasGeocodingInfos) {
                    this.reverseGeocoder.addKpi((EQKpiBase) kpi);
                } else {
                    spoolKpi(kpi);
                }
            } else {
                Log2.warning("V3D-EQ-SPOOLER", "un authorize save kpi, user is in IDLE mode and haven't permission");
            }
        }
    }

    @Override
    public String getName()
    {
        return "SPOOLER";
    }

    @Override
    public void onKpiSent(EQKpiBase kpi)
    {
        // Records the KPI, then spools it into the folder chosen by spoolKpi; a database failure
        // is logged and the write still happens.
        ResultManager resultManager = this.settingsProvider.getResultsManager();

        try {
            resultManager.saveResultIfEnabled(kpi);
        } catch (CodedWrappedException e) {
            Log2.error("V3D-EQ-SPOOLER", new StringBuilder().append("Error on Saving Kpi to Database : ").append(e).toString());
        }

        spoolKpi(kpi);
    }

    /**
     * Save the {@code kpi} now.
     */
    public void saveKpiNow(EQKpiInterface kpi, boolean compressed)
    {
        // Runs the write on the calling thread rather than on ioExecutor; if that throws,
        // saveKpiToFile tries again asynchronously. Failures inside the task are caught there and
        // retried through ioExecutor.
        try {
            new SaveKpiTask(kpi, this.folders.getSpoolFolder()).run();
        } catch (Exception e) {
            saveKpiToFile(kpi, this.folders.getSpoolFolder());
        }
    }

    /**
     * Start sending all spooled kpis.
     */
    public void sendAllKpis(KpiSendListener listener)
    {
        sendAllKpis(listener, false);
    }

    public void sendAllKpis(KpiSendListener listener, boolean autoRetry)
    {
        Log2.verbose("V3D-EQ-SPOOLER", "sendAllKpis()");
        try {
            // autoRetry skips the UpdatePolicy check; otherwise the policy decides using the
            // provider service, the policy-enabled flag and the roaming mode from SpoolerConfig.
            boolean permissionGranted = autoRetry
                || UpdatePolicy.isAllowed(
                getContext(),
                this.providerHost,
                ((SpoolerConfig) getConfig2()).getPolicy().isEnabled(),
                ((SpoolerConfig) getConfig2()).getRoamingMode()
            );
            if (!permissionGranted) {
                // A plain refusal returns without telling the listener; only rejected or
                // restricted policy exceptions reach onFailure, and only when a listener was
                // given.
                return;
            }
            this.uploader.upload(listener);
        } catch (UpdatePolicy.RejectedException e) {
            if (listener != null) {
                listener.onFailure(e);
            }
        } catch (UpdatePolicy.RestrictedException e) {
            if (listener != null) {
                listener.onFailure(e);
            }
        }
    }

    @Override
    public void doStart()
    {
        Log2.verbose("V3D-EQ-SPOOLER", "start()");
        this.reverseGeocoder.startGeocoding();
    }

    @Override
    public void doStop(StopReason reason)
    {
        Log2.verbose("V3D-EQ-SPOOLER", "stop()");
    }

    @Override
    public void onKpiFailed()
    {
    }

    /**
     * One attempt to convert a KPI to protobuf and write it into a folder; retryCount counts the
     * earlier failed attempts for the same KPI and folder.
     */
    private class SaveKpiTask implements Runnable
    {
        private final EQKpiInterface kpi;
        private final int retryCount;
        private final File file;

        private SaveKpiTask(EQKpiInterface kpi, File file)
        {
            this(kpi, file, 0);
        }

        private SaveKpiTask(EQKpiInterface kpi, File file, int retryCount)
        {
            this.kpi = kpi;
            this.file = file;
            this.retryCount = retryCount;
        }

        /**
         * Joins the type, the creation time in ms (or the current time when the message has none)
         * and System.nanoTime with underscores, then adds ".kpi". Type T created at 1000 with
         * nanoTime 42 gives T_1000_42.kpi; the nanoTime part makes name clashes between KPIs of
         * the same type and millisecond unlikely.
         */
        private String buildFileName(Kpi kpi)
        {
            List<String> parts = new ArrayList();
            parts.add(kpi.kpi_type);

            if (kpi.created_at_agent_ms != null) {
                parts.add(String.valueOf(kpi.created_at_agent_ms.value));
            } else {
                parts.add(String.valueOf(System.currentTimeMillis()));
            }
            parts.add(String.valueOf(System.nanoTime()));
            return TextUtils.join("_", parts) + ".kpi";
        }

        /**
         * Convert the {@code kpi} to a Protocol Buffer message and write it into a file
         * in the target folder.
         *
         * @see #buildFileName(Kpi)
         */
        @Override
        public void run()
        {
            try {
                // A conversion failure throws PojoAdapterException, which is logged below without
                // a retry.
                Kpi pojo = KpiPojoAdapterFactory.getInstance().generatePojoFromKpi(this.kpi);
                String advertisingId;
                if (permissionChecker.allows(PersonalDataType.ADVERTISING_ID)) {
                    advertisingId = null;
                } else {
                    advertisingId = geoCache.getAdvertisingId(getContext());
                }
                // The file name is built from this enriched message, so its type and creation time
                // come after the sender's changes.
                Kpi enrichedKpi = sender.enrich(pojo, advertisingId);
                String finalFileName = buildFileName(enrichedKpi);
                Log2.verbose(
                    "V3D-EQ-SPOOLER",
                    "saveKpi("
                        + finalFileName
                        + ", "
                        + enrichedKpi
                        + ", "
                        + this.retryCount
                        + ", "
                        + this.file.toString()
                        + ")"
                );
                File spooledKpiFile = new File(this.file, finalFileName);
                FileUtils.writeBytes(spooledKpiFile, enrichedKpi.encode());
                // The size of the whole folder is measured after each write, so the sum of all its
                // files is compared with 5242880 bytes, which is 5 × 1024 × 1024.
                long averageSize = FileUtils.getDirectorySize(this.file);
                if (averageSize >= 5242880L) { // max is 5MB
                    Log2.debug(
                        "V3D-EQ-SPOOLER",
                        "Day has changed, close file, move it to outbox, and write in a new one"
                    );
                    // Past the limit the current file is closed, and it is moved to the outbox
                    // only when the agent is idle.
                    KpiSpooler.this.folders.closeCurrentFile();
                    if (KpiSpooler.this.settingsProvider.getAgentInfoManager().isIdle()) {
                        KpiSpooler.this.folders.moveToOutbox();
                    }
                }
            } catch (KpiPojoAdapterFactory.PojoAdapterException e) {
                Log2.warning(
                    "V3D-EQ-SPOOLER",
                    new StringBuilder().append("Failed to convert : ")
                        .append(this.kpi)
                        .append(", ")
                        .append(this.kpi.getClass())
                        .append(" to ProtoBuf message (")
                        .append(e)
                        .append(")")
                        .toString()
                );
            } catch (Exception e) {
                Log2.warning(
                    "V3D-EQ-SPOOLER",
                    new StringBuilder().append("Failed to save Kpi (")
                        .append(e)
                        .append(")")
                        .toString()
                );
                // Any other failure queues a new task with retryCount + 1; counts 0 through 9
                // requeue, so at most 11 attempts run before the error is logged at count 10.
                if (this.retryCount < 10) {
                    KpiSpooler.this.ioExecutor.submit(
                        KpiSpooler.this.new SaveKpiTask(
                            this.kpi,
                            this.file,
                            this.retryCount + 1
                        )
                    );
                } else {
                    Log2.error(
                        "V3D-EQ-SPOOLER",
                        new StringBuilder().append("Tried to spool : ")
                            .append(this.kpi)
                            .append(" More than ;  10 times without success (")
                            .append(e)
                            .append(")")
                            .toString()
                    );
                }
            }
        }
    }
}
