/*
 * Task whose constructor builds a SimCardManager over the context, filtered by an AnonymousFilter
 * created with false and an empty list.
 */
package app.monitor;

import android.content.Context;

import java.util.Collections;

import app.privacy.AnonymousFilter;

public class ProbeService extends ContextualTask {
	private final SimCardManager dataCollector;

	public ProbeService(Context ctx, MessageFactory factory, ServiceListener listener) {
		super(ctx, factory, listener);
		
		AnonymousFilter filter = new AnonymousFilter(false, Collections.EMPTY_LIST);
		dataCollector = new SimCardManager(ctx, filter); 
	}
	
}
