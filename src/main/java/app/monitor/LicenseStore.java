package app.monitor;

import android.content.Context;
import android.content.SharedPreferences;

abstract class LicenseStore {
    final SharedPreferences preferences;

    LicenseStore(Context ctx) {
        // Mode 0 is Context.MODE_PRIVATE. Every subclass shares this one preferences file.
        this.preferences = ctx.getSharedPreferences("com.v3d.vallelix.LICENSE", 0);
    }
}
