package app.monitor;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import agent.impl.IdentifierManager;
import app.privacy.AnonymousFilter;
import fr.v3d.model.proto.Kpi;
import fr.v3d.model.proto.KpiBundle;
import logging.Log2;

/**
 * The spooler's folders, under the agent's root folder ("spooler" in the app's files): the KPIs
 * spooled one a file ("kpi", and "appcare" for those of the app-care mode), the closed files
 * ("current" in "kpi", so that KpiSpooler's creating it creates the spool folder too: each the KPIs
 * spooled so far, as one KpiBundle named for the session and the time), and the outbox the
 * uploader sends. The agent's identity travels in each KPI (KpiSender), not in
 * the folders.
 */
public class SpoolFolders {

    private final File root;
    private final ClientSession session;

    public SpoolFolders(Context context, IdentifierManager identifiers, LicenseManager licenses,
            ClientSession session, AnonymousFilter filter) {
        this.root = getRootDir(context);
        this.session = session;
    }

    public static File getRootDir(Context context) {
        return new File(context.getFilesDir(), "spooler");
    }

    public File getSpoolFolder() {
        return new File(root, "kpi");
    }

    public File getAppCareFolder() {
        return new File(root, "appcare");
    }

    public File getCurrentFile() {
        return new File(getSpoolFolder(), "current");
    }

    public File getOutbox() {
        return new File(root, "outbox");
    }

    /**
     * Closes the current file: the spooled KPIs go into one bundle in the current folder, named
     * "<session>_<time>_<count>.kpis", and their files are deleted. A KPI file that can't be read
     * stays for the next close.
     */
    public synchronized void closeCurrentFile() {
        File[] files = getSpoolFolder().listFiles((dir, name) -> name.endsWith(".kpi"));
        if (files == null || files.length == 0) {
            return;
        }
        List<Kpi> kpis = new ArrayList<>();
        List<File> read = new ArrayList<>();
        for (File file : files) {
            try {
                kpis.add(Kpi.ADAPTER.decode(Files.readAllBytes(file.toPath())));
                read.add(file);
            } catch (IOException e) {
                Log2.warning("V3D-EQ-SPOOLER", "Can't read " + file + " (" + e + ")");
            }
        }
        String name = session.getSessionId().replace("-", "") + "_" + System.currentTimeMillis() + "_" + kpis.size() + ".kpis";
        try {
            getCurrentFile().mkdirs();
            FileUtils.writeBytes(new File(getCurrentFile(), name), new KpiBundle(kpis).encode());
        } catch (Exception e) {
            Log2.warning("V3D-EQ-SPOOLER", "Can't close the current file " + name + " (" + e + ")");
            return;
        }
        for (File file : read) {
            file.delete();
        }
    }

    /** Moves the closed files to the outbox. */
    public synchronized void moveToOutbox() {
        File[] closed = getCurrentFile().listFiles();
        if (closed == null) {
            return;
        }
        getOutbox().mkdirs();
        for (File file : closed) {
            if (!file.renameTo(new File(getOutbox(), file.getName()))) {
                Log2.warning("V3D-EQ-SPOOLER", "Can't move " + file + " to the outbox");
            }
        }
    }
}
