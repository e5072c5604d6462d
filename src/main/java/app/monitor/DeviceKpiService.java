/*
 * Fills device, memory and Wi-Fi KPI objects with values read from the platform, local stores and
 * configuration, and reports a device power-off event. adaptKpi dispatches each incoming KPI by
 * its runtime type to one of three populate methods, which write into the object passed in and
 * return that same object. start2 registers one receiver for two shutdown broadcasts only when the
 * configuration is enabled, and stop unregisters it; the shared started flag follows these two
 * calls. The privacy filter gates the IMEI, device UID and Wi-Fi MAC fields, and
 * collectPermissions supplies a bitmask to both the device and the Wi-Fi KPI.
 */
package app.monitor;

import android.Manifest;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.v3d.equalcore.internal.kpi.DeviceInformationKpiPart;
import com.v3d.equalcore.internal.kpi.EQKpiInterface;
import com.v3d.equalcore.internal.kpi.part.AgreementKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQDeviceKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQMemoryKpiPart;

import agent.impl.IdentifierManager;
import agreement.AgreementManager;
import event.kpi.NamedEvent;
import identity2.DeviceIdType;
import app.telephony.imei.ImeiProvider;
import location.client.LocationClient;
import logging.Log2;
import notifier.BaseNotifier;
import permission.PermissionFlags;
import app.privacy.AnonymousFilter;
import app.privacy.PersonalDataType;
import lifecycle.StopReason;
import device.ssaid.SsaidProvider;
import vendor.VendorPackage;
import wifi.WifiMacSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

public class DeviceKpiService extends KpiProvider {

    // region Fields
    private final WifiMacSource wifiMacSource;
    private final DeviceInfo deviceInfo;
    private final AgreementManager agreementStore;
    /**
     * Its allows result gates the IMEI, Android ID and Wi-Fi MAC fields; each of them is written
     * only when allows returns false for its data type.
     */
    private final AnonymousFilter permissionChecker;
    private final IdentifierManager clusterIdManager;
    private final ManagerRegistry settingsStore;
    private final UserPreferences optInState;
    private final SimCardManager simCardManager;
    /**
     * Created by start2 and set back to null by stop; it stays null while the provider is
     * disabled, which lets stop skip unregistering.
     */
    private BroadcastReceiver powerOffReceiver;
    // endregion

    // region Constructors
    public DeviceKpiService(Context context, VersionConfig config, AnonymousFilter permissionChecker, ConfigurationManager configurationManager, PermissionHelper permissionHelper, ManagerRegistry settingsStore, KpiProviderService.KpiEventCallback kpiEventCallback, IdentifierManager clusterIdManager, KpiProviderService messageRouter, LocationClient locationClient, Looper looper, WifiMacSource wifiMacSource) {
        super(context, config, configurationManager, permissionHelper, messageRouter, locationClient, looper, kpiEventCallback, 1);

        this.wifiMacSource = wifiMacSource;
        deviceInfo = new DeviceInfo(context, permissionHelper);
        agreementStore = new AgreementManager(context, messageRouter);
        simCardManager = new SimCardManager(context, permissionChecker);
        this.clusterIdManager = clusterIdManager;
        this.settingsStore = settingsStore;
        this.permissionChecker = permissionChecker;
        optInState = new UserPreferences(context);
    }
    // endregion

    // region Private Methods

