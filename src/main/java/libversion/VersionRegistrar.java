/*
 * Reports library versions as one string. The set given at construction is formatted once. The
 * shared registry's libraries are formatted again on every getVersionInfo call and appended.
 */
package libversion;

import java.util.Iterator;
import java.util.Set;

import jd.c;
import jd.q_2;

/**
 * Publishes version information about all registered libraries.
 *
 */
public class VersionRegistrar implements VersionProvider {

  private final String versionsString;
  private final LibraryRegistry registry;

  VersionRegistrar(Set<LibraryVersion> versions, LibraryRegistry registry) {
    this.versionsString = formatVersions(versions);
    this.registry = registry;
  }

  public static c component() {
    return c.c(VersionProvider.class)
        .b(q_2.o(LibraryVersion.class))
        .f(c -> new VersionRegistrar(c.b(LibraryVersion.class), LibraryRegistry.getInstance()))
        .d();
  }

  private static String formatVersions(Set<LibraryVersion> versions) {
    StringBuilder builder = new StringBuilder();
    for (Iterator<LibraryVersion> i = versions.iterator(); i.hasNext(); ) {
      LibraryVersion version = i.next();
      // Each entry becomes name/version, joined by single spaces in set iteration order: a at 1
      // and b at 2 give a/1 b/2, and an empty set gives an empty string.
      builder.append(version.getLibraryName()).append('/').append(version.getVersion());
      if (i.hasNext()) {
        builder.append(' ');
      }
    }
    return builder.toString();
  }

  @Override
  public String getVersionInfo() {
    // The space before the registry entries is added only when the registry is non-empty.
    String libraries = registry.getLibraries().isEmpty() ?
        "" : " " + formatVersions(registry.getLibraries());
    return versionsString + libraries;
  }
}
