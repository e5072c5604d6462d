/*
 * Supplies a Band snapshot on demand through one no-argument method.
 */
package cellular.band;

public interface SnapshotSource {
    Band snapshot();
}
