package util;

import l10.e1_2;
import l10.k0_2;

public abstract class DispatcherUtils {

    /**
     * Delegates on every call; nothing is cached here.
     */
    public static final k0_2 getDefaultDispatcher() {
        return e1_2.b();
    }
}
