package app.monitor;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Orders spooled files for sending: oldest first, by the time their names carry.
 */
class FileSorter {

    List sort(File[] files) {
        final SpoolFileOps ops = new SpoolFileOps();
        List<File> sorted = new ArrayList<>(Arrays.asList(files));
        sorted.sort(Comparator.comparingLong(ops::getFileTime));
        return sorted;
    }
}
