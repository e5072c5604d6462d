package session;

/**
 * The gateway's answer on its data usage; the session keeps none of it (nothing reads it).
 */
public final class DataUsage {
}
