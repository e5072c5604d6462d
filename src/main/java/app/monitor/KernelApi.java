/*
 * Exposes static entry points to one kernel service obtained from ConfigurationManager2 in FULL
 * collection mode. Each call goes through getKernel, which acquires again every time, while
 * release drops FULL once. Only init and initLocked hold the static lock, so two initialisations
 * cannot overlap; start, stop, getStatus and the listener calls run without it. getManager turns a
 * module name into one of sixteen managers from the kernel's provider.
 */
package app.monitor;

import android.app.Notification;
import android.content.Context;

import app.kpi.mode.CollectionMode;
import lifecycle.StopReason;
import logging.Log2;
import measurement.ProbeListener;

public abstract class KernelApi {
    /**
     * Guards only init and initLocked, so setting up ConfigurationManager2 and initialising the
     * kernel never run at the same time.
     */
    private static final Object lock = new Object();

    public static KernelManager getManager(String moduleName) {
        Log2.verbose("V3D-EQ-KERNEL-API", "getManager() : " +moduleName);
        // Stays -1 for an unknown name, which falls to the default branch and returns null. A null
        // moduleName throws NullPointerException in the string switch.
        int index = -1;
        switch (moduleName) {
            case "alerting_manager":
                index = 0;
                break;
            case "results_manager":
                index = 1;
                break;
            case "device_information_manager":
                index = 2;
                break;
            case "ticket_manager":
                index = 3;
                break;
            case "survey_manager":
                index = 4;
                break;
            case "agent_settings_manager":
                index = 5;
                break;
            case "agent_info_manager":
                index = 6;
                break;
            case "scenario_manager":
                index = 7;
                break;
            case "applications_statistics_manager":
                index = 8;
                break;
            case "user_interface_data_manager":
                index = 9;
                break;
            case "permission_manager":
                index = 10;
                break;
            case "comlink_manager":
                index = 11;
                break;
            case "debug_manager":
                index = 12;
                break;
            case "information_manager":
                index = 13;
                break;
            case "anite_client_manager":
                index = 14;
                break;
            case "agreement_manager":
                index = 15;
                break;
        }

        // Name matching and manager lookup are split into two switches, so the index values 0 to
        // 15 must stay in step between them.
        switch (index) {
            case 0:
                return getKernel().getKernelProvider().getAlertingManager();
            case 1:
                return getKernel().getKernelProvider().getResultsManager();
            case 2:
                return getKernel().getKernelProvider().getDeviceInformationManager();
            case 3:
                return getKernel().getKernelProvider().getTicketManager();
            case 4:
                return getKernel().getKernelProvider().getSurveyManager();
            case 5:
                return getKernel().getKernelProvider().getAgentSettingsManager();
            case 6:
                return getKernel().getKernelProvider().getAgentInfoManager();
            case 7:
                return getKernel().getKernelProvider().getScenarioManager();
            case 8:
                return getKernel().getKernelProvider().getApplicationsStatisticsManager();
            case 9:
                return getKernel().getKernelProvider().getUserInterfaceDataManager();
            case 10:
                return getKernel().getKernelProvider().getPermissionManager();
            case 11:
                return getKernel().getKernelProvider().getComlinkManager();
            case 12:
                return getKernel().getKernelProvider().getDebugManager();
            case 13:
                return getKernel().getKernelProvider().getInformationManager();
            case 14:
                return getKernel().getKernelProvider().getAniteClientManager();
            case 15:
                return getKernel().getKernelProvider().getAgreementManager();
            default:
                return null;
        }
    }

    /**
     * Acquires with CollectionMode.FULL on every call; release releases the same mode.
     */
    public static KernelService getKernel() {
        return (KernelService) ConfigurationManager2.getInstance().acquire(CollectionMode.FULL);
    }

    public static void init(Context appContext) {
        synchronized(lock){
           ConfigurationManager2.init(appContext);
           // Fetching the kernel right after ConfigurationManager2.init, while still holding the
           // lock, makes the first acquire happen before any other initialisation can enter.
           getKernel();
        }
    }

    public static void addListener(String interfaceName, ResultCallback3 interfaceInstance) {
        getKernel().acceptCgu(interfaceName, interfaceInstance);
    }

    /**
     * initKernel passes no foreground flag and no notification; initForeground passes true with
     * the caller's notification.
     */
    public  static  void initKernel(ProbeListener listener) { initLocked(listener, false, (Notification)null);  }
    public  static  void initForeground(ProbeListener listener, Notification notification) { initLocked(listener, true, notification);  }


    private static void initLocked(ProbeListener listener, boolean isForeground, Notification notification) {
        // Logged before waiting on the lock, so a blocked caller shows up in the log.
        Log2.info("V3D-EQ-KERNEL-API", "init Kernel API wait synchronize()");
        synchronized (lock){
            // Thread name and id show which caller got the lock when several initialise at once.
            Log2.verbose("V3D-EQ-KERNEL-API", "init Kernel API() : Thread Name " + Thread.currentThread().getName() + " ("+ Thread.currentThread().getId() + ")");
            getKernel().init(listener, isForeground, notification);
        }
    }

    public static boolean stop(StopReason stopReason) {
        Log2.verbose("V3D-EQ-KERNEL-API", "stop() : " +stopReason);
        return getKernel().stop(stopReason);
    }

    public static int getStatus() {
        return getKernel().getStatus();
    }

    public static void removeCallback(ProbeListener probeListener) {
        getKernel().setListener(probeListener);
    }

    public static void release() {
        Log2.verbose("V3D-EQ-KERNEL-API", "release()");
        ConfigurationManager2.getInstance().release(CollectionMode.FULL);
    }

    public static boolean start() {
        Log2.verbose("V3D-EQ-KERNEL-API", "start()");
        return getKernel().start();
    }
}
