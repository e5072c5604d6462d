/*
 * Casts each value given to set to QueryKey and writes it to the target's downloadKey field; other
 * types throw ClassCastException.
 */
package app.api;

import query.keys.QueryKey;
import session.RequestStateImpl;

public final class DownloadLatencySetterV2 extends ApiFactoryBase.ValueSetter {
    public final RequestStateImpl target;

    public DownloadLatencySetterV2(RequestStateImpl target) {
        this.target = target;
    }

    @Override
    public final void set(Object source) {
        target.downloadKey = (QueryKey) source;
    }
}
