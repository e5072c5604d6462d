/*
 * Reads two extras from a Bundle: a ContactRequest under "bk_param" and a collect flag under
 * "bk_collect".
 */
package bundle;

import android.os.Bundle;

import androidx.core.os.BundleCompat;

import app.model.contact.ContactRequest;

public abstract class BundleExtras {
    public static final ContactRequest getParam(Bundle bundle) {
        return readParam(bundle);
    }

    public static final boolean getCollectFlag(Bundle bundle) {
        return readCollectFlag(bundle);
    }

    private static final ContactRequest readParam(Bundle bundle) {
        // Yields null when the key is missing or holds a value of another class.
        return BundleCompat.getSerializable(bundle, "bk_param", ContactRequest.class);
    }

    private static final boolean readCollectFlag(Bundle bundle) {
        // An absent flag reads as false.
        return bundle.getBoolean("bk_collect", false);
    }
}
