package vendor;

/**
 * The app stores the device KPI tells apart by the installer's package name
 * (DeviceKpiService.getSourceOrigin): Google's store; any other installer counts alike.
 */
public enum VendorPackage {
    GOOGLE("com.android.vending");

    private final String packageName;

    VendorPackage(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
