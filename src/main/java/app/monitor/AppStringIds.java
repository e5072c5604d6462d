/*
 * Holds the application name string resource id in a reassignable static field.
 */
package app.monitor;

public abstract class AppStringIds {
    public static int appNameStringId = R.string.a_name;
}
