/*
 * Persists ResultHolder objects as one JSON file per subscription id inside the given directory,
 * through JsonFileStore. Save and load log their failures instead of throwing, and load returns
 * null when it fails.
 */
package app.monitor;

import java.io.File;
import java.io.FilenameFilter;

import logging.Log2;

public class AppVolumeStore {

    private final File directory;

    public AppVolumeStore(File directory) {
        this.directory = directory;
    }

    public void deleteData(int appId) {
        if (!fileFor(appId).delete()) {
            Log2.info("V3D-APP-STATS", "Couldn't delete app vol persisted data");
        }
    }

    public void save(ResultHolder data) {
        Log2.verbose("V3D-APP-STATS", "save()");
        try {
            // The file name comes from the result's subscription id, so load reads it back only
            // when given that same id.
            JsonFileStore out = fileFor(data.getResult().getSubscriptionId());
            out.save(data);
        } catch (Exception e) {
            Log2.error("V3D-APP-STATS", "Failed to persist app vol data (" + e + ")");
        }
    }

    public ResultHolder load(int id) {
        try {
            return (ResultHolder) fileFor(id).load(ResultHolder.class);
        } catch (Exception e) {
            Log2.error("V3D-APP-STATS", "Failed to load app vol persisted data (" + e + ")");
            return null;
        }
    }

    private JsonFileStore fileFor(int id) {
        // clearAll deletes any file whose name contains this prefix. That includes files with the
        // prefix that were not written by this class.
        return new JsonFileStore(new File(directory, "com.v3d.equalcore.app_volume_data_" + id + ".json"));
    }

    public void clearAll() {
        File[] dataFiles = directory.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return (filename.contains("com.v3d.equalcore.app_volume_data"));
            }
        });

        if(dataFiles != null) {
            for(File file: dataFiles) {
                if (!file.delete()) {
                    // A file that cannot be removed now is marked for deletion when the JVM exits
                    // normally.
                    file.deleteOnExit();
                }
            }
        }
    }
}
