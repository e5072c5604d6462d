package app.monitor;

import java.util.List;

/**
 * A list used as a table by index (NetworkConnectivityManager keeps its sessions by SIM slot):
 * reading past its end gives null, writing past its end fills the slots between with null.
 */
public abstract class SessionListHelper {
    public static Object get(List list, int index) {
        return index < list.size() ? list.get(index) : null;
    }

    public static void set(List list, int index, Object value) {
        while (list.size() <= index) {
            list.add(null);
        }
        list.set(index, value);
    }
}
