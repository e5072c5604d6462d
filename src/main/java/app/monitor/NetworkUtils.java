/*
 * Static helpers that query connectivity and call state: tethered interfaces and the mobile-data
 * setting are read by reflection from ConnectivityManager, and call state comes from
 * TelecomManager.
 */
package app.monitor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telecom.TelecomManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import app.scope.ReflectionHelper;

public abstract class NetworkUtils
{
    private static final ReflectionHelper reflector = new ReflectionHelper();

    /**
     * Returns null when the service is missing, the reflective call fails (the exception is
     * swallowed) or it yields null; otherwise it returns a fixed-size list view of the array.
     */
    public static List getTetheredInterfaces(Context context)
    {
        String[] payload = null;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
        if (cm != null) {
            try {
                payload = (String[]) reflector.getValue(
                    cm, "getTetheredIfaces", "getTetheredIfaces", new Class[0], new Object[0]);
                if (payload != null) {
                    return Arrays.asList(payload);
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Gives false when the telecom service is unavailable; TelecomManager.isInCall needs the
     * phone-state permission, and its SecurityException is not caught here.
     */
    public static boolean isInCall(Context context)
    {
        TelecomManager telephonyManager = (TelecomManager) context.getSystemService("telecom");
        if (telephonyManager != null) {
            return telephonyManager.isInCall();
        }
        return false;
    }

    public static boolean isMobileDataEnabled(Context context)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException
    {
        boolean isMobileDataEnabled = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
        if (cm != null) {
            // getDeclaredMethod throws NoSuchMethodException rather than returning null, so a
            // missing method reaches the caller instead of giving false.
            Method m1 = cm.getClass().getDeclaredMethod("getMobileDataEnabled");
            if (m1 != null) {
                m1.setAccessible(true);
                Boolean result = (Boolean) m1.invoke(cm);
                if (result != null) {
                    isMobileDataEnabled = result;
                }
            }
        }
        return isMobileDataEnabled;
    }

    /**
     * True only for a non-null, non-empty list.
     */
    public static boolean hasTetheredInterfaces(Context context)
    {
        List interfaces = getTetheredInterfaces(context);
        return interfaces != null && !interfaces.isEmpty();
    }
}
