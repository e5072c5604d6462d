/*
 * Abstract base that keeps an Android Context in a protected field for its subclasses.
 */
package app.monitor;

import android.content.Context;

public abstract class ContextHolder {
    protected Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
