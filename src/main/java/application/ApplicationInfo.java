package application;

/**
 * An application as the agent's usage records keep it: its uid, package name, label and version
 * (uid -1 when the package manager does not know it).
 */
public class ApplicationInfo {
    private final int uid;
    private final String packageName;
    private final String appName;
    private final String appVersion;

    public ApplicationInfo(int uid, String packageName, String appName, String appVersion) {
        this.uid = uid;
        this.packageName = packageName;
        this.appName = appName;
        this.appVersion = appVersion;
    }

    public int getUid() {
        return uid;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    @Override
    public String toString() {
        return "ApplicationInfo{uid=" + uid + ", packageName='" + packageName + "', appName='" + appName + "', appVersion='" + appVersion + "'}";
    }
}
