/*
 * Casts each value given to set to QueryKey and writes it into the target's uploadKey field; other
 * types throw ClassCastException.
 */
package app.api;

import query.keys.QueryKey;
import session.RequestStateImpl;

public final class UploadLatencySetterV2 extends ApiFactoryBase.ValueSetter {
    public final RequestStateImpl target;

    public UploadLatencySetterV2(RequestStateImpl target) {
        this.target = target;
    }

    @Override
    public final void set(Object source) {
        target.uploadKey = (QueryKey) source;
    }
}
