/*
 * Creates schedulable triggers from numeric identifiers and supplies pair arithmetic for those
 * identifiers. createTrigger maps each known identifier to one trigger class, and returns null
 * when the identifier is unknown or that class's support check fails. Subclasses share the context
 * and permission helper held here.
 */
package app.monitor;

import android.content.Context;

public abstract class BaseTrigger implements Schedulable {
    protected final Context context;
    protected final PermissionHelper settings;

    public BaseTrigger(Context context, PermissionHelper settings) {
        this.context = context;
        this.settings = settings;
    }


    /**
     * Subtracts the remainder to clear the low bit: 7 gives 6, and 6 stays 6. Java's remainder
     * keeps the sign, so -3 gives -2.
     */
    public static int roundDownToEven(int id) {
        return id - (id % 2);
    }

    public static boolean isSupported() {
        return true;
    }

    /**
     * Returns the other member of an even/odd pair: 4 gives base 4 plus (5 % 2) = 5, and 5 gives
     * base 4 plus (6 % 2) = 4.
     */
    public static int nextTriggerId(int id) {
        int base = roundDownToEven(id);
        return (id + 1) % 2 + base;
    }


    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public String toString() {
        return "Trigger{mId=" + getId() + "}";
    }



    /**
     * Identifier 4000 always yields an AlarmTrigger, because isSupported here returns true. The
     * two alarm variants also get the shared AlarmScheduler instance.
     */
    public static Schedulable createTrigger(Context context, int triggerId, PermissionHelper settings) {
        switch (triggerId) {
            case 3000:
                if (SchedulerJobTask.isSupported()) {
                    return new JobSchedulerTask(context, settings);
                }
                return null;
            case 3010:
                if (SchedulerJobTask.isSupported()) {
                    return new SchedulerJobTrigger(context, settings);
                }
                return null;
            case 4010:
                if (IdleAlarmTrigger.isDozeSupported(context)) {
                    return new IdleAlarmTrigger(context, settings, AlarmScheduler.getInstance());
                }
                return null;
            case 4020:
                if (ExactAlarmScheduler.isDozeSupported(context)) {
                    return new ExactAlarmScheduler(context, settings, AlarmScheduler.getInstance());
                }
                return null;
            case 4000:
                if (isSupported()) {
                    return new AlarmTrigger(context, settings, AlarmScheduler.getInstance());
                }
                return null;
        }
        return null;
    }
}
