package messaging;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An event on a comlink message that the app reports to the agent (the message was opened): the
 * message's identifier in the agent's message store. It crosses the process boundary.
 */
public class MessageEvent implements Parcelable {

    public static final Creator<MessageEvent> CREATOR = new Creator<MessageEvent>() {
        @Override
        public MessageEvent createFromParcel(Parcel in) {
            return new MessageEvent(in.readLong());
        }

        @Override
        public MessageEvent[] newArray(int size) {
            return new MessageEvent[size];
        }
    };

    private final long messageId;

    public MessageEvent(long messageId) {
        this.messageId = messageId;
    }

    public long getMessageId() {
        return messageId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(messageId);
    }
}
