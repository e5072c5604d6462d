package app.elbedex;

import session.SessionInfo;

/**
 * Common base for the Elbedex parts of a session.
 */
public abstract class ElbedexInfo implements SessionInfo {

    /**
     * Does the same as the int constructor, which ignores its argument.
     */
    public ElbedexInfo() {
    }

    // Used by the no-argument constructors of subclasses.
    public ElbedexInfo(int unused) {
    }
}
