package core;

/**
 * Resource ids that the code names through this holder; each forwards to the resource aapt
 * builds from src/main/res.
 */
public final class Ids {
    private Ids() {
    }

    public static final int login_container = com.welvelia.android.redmoncompte.R.id.login_container;
    public static final int notification_badge = com.welvelia.android.redmoncompte.R.id.notification_badge;
    public static final int task_message = com.welvelia.android.redmoncompte.R.id.task_message;
    public static final int toolbar_container = com.welvelia.android.redmoncompte.R.id.toolbar_container;
}
