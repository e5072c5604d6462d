/*
 * Builds LibraryVersion values from a library name and either a fixed version string or a version
 * read from an Android Context through ContextExtractor. Each value is then passed to the jd.c
 * builder calls.
 */
package libversion;

import android.content.Context;

import jd.c;
import jd.q_2;

/** Container for a version component. */
public abstract class LibraryVersionComponent {

  public static c create(String libraryName, String version) {
    return c.l(LibraryVersion.create(libraryName, version), LibraryVersion.class);
  }

  public static c createWithContext(
      String libraryName, ContextExtractor contextExtractor) {
    return c.m(LibraryVersion.class)
        .b(q_2.k(Context.class))
        .f(
            c -> {
              Context context = c.get(Context.class);
              // If extract returns null, LibraryVersionValue throws NullPointerException when the
              // lambda runs.
              return LibraryVersion.create(libraryName, contextExtractor.extract(context));
            })
        .d();
  }

  /** An interface that extracts version from an Android context. */
  public interface ContextExtractor {
    String extract(Object context);
  }
}
