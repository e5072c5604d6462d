/*
 * Process-wide registry holding a set of library versions, created lazily as a single instance.
 */
package libversion;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Holds the list of registered libraries.
 *
 */
public class LibraryRegistry {

  /**
   * volatile makes the double-checked lock in getInstance publish a fully built registry to other
   * threads.
   */
  private static volatile LibraryRegistry instance = null;

  private final Set<LibraryVersion> libraries = new HashSet<>();

  // Not public.
  LibraryRegistry() {
  }

  public static LibraryRegistry getInstance() {
    if (instance == null) {
      synchronized (LibraryRegistry.class) {
        if (instance == null) {
          instance = new LibraryRegistry();
        }
      }
    }
    return instance;
  }

  /**
   * Returns a read-only view of the live set, not a copy.
   */
  Set<LibraryVersion> getLibraries() {
    synchronized (libraries) {
      return Collections.unmodifiableSet(libraries);
    }
  }
}
