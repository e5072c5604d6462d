package network;

import java.util.Map;

/**
 * Stand-in for the chat SDK's request headers hook: the provider is
 * asked for the headers each time a request is sent.
 */
public final class RequestHeaders {
    private RequestHeaders() {
    }

    public interface HeaderProvider {
        Map getHeaders();
    }
}
