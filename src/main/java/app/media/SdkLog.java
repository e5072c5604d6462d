/*
 * Gates Android debug and warning logging behind three checks: the messaging core is initialized,
 * it returns an instance, and the diagnostics logger is started. When all three hold, the call
 * returns Log's result under a fixed tag; otherwise it logs nothing and returns -1.
 */
package app.media;

import android.util.Log;

import com.mitanix.dimelosdk.main.MessengerCore;

public abstract class SdkLog {
    public static int debug(String msg){ return debugWithTag("Engage Digital Messaging - v3.2.8", msg); }

    // Logs only when the messaging SDK instance is set up and allows it.
    public static int debugWithTag(String tag, String msg){
        if(MessengerCore.isInitialized() && MessengerCore.getInstance() != null && diagnostics.Logger.isStarted())
            return Log.d(tag, msg);

        return -1;
    }

    public static int warn(String msg){ return warnWithTag("Engage Digital Messaging - v3.2.8", msg); }

    public static int warnWithTag(String tag, String msg){
        if(MessengerCore.isInitialized() && MessengerCore.getInstance() != null && diagnostics.Logger.isStarted())
            return Log.w(tag, msg);

        return -1;
    }
}
