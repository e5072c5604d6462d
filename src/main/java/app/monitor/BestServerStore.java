/*
 * Keeps one best-server string per SIM slot in a named SharedPreferences file, using the slot id
 * as text for the key.
 */
package app.monitor;

import android.content.Context;
import android.content.SharedPreferences;

import logging.Log2;

public class BestServerStore {
    private final int slotId;
    private SharedPreferences store;

    public BestServerStore(Context context, String preferencesName, int slotId) {
        this.slotId = slotId;
        this.store = context.getSharedPreferences(preferencesName, 0);
    }

    String getBestServer() {
        // For slot 2 this reads key "2"; it returns null when nothing has been saved for that
        // slot.
        return this.store.getString(String.valueOf(this.slotId), null);
    }

    void saveBestServer(String server) {
        Log2.verbose("V3D-BEST-SERVER", "saveBestServerUsed()");
        SharedPreferences.Editor editorEdit = this.store.edit();
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the caller does not block.
        editorEdit.putString(String.valueOf(this.slotId), server).apply();
    }
}
