/*
 * Final ContextWrapper that adds nothing and delegates everything to its base Context.
 */
package app.context;

import android.content.Context;
import android.content.ContextWrapper;

public final class AppContextWrapper extends ContextWrapper {

    public AppContextWrapper(Context base) {
        super(base);
    }

}
