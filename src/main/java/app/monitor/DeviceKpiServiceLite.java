/*
 * Adds nothing to ContextualTask; its constructor forwards all three arguments unchanged.
 */
package app.monitor;

import android.content.Context;

public class DeviceKpiServiceLite extends ContextualTask {
    // region Constructors
    public DeviceKpiServiceLite(Context context, MessageFactory messageFactory, ServiceListener listener) {
        super(context, messageFactory, listener);
    }
    // endregion
}
