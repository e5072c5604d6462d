package session;

/**
 * A part of a gateway session that one request's answer gives (the Elbedex parts).
 */
public interface SessionInfo {
}
