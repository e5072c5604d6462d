package app.util2;

public abstract class PathSanitizer {

    // Turns a route path into an underscore-separated key; all login routes share one key.
    public static String toSafePath(String path) {
        if (path != null) {
            if (path.startsWith("/dashboard/pager/login")) {
                path = "/dashboard/pager/login";
            }
            String key = path.replace("/", "_");

            // Example: "/dashboard/home" becomes "_dashboard_home", then "dashboard_home"; null
            // gives null.
            return key.startsWith("_") ? key.substring(1) : key;
        }
        return null;
    }
}