    // region Kpis
    private EQDeviceKpiPart populateDeviceKpi(EQDeviceKpiPart kpi) {
        PackageManager mypkgMgr = getAppContext().getPackageManager();
        kpi.setModel(deviceInfo.getModel());
        kpi.setOsVersion(deviceInfo.getOsVersion());
        kpi.setOsBuild(null); // build
        kpi.setOsSdkVersion(Build.VERSION.SDK_INT); // android SDK level
        kpi.setKernelVersion(null);
        kpi.setManufacturer(deviceInfo.getManufacturer());
        kpi.setFirmware(Build.FINGERPRINT);

        // Telephony fields are touched only when READ_PHONE_STATE is held; without it the type
        // allocation code and IMEI are left as the KPI already had them.
        if (requirementChecker.hasCallingPermission(Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // From Android Q the type allocation code comes straight from TelephonyManager and
                // the IMEI only from the INF305 setting; below Q the code is cut from the raw
                // IMEI, and the raw IMEI is the fallback when INF305 is absent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    kpi.setTypeAllocationCode(tm.getTypeAllocationCode());

                    if (!permissionChecker.allows(PersonalDataType.IMEI)) {
                        AgentSettingsManager2 agentSettingsManager = settingsStore.getAgentSettingsManager();
                        if (agentSettingsManager.hasSetting("INF305")) {
                            kpi.setDeviceIMEI(agentSettingsManager.getSetting("INF305"));
                        }
                    }
                } else {
                    String imei = tm.getImei();
                    if (imei != null) {
                        // truncateImei returns null for an IMEI shorter than 8 characters, so such
                        // an IMEI leaves the type allocation code null.
                        kpi.setTypeAllocationCode(truncateImei(imei));
                    }

                    if (!permissionChecker.allows(PersonalDataType.IMEI)) {
                        AgentSettingsManager2 agentSettingsManager = settingsStore.getAgentSettingsManager();
                        if (agentSettingsManager.hasSetting("INF305")) {
                            kpi.setDeviceIMEI(agentSettingsManager.getSetting("INF305"));
                        } else {
                            kpi.setDeviceIMEI(imei);
                        }
                    }
                }
            }
        }

        if (!permissionChecker.allows(PersonalDataType.UID)) {
            kpi.setDeviceUID(Settings.Secure.getString(getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID));
        }

        kpi.setDqaVersionCode(deviceInfo.getVersionCode());
        kpi.setDqaVersionName(deviceInfo.getVersionName());
        kpi.setRadioLayerVersion(readRadioVersion());

        // Locale.UK fixes '.' as the decimal separator and the pattern keeps at most two decimals,
        // so 1234.5678 is logged as 1234.57; the format is used only for the log lines.
        DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(Locale.UK);
        format.applyPattern("###" + "." + "##");

        // Both sizes are divided by 1000 as doubles; totals of 64000000 and 16000000 free give
        // 64000.0 and 16000.0, so relativeFree is 25.0. A total of 0 makes relativeFree NaN or
        // infinite rather than throwing.
        double total = (double) TrafficStats2.getTotalSpace() / (double) 1000;
        double free = (double) TrafficStats2.getAvailableStorage() / (double) 1000;

        double relativeFree = 100 * free / total;

        Log2.debug("ACME-EQ-DEVICE", "(Int. Total): " + format.format(total) + "Mb");
        Log2.debug("ACME-EQ-DEVICE", "(Int. Free): " + format.format(free) + "Mb");
        Log2.debug("ACME-EQ-DEVICE", "(Int. Free %): " + format.format(relativeFree) + " %");

        kpi.setInternalTotalHddSize(total);
        kpi.setInternalFreeHddSpace(free);
        kpi.setRelativeFreeInternalHddSpace(relativeFree);

        ApplicationInfo appInfo;
        try {
            appInfo = mypkgMgr.getApplicationInfo(getAppContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // If the own package cannot be found, the application name is set to null.
            appInfo = null;
        }
        CharSequence applicationName = appInfo != null ? mypkgMgr.getApplicationLabel(appInfo) : null;
        kpi.setApplicationName((String) applicationName);

        // When getInstallerPackageName throws IllegalArgumentException, only a warning is logged
        // and the application provider is left unset.
        try {
            String strInstaller = mypkgMgr.getInstallerPackageName(getAppContext().getPackageName());

            kpi.setApplicationProvider(getSourceOrigin(strInstaller));
        } catch (IllegalArgumentException e) {
            Log2.warning("ACME-EQ-DEVICE", "Warning: " + e.getMessage());
        }

        kpi.setSdkVersion("9.9.3.12");
        kpi.setConfigVersion(((VersionConfig) getConfig()).getConfigVersion());
        kpi.setDqaType(((VersionConfig) getConfig()).getDqaType());
        // Runs the root checks on every device KPI, which can start a shell process through
        // hasSuBinary.
        kpi.setRoot(RootDetector.isRooted(new RootDetector()) ? 1 : 0);

        WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);

        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getRealMetrics(metrics);

