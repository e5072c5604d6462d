package app.monitor;

/**
 * A comlink message's read status as its KPI part and the message store keep it: new (received,
 * acknowledged with an ACK receipt), not read, read (a READ receipt was sent).
 */
public enum MessageStatus {
    MESSAGE_NEW_STATUS,
    MESSAGE_NOT_READ_STATUS,
    MESSAGE_READ_STATUS;

    public int getValue() {
        return ordinal();
    }
}
