/*
 * Adds nothing to ContextualTask; the constructor hands its three arguments to the superclass.
 */
package app.monitor;

import android.content.Context;

public class ProbeTask extends ContextualTask {

	public ProbeTask(Context context, MessageFactory messageFactory, ServiceListener listener) {
		super(context, messageFactory, listener);
	}
}