            // Height takes the larger side and width the smaller, so a 1080 by 2400 screen reports
            // height 2400 and width 1080 in either orientation.
            kpi.setScreenHeight(Integer.max(metrics.heightPixels, metrics.widthPixels));
            kpi.setScreenWidth(Integer.min(metrics.heightPixels, metrics.widthPixels));
            kpi.setScreenDensity(metrics.densityDpi);
        }

        DeviceIdType deviceIdType = ((VersionConfig) getConfig()).getDeviceIdType();
        // Stores the enum ordinal, so reordering DeviceIdType constants changes the value sent.
        kpi.setMultiApp(deviceIdType.ordinal());

        // The fetched ID itself is discarded; only the outcome is recorded as one of four error
        // codes, and any other exception from fetchId propagates to the caller.
        if (deviceIdType.hasIdentifier()) {
            try {
                clusterIdManager.fetchId(false);
                kpi.setClusterIdError(EQDeviceKpiPart.ClusterIdError.SUCCESS);
            } catch (ImeiProvider.ImeiInvalidException e) {
                kpi.setClusterIdError(EQDeviceKpiPart.ClusterIdError.INVALID_IMEI);
            } catch (ImeiProvider.MissingPermissionException e) {
                kpi.setClusterIdError(EQDeviceKpiPart.ClusterIdError.MISSING_PERMISSION);
            } catch (BaseNotifier.ProcessingException | SsaidProvider.SsaidUnavailableException e) {
                kpi.setClusterIdError(EQDeviceKpiPart.ClusterIdError.MISSING_ALGORITHM);
            }
        }

        kpi.setOptIn(optInState.isDataCollectEnabled() ? 1 : 0);
        // Slot count comes from getSimCount, while the current count is the size of the list
        // returned by getSims.
        kpi.setDeviceNumberOfSimSlot(simCardManager.getSimCount());
        kpi.setCurrentSimCount(simCardManager.getSims().size());

        kpi.setPermissions(collectPermissions());

        // privacy and license acceptance dates
        Long privacyDate = agreementStore.getPrivacyVersionDate();
        Long licenseDate = agreementStore.getLicenseVersionDate();

        // The agreement part is attached only when at least one date exists, and each count or
        // status is sent only alongside its own date.
        if (privacyDate != null || licenseDate != null) {

            // Integer division by 1000 drops the remainder, so 5432 becomes 5.
            Long privacyDateInSec = privacyDate != null ? (privacyDate / 1000) : null;

            Long licenseDateInSec = licenseDate != null ? (licenseDate / 1000) : null;

            AgreementKpiPart agreementKpiPart = new AgreementKpiPart(privacyDateInSec,
                    privacyDateInSec != null ? agreementStore.getCount() : null,
                    licenseDateInSec,
                    licenseDateInSec != null ? agreementStore.getStatus() : null);
            kpi.setAgreementKpiPart(agreementKpiPart);
        }

        return kpi;
    }

    /**
     * Reports used and total sizes, in units of 1000000 bytes, for the root directory's file
     * system, external storage and RAM. Used space is total minus free with each side divided
     * separately: with 4096-byte blocks, 1000 total and 300 free, total is 4, free is 1, used is
     * 3.
     */
    private EQMemoryKpiPart populateMemoryKpi(EQMemoryKpiPart kpi) {
        StatFs statFs_Internal = new StatFs(Environment.getRootDirectory().getAbsolutePath());
        long blockSize_Internal = statFs_Internal.getBlockSize();
        long rootTotal = statFs_Internal.getBlockCount() * blockSize_Internal / 1000000;
        long rootUsed = rootTotal - statFs_Internal.getFreeBlocks() * blockSize_Internal / 1000000;

        kpi.setMemoryUsed(rootUsed);
        kpi.setMemoryTotal(rootTotal);

        StatFs statFs_External = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        long blockSize_External = statFs_External.getBlockSize();
        long sdCardTotal = statFs_External.getBlockCount() * blockSize_External / 1000000;
        long sdCardUsed = sdCardTotal - statFs_External.getFreeBlocks() * blockSize_External / 1000000;

        kpi.setSdMemoryUsed(sdCardUsed);
        kpi.setSdMemoryTotal(sdCardTotal);

        ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills the passed MemoryInfo in place; used RAM is then totalMem minus
        // availMem.
        activityManager.getMemoryInfo(memoryInfo);

        long totalRam = memoryInfo.totalMem;
        long totalRamUsed = (memoryInfo.totalMem - memoryInfo.availMem);

        long ramTotal = totalRam / 1000000;
        long ramUsed = totalRamUsed / 1000000;

        kpi.setRamUsed(ramUsed);
        kpi.setRamTotal(ramTotal);

        return kpi;
    }
    // endregion

    private VendorPackage findVendorByPackage(String pkgName) {
        // Linear scan that returns the first VendorPackage whose package name equals pkgName, or
        // null when none matches.
        for (VendorPackage pkg : VendorPackage.values()) {
            if (pkg.getPackageName().equals(pkgName)) {
                return pkg;
            }
        }

        return null;
    }

    private long collectPermissions() {
        // Starts from the mask of NONE; flags with no permission name are skipped and each allowed
        // permission ORs its own mask into the result.
        long bitmask = PermissionFlags.toMask(PermissionFlags.PermissionFlag.NONE);

        for (PermissionFlags.PermissionFlag flag : PermissionFlags.PermissionFlag.values()) {
            String perm = PermissionFlags.getPermissionName(flag);

            if (perm != null && requirementChecker.isPermissionAllowed(perm)) {
                bitmask |= PermissionFlags.toMask(flag);
            }
        }

        return bitmask;
    }

    private String readRadioVersion() {
        return Build.getRadioVersion();
    }

    // endregion

    // region Kpi Adaptation

    @Override
    public EQKpiInterface adaptKpi(EQKpiInterface kpi) {
        // Callers must pass only the three types listed by getSupportedKpis; any other KPI type
        // ends in UnsupportedOperationException.
        if (kpi instanceof EQDeviceKpiPart) {
            return populateDeviceKpi((EQDeviceKpiPart) kpi);
        }

        if (kpi instanceof EQMemoryKpiPart) {
            return populateMemoryKpi((EQMemoryKpiPart) kpi);
        }

        if (kpi instanceof DeviceInformationKpiPart) {
            return populateWifiInfo((DeviceInformationKpiPart) kpi);
        }

        throw new UnsupportedOperationException();
    }

    // endregion

    // region Overridable Methods

    @Override
    public boolean accepts(EQKpiInterface kpiInterface) {
        // Both accepts and matchesKpi throw on every call.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean matchesKpi(EQKpiInterface kpiInterface) {
        throw new UnsupportedOperationException();
    }

    @Override
    public HashSet getDependencies() {
        HashSet dependencies = new HashSet();
        // DEVICE_POWER_OFF is the only dependency and is the same reason the power-off receiver
        // dispatches.
        dependencies.add(StopReason.DEVICE_POWER_OFF);

        return dependencies;
    }

    @Override
    public ArrayList getSupportedKpis() {
        ArrayList classes = new ArrayList(1);
        classes.add(EQDeviceKpiPart.class);
        classes.add(EQMemoryKpiPart.class);
        classes.add(DeviceInformationKpiPart.class);

        return classes;
    }

    @Override
    public boolean isProviderEnabled() {
        return getConfig().isEnabled();
    }

    @Override
    public void start2() {
        // When disabled, no receiver is created and started is left unchanged; only a log line is
        // written.
        if (isProviderEnabled()) {
            powerOffReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // One receiver serves both filters, so it checks for a null intent and for
                    // either action before dispatching with the current time.
                    if (intent != null && (Intent.ACTION_SHUTDOWN.equals(intent.getAction()) || "android.intent.action.QUICKBOOT_POWEROFF".equals(intent.getAction()))) {
                        dispatchEvent(StopReason.DEVICE_POWER_OFF, new NamedEvent(intent.getAction()), System.currentTimeMillis());
                    }
                }
            };

            // The same receiver instance is registered twice with separate filters; the single
            // unregisterReceiver call in stop removes both registrations.
            ContextCompat.registerReceiver(getAppContext(), powerOffReceiver, new IntentFilter(Intent.ACTION_SHUTDOWN), ContextCompat.RECEIVER_NOT_EXPORTED);
            ContextCompat.registerReceiver(getAppContext(), powerOffReceiver, new IntentFilter("android.intent.action.QUICKBOOT_POWEROFF"), ContextCompat.RECEIVER_NOT_EXPORTED);

            // started is set only after both registrations succeed.
            started.set(true);
        } else {
            Log2.info("ACME-EQ-DEVICE", "Service disabled");
        }
    }

    @Override
    public void stop() {
        if (powerOffReceiver != null) {
            // Android throws IllegalArgumentException for a receiver that is not registered; it is
            // ignored so stop always clears the field and the flag.
            try {
                getAppContext().unregisterReceiver(powerOffReceiver);
            } catch (IllegalArgumentException ignored) {
            }
            powerOffReceiver = null;
        }

        // Cleared even when start2 never registered anything.
        started.set(false);
    }

    public DeviceInformationKpiPart populateWifiInfo(DeviceInformationKpiPart kpi) {
        if (!permissionChecker.allows(PersonalDataType.WIFI_DEVICE_MAC_ADDRESS)) {
            kpi.setWifiDeviceMacAddress(wifiMacSource.getMac());
        }

        // The permission bitmask is written on every call, unlike the MAC address.
        kpi.setPermissions(collectPermissions());

        return kpi;
    }

    // endregion

    // region Package-local Methods
    int getSourceOrigin(String pkgName) {
        // Returns 1 only when the installer matches the GOOGLE vendor; a null installer, an
        // unknown package or any other vendor gives 2.
        Log2.info("ACME-EQ-DEVICE", "getSourceOrigin: " + pkgName);

        if (pkgName != null) {
            Log2.info("ACME-EQ-DEVICE", "Name installer PackageName: " + pkgName);

            VendorPackage pkg = findVendorByPackage(pkgName);
            if (pkg != null) {
                switch (pkg) {
                    case GOOGLE:
                        return 1; // Google installer
                    default:
                        return 2;
                }
            } else {
                Log2.info("ACME-EQ-DEVICE", "Vendor Package Name not found with installer:" + pkgName);
                return 2;
            }
        }

        return 2;
    }

    /**
     * Keeps the first 8 characters, so 123456789012345 becomes 12345678; shorter input returns
     * null, and the caller checks for null before calling.
     */
    String truncateImei(String imei) {
        if (imei.length() >= 8) {
            return imei.substring(0, 8);
        } else {
            return null;
        }
    }
    // endregion

    // region Nested Types
    private class RootDetector {
        // region Static Methods
        static boolean isRooted(RootDetector detector) {
            return detector.isRootedDevice();
        }
        // endregion

        // region Private Methods
        private boolean hasTestKeys() {
            // Looks for test-keys in the build tags; a null tag string counts as not rooted.
            String buildTags = Build.TAGS;
            return buildTags != null && buildTags.contains("test-keys");
        }

        private boolean hasSuperuserApk() {
            // Any exception while checking the fixed path counts as no Superuser APK.
            try {
                File file = new File("/system/app/Superuser.apk");
                return file.exists();
            } catch (Exception e) {
                // Ignore
            }

            return false;
        }

        private boolean hasSuBinary() {
            // True when execCommand returns a list, which happens once the command could be
            // started; null means exec failed.
            return new ShellCommandRunner().execCommand(new String[]{"/system/xbin/which", "su"}) != null;
        }

        private boolean isRootedDevice() {
            // Short-circuit order runs the cheap property and file checks first, so the process is
            // started only when both are false.
            return hasTestKeys() || hasSuperuserApk() || hasSuBinary();
        }
        // endregion

        // region Nested Types
        private class ShellCommandRunner {
            // region Methods
            ArrayList execCommand(String[] cmd) {
                // Returns null only when exec fails; read errors are logged and the lines read so
                // far are returned. Only standard output is read, and the finally block closes the
                // reader and destroys the process.
                ArrayList outputList = new ArrayList();
                Process proc;

                try {
                    proc = Runtime.getRuntime().exec(cmd);
                } catch (Exception e) {
                    return null;
                }

                BufferedReader in = new BufferedReader(new InputStreamReader(proc.getInputStream()));
                String line;

                try {
                    while ((line = in.readLine()) != null) {
                        Log2.info("ACME-EQ-DEVICE", "Line received" + line);
                        outputList.add(line);
                    }
                } catch (Exception e) {
                    Log2.warning("ACME-EQ-DEVICE", "" + e);
                } finally {
                    try {
                        in.close();
                    } catch (Exception ignored) {
                    }
                    proc.destroy();
                }

                Log2.info("ACME-EQ-DEVICE", "Full response" + outputList);

                return outputList;
            }
            // endregion
        }
        // endregion
    }
    // endregion
}
