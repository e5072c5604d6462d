package app.monitor;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The query parameters that MscoreUrlBuilder sets itself on a test server's URL: a test's own
 * settings may not stand in for them.
 */
final class ReservedParams {

    static final Set<String> KEYS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "test", "sid", "uid", "nbi", "group", "da_date", "da_server", "da_cell", "multithreading", "tmpid")));

    private ReservedParams() {
    }
}
