/*
 * Shared list of the two key names "host" and "type"; the field reference is constant, but the
 * list itself can still be modified.
 */
package hostkeys;

import java.util.ArrayList;

public interface HostKeys {

    ArrayList keys = new ArrayList() {{
        add("host");
        add("type");
    }};

}
