package session;

/**
 * The gateway's answer on its topology; the session keeps none of it (nothing reads it).
 */
public final class TopologyInfo {
}
