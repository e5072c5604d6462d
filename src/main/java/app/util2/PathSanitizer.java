package app.util2;

public abstract class PathSanitizer {

    // Turns a route path into an underscore-separated key; all login routes share one key.
    public static String toSafePath(String str) {
        if (str != null) {
            if (str.startsWith("/dashboard/pager/login")) {
                str = "/dashboard/pager/login";
            }
            String str2 = str.replace("/", "_");

            // Example: "/dashboard/home" becomes "_dashboard_home", then "dashboard_home"; null
            // gives null.
            return str2.startsWith("_") ? str2.substring(1) : str2;
        }
        return null;
    }
}
