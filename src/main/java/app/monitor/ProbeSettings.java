package app.monitor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import activation.ActivationMode;

/**
 * The agent's crash store for SafeMode: one file a crash in its folder, named by the crash time
 * and holding the safe-mode state at that time. It keeps the last maxCrashes crashes; the recent
 * ones are the last of those that came while the agent was already in safe mode, at most
 * maxRecentCrashes.
 */
public class ProbeSettings {

    private final File directory;
    private final int maxCrashes;
    private final int maxRecentCrashes;

    public ProbeSettings(File directory, int maxCrashes, int maxRecentCrashes) {
        this.directory = directory;
        this.maxCrashes = maxCrashes;
        this.maxRecentCrashes = maxRecentCrashes;
    }

    public synchronized void save(CrashRecord crash) throws IOException {
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Cannot create " + directory);
        }
        try (FileOutputStream out = new FileOutputStream(new File(directory, Long.toString(crash.getTimestamp())))) {
            out.write(crash.getState().name().getBytes(StandardCharsets.UTF_8));
        }
        List<File> files = listFiles();
        for (int i = 0; i < files.size() - maxCrashes; i++) {
            files.get(i).delete();
        }
    }

    /** The kept crashes, oldest first. */
    public synchronized List<CrashRecord> getCrashes() {
        List<CrashRecord> crashes = new ArrayList<>();
        for (File file : listFiles()) {
            try {
                String state = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                crashes.add(new CrashRecord(Long.parseLong(file.getName()), ActivationMode.valueOf(state)));
            } catch (IOException | IllegalArgumentException e) {
                // a file that is not a crash record is skipped
            }
        }
        return crashes;
    }

    /** The last crashes that came in safe mode, oldest first. */
    public List<CrashRecord> getRecentCrashes() {
        List<CrashRecord> recent = new ArrayList<>();
        for (CrashRecord crash : getCrashes()) {
            if (crash.getState() != ActivationMode.DISABLED) {
                recent.add(crash);
            }
        }
        return recent.subList(Math.max(0, recent.size() - maxRecentCrashes), recent.size());
    }

    public synchronized void clear() {
        for (File file : listFiles()) {
            file.delete();
        }
    }

    private List<File> listFiles() {
        File[] files = directory.listFiles();
        List<File> list = new ArrayList<>();
        if (files != null) {
            Arrays.sort(files, (a, b) -> a.getName().compareTo(b.getName()));
            list.addAll(Arrays.asList(files));
        }
        return list;
    }

    /** One crash: when, and the safe-mode state the agent was in. */
    public static class CrashRecord {

        private final long timestamp;
        private final ActivationMode state;

        public CrashRecord(long timestamp, ActivationMode state) {
            this.timestamp = timestamp;
            this.state = state;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public ActivationMode getState() {
            return state;
        }
    }
}
