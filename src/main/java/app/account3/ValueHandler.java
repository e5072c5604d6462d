package app.account3;

import n00.f;

public interface ValueHandler {
    /**
     * Maps one node to a result. The result type is left to implementers.
     */
    Object handle(f node);
}
