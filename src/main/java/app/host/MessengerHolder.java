/*
 * Wraps a BinaryMessenger passed in at construction in a final field.
 */
package app.host;

import io.flutter.plugin.common.BinaryMessenger;

public class MessengerHolder {
    private final BinaryMessenger messenger;

    public MessengerHolder(BinaryMessenger binaryMessenger) {
        this.messenger = binaryMessenger;
    }
}
