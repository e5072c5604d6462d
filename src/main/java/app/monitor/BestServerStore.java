package app.monitor;

import android.content.Context;
import android.content.SharedPreferences;

import logging.Log2;

public class BestServerStore {
    private final int slotId;
    private SharedPreferences store;

    public BestServerStore(Context context, String str, int i) {
        this.slotId = i;
        this.store = context.getSharedPreferences(str, 0);
    }

    /**
     * Null when nothing has been saved for this slot yet.
     */
    String getBestServer() {
        return this.store.getString(String.valueOf(this.slotId), null);
    }

    /**
     * One value per slot, keyed by the slot number as text; apply() writes to disk in the
     * background.
     */
    void saveBestServer(String str) {
        Log2.verbose("V3D-BEST-SERVER", "saveBestServerUsed()");
        SharedPreferences.Editor editorEdit = this.store.edit();
        editorEdit.putString(String.valueOf(this.slotId), str).apply();
    }
}
