/*
 * BaseChatFragment subclass whose createChatFragment override has an empty body.
 */
package app.chat2;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class ThemedScreenImpl extends BaseChatFragment {
    @Override
    protected void createChatFragment() {
    }
}
