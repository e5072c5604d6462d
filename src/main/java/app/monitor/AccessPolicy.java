/*
 * Answers, from one integer mode fixed at construction, whether a class, manager name or ticket
 * activity may run. Mode -1 grants every check, and mode 1003 grants only fixed whitelists of
 * classes and manager names. Any other mode, including 1001, fails every allows check. The flag
 * queries isLimited, isPermissive and isUnrestricted report on the same mode without taking any
 * argument.
 */
package app.monitor;

import app.activity.ActivityRecognitionProvider;
import app.carrier.aggregation.RadioInformationProvider;
import app.events.LocationProvider;
import app.probe.SimInformationManager;
import com.v3d.android.library.ticket.TicketManager;
import connection.ConnectionKpiProvider;
import volume.ApplicationVolumeProvider;

public class AccessPolicy implements SyncResult {
    private final int mode;

    public AccessPolicy(int mode) {
        this.mode = mode;
    }

    public boolean isLimited() {
        return this.mode == 1001;
    }

    /**
     * In mode 1003 the argument is compared by identity with three classes, so a subclass of one
     * of them is refused.
     */
    public boolean allowsCoreClass(Class cls) {
        int i = this.mode;
        if (i == -1) {
            return true;
        }
        if (i == 1003) {
            return cls == RadioInformationProvider.class || cls == SimInformationManager.class || cls == LocationProvider.class;
        }
        return false;
    }

    public boolean allowsManager(String managerName) {
        int i = this.mode;
        if (i == -1) {
            return true;
        }
        if (i == 1003) {
            // equals is called on each literal, so a null managerName simply returns false.
            return "debug_manager".equals(managerName) || "spooler_manager".equals(managerName) || "comlink_manager".equals(managerName) || "update_configuration_manager".equals(managerName);
        }
        return false;
    }

    public boolean isPermissive() {
        int i = this.mode;
        return i == -1 || i == 1003;
    }

    public boolean allowsTicketActivity(Class cls) {
        int i = this.mode;
        if (i == -1) {
            return true;
        }
        return i == 1003 && cls == TicketManager.class;
    }

    public boolean isUnrestricted() {
        return this.mode == -1;
    }

    public boolean allowsSecureClass(Class cls) {
        int i = this.mode;
        if (i == -1) {
            return true;
        }
        if (i == 1003) {
            // Unlike allowsCoreClass, classes are matched here by fully qualified name, so a class
            // with the same name loaded through another class loader also passes.
            String name = cls.getName();
            return ApplicationVolumeProvider.class.getName().equals(name) || NetworkKpiProvider.class.getName().equals(name) || BatteryMonitor.class.getName().equals(name) || DeviceKpiService.class.getName().equals(name) || ScreenStateProvider.class.getName().equals(name) || ConnectionKpiProvider.class.getName().equals(name) || ActivityRecognitionProvider.class.getName().equals(name);
        }
        return false;
    }
}
