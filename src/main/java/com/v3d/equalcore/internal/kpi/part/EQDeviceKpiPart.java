/*
 * Collects the description of the device and the agent as fields that a service fills through
 * setters before the part is stored with a KPI. Only the model, OS version, manufacturer, IMEI,
 * DQA version name, SDK version and DQA type can be read back here. The agreement part is nested
 * as a whole object rather than copied field by field, so it travels inside this one. formatKpi
 * returns whatever toString gives, and this class declares no toString of its own.
 */
package com.v3d.equalcore.internal.kpi.part;

/**
 * The device part of a KPI: the device, its system and storage, the agent's version and settings,
 * the cluster id's outcome, the SIM slots, the granted permissions (mask) and the agreements, as
 * DeviceKpiService fills it (root and opt-in as 0/1).
 */
public class EQDeviceKpiPart extends KpiPart {

    private static final long serialVersionUID = 1L;

    /**
     * How the cluster id was obtained: got, or refused for an invalid IMEI, a missing permission or
     * no algorithm to compute it.
     */
    public enum ClusterIdError {
        SUCCESS,
        INVALID_IMEI,
        MISSING_PERMISSION,
        MISSING_ALGORITHM
    }

    private int mId;

    private String mModel;
    private String mOsVersion;
    private String mOsBuild;
    private int mOsSdkVersion;
    private String mKernelVersion;
    private String mManufacturer;
    private String mFirmware;
    private String mTypeAllocationCode;
    private String mDeviceIMEI;
    private String mDeviceUID;
    /**
     * The version as a number and as a name are set separately and never checked against each
     * other.
     */
    private int mDqaVersionCode;
    private String mDqaVersionName;
    private String mRadioLayerVersion;
    private double mInternalTotalHddSize;
    private double mInternalFreeHddSpace;
    /**
     * Stored apart from the total and free space; the class does not compute this ratio, so it
     * holds only what the caller passed.
     */
    private double mRelativeFreeInternalHddSpace;
    private String mApplicationName;
    private int mApplicationProvider;
    private String mSdkVersion;
    private long mConfigVersion;
    private String mDqaType;
    /**
     * setRoot takes any int, so nothing here limits the value to 0 or 1; the same holds for mOptIn
     * and setOptIn.
     */
    private int mRoot;
    private int mScreenHeight;
    private int mScreenWidth;
    private int mScreenDensity;
    private int mMultiApp;
    /**
     * Null until setClusterIdError is called, which a reader must tell apart from SUCCESS.
     */
    private ClusterIdError mClusterIdError;
    private int mOptIn;
    /**
     * Two separate counts, the slots the device has and the SIMs present now; nothing here keeps
     * the second at or below the first.
     */
    private int mDeviceNumberOfSimSlot;
    private int mCurrentSimCount;
    /**
     * A bit mask held in a long, so up to 64 permissions fit, one bit each.
     */
    private long mPermissions;
    /**
     * Null until setAgreementKpiPart is called; the nested part keeps its own id, separate from
     * this part's.
     */
    private AgreementKpiPart mAgreementKpiPart;

    public String getModel() {
        return mModel;
    }

    public void setModel(String model) {
        mModel = model;
    }

    public String getOsVersion() {
        return mOsVersion;
    }

    public void setOsVersion(String osVersion) {
        mOsVersion = osVersion;
    }

    public void setOsBuild(String osBuild) {
        mOsBuild = osBuild;
    }

    public void setOsSdkVersion(int osSdkVersion) {
        mOsSdkVersion = osSdkVersion;
    }

    public void setKernelVersion(String kernelVersion) {
        mKernelVersion = kernelVersion;
    }

    public String getManufacturer() {
        return mManufacturer;
    }

    public void setManufacturer(String manufacturer) {
        mManufacturer = manufacturer;
    }

    public void setFirmware(String firmware) {
        mFirmware = firmware;
    }

    public void setTypeAllocationCode(String typeAllocationCode) {
        mTypeAllocationCode = typeAllocationCode;
    }

    public String getDeviceIMEI() {
        return mDeviceIMEI;
    }

    public void setDeviceIMEI(String deviceIMEI) {
        mDeviceIMEI = deviceIMEI;
    }

    public void setDeviceUID(String deviceUID) {
        mDeviceUID = deviceUID;
    }

    public void setDqaVersionCode(int dqaVersionCode) {
        mDqaVersionCode = dqaVersionCode;
    }

    public String getDqaVersionName() {
        return mDqaVersionName;
    }

    public void setDqaVersionName(String dqaVersionName) {
        mDqaVersionName = dqaVersionName;
    }

    public void setRadioLayerVersion(String radioLayerVersion) {
        mRadioLayerVersion = radioLayerVersion;
    }

    public void setInternalTotalHddSize(double internalTotalHddSize) {
        mInternalTotalHddSize = internalTotalHddSize;
    }

    public void setInternalFreeHddSpace(double internalFreeHddSpace) {
        mInternalFreeHddSpace = internalFreeHddSpace;
    }

    public void setRelativeFreeInternalHddSpace(double relativeFreeInternalHddSpace) {
        mRelativeFreeInternalHddSpace = relativeFreeInternalHddSpace;
    }

    public void setApplicationName(String applicationName) {
        mApplicationName = applicationName;
    }

    public void setApplicationProvider(int applicationProvider) {
        mApplicationProvider = applicationProvider;
    }

    public String getSdkVersion() {
        return mSdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        mSdkVersion = sdkVersion;
    }

    public void setConfigVersion(long configVersion) {
        mConfigVersion = configVersion;
    }

    public String getDqaType() {
        return mDqaType;
    }

    public void setDqaType(String dqaType) {
        mDqaType = dqaType;
    }

    public void setRoot(int root) {
        mRoot = root;
    }

    public void setScreenHeight(int screenHeight) {
        mScreenHeight = screenHeight;
    }

    public void setScreenWidth(int screenWidth) {
        mScreenWidth = screenWidth;
    }

    public void setScreenDensity(int screenDensity) {
        mScreenDensity = screenDensity;
    }

    public void setMultiApp(int multiApp) {
        mMultiApp = multiApp;
    }

    public void setClusterIdError(ClusterIdError clusterIdError) {
        mClusterIdError = clusterIdError;
    }

    public void setOptIn(int optIn) {
        mOptIn = optIn;
    }

    public void setDeviceNumberOfSimSlot(int deviceNumberOfSimSlot) {
        mDeviceNumberOfSimSlot = deviceNumberOfSimSlot;
    }

    public void setCurrentSimCount(int currentSimCount) {
        mCurrentSimCount = currentSimCount;
    }

    public void setPermissions(long permissions) {
        mPermissions = permissions;
    }

    /**
     * Stores the reference, so changes made to the agreement part afterwards show in this part.
     */
    public void setAgreementKpiPart(AgreementKpiPart agreementKpiPart) {
        mAgreementKpiPart = agreementKpiPart;
    }

    /**
     * The part's row in the KPI database (0 until it is kept).
     */
    @Override
    public int getId() {
        return mId;
    }

    @Override
    public String formatKpi() {
        return toString();
    }
}
