/*
 * Stores and reloads work queued for post-processing as files ending in ".ppk" in a "processing"
 * subfolder of the app's private files directory. Any method that needs the folder first creates
 * it if it is absent. File names are built from a caller's base name plus the extension. Listing
 * reads every matching file, decodes it with the IncludedOptionsUiModel ADAPTER and pairs the
 * result with its file in a KpiPostProcessingTrackerFile. A file that is gone or fails with an
 * IOException is logged and left out, so callers may get an empty list.
 */
package com.v3d.equalcore.internal.kpi.postprocessing;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import logging.Log2;

import tracker.IncludedOptionsUiModel;

public class KpiPostProcessingFileUtils {

    private static final String TAG = "V3D-KPI-POSTPROCESSING";
    private static final String POST_PROCESSING_DIR = "/processing";
    private static final String FILE_EXTENSION = ".ppk";
    @NonNull
    private final Context mContext;

    public KpiPostProcessingFileUtils(@NonNull Context context) {
        mContext = context;
    }

    /**
     * @return folder for all files scheduled for post-processing
     */
    private File getPostProcessingFolder() {
        File folder;
        // The path is built by string concatenation, giving "<filesDir>/processing".
        folder = new File(mContext.getFilesDir() + POST_PROCESSING_DIR);
        // Create the folder if doesn't exist yet.
        if (!folder.exists()) {
            // mkdirs also creates any missing parent directories.
            folder.mkdirs();
        }
        return folder;
    }

    /**
     * @return List of {@link KpiPostProcessingTrackerFile} files scheduled for post-processing
     */
    @NonNull
    private List<KpiPostProcessingTrackerFile> getWaitingForPostProcessingFiles(@NonNull File waitingForPostProcessingFolder) {
        final List<KpiPostProcessingTrackerFile> waitingForPostProcessingFiles = new ArrayList<>();

        // Only the suffix is checked, so "a.ppk" is accepted but "a.ppk.tmp" is not.
        File[] allFiles = waitingForPostProcessingFolder.listFiles(new FilenameFilter() {
            // Returns true if file name ends with FILE_EXTENSION
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(FILE_EXTENSION);
            }
        });

        // listFiles returns null when the folder is not a readable directory. When the folder has
        // no matching files it returns an empty array, which adds nothing and logs nothing.
        if (allFiles != null) {
            for (File file : allFiles) {
                Log2.verbose(TAG, "Found " + file.getName() + " files waiting for post-processing");
                KpiPostProcessingTrackerFile postProcessingTrackerFile = getPostProcessingTrackerFile(file);
                // Files that could not be read are skipped rather than failing the whole listing.
                if (postProcessingTrackerFile != null) {
                    waitingForPostProcessingFiles.add(postProcessingTrackerFile);
                }
            }
        } else {
            Log2.verbose(TAG, "Found no files waiting for post-processing");
        }

        return waitingForPostProcessingFiles;
    }

    /**
     * Returns File object for file name. File can be already existing or not.
     */
    public File getPostProcessingFileForName(@NonNull String fileName) {
        // The extension is always appended, so "kpi42" maps to "<filesDir>/processing/kpi42.ppk".
        // Passing a name that already ends in ".ppk" would double the suffix. Calling this also
        // creates the folder if needed.
        return new File(getPostProcessingFolder(), fileName + FILE_EXTENSION);
    }

    /**
     * @return List of wrapped {@link IncludedOptionsUiModel} objects waiting for post-processing
     */
    @NonNull
    public List<KpiPostProcessingTrackerFile> getPostProcessingTrackerFile() {
        return getWaitingForPostProcessingFiles(getPostProcessingFolder());
    }

    @Nullable
    private KpiPostProcessingTrackerFile getPostProcessingTrackerFile(@NonNull File file) {
        // Covers a file that was removed between listing and reading.
        if (!file.exists()) {
            return null;
        }

        // Try-with-resources closes the stream on both the success path and the failure path.
        try (FileInputStream is = new FileInputStream(file)) {
            final IncludedOptionsUiModel kpiTracker = IncludedOptionsUiModel.ADAPTER.decode(is);
            Log2.verbose(TAG, "Decoded file with kpi : " + kpiTracker.kpi);
            return new KpiPostProcessingTrackerFile(file, kpiTracker);
        } catch (IOException e) {
            // Only IOException is caught here; any other exception thrown by decode reaches the
            // caller.
            Log2.warning("KpiPostProcessingFileUtils", e.getMessage());
            return null;
        }
    }

}
