package app.monitor;

/**
 * The volume of one network over a period, as a volume reader gives it: its type (the platform's
 * ConnectivityManager.TYPE_MOBILE 0, TYPE_WIFI 1), subtype (roaming: 1 no, 2 yes, -1 unknown), the
 * SIM's subscriber id (name) and subscription id (identifier), its state (1 default, 2 foreground,
 * -1 unknown) and the bytes received and sent. Entries of the same key are one volume at
 * several times (Snapshot adds them up).
 */
public class GlobalData {

    private final int type;
    private final int subType;
    private final String name;
    private final int identifier;
    private final long startTime;
    private final long endTime;
    private final int state;
    private final long receivedBytes;
    private final long sentBytes;

    public GlobalData(int type, int subType, String name, int identifier, long startTime, long endTime, int state, long receivedBytes, long sentBytes) {
        this.type = type;
        this.subType = subType;
        this.name = name;
        this.identifier = identifier;
        this.startTime = startTime;
        this.endTime = endTime;
        this.state = state;
        this.receivedBytes = receivedBytes;
        this.sentBytes = sentBytes;
    }

    public String toKey() {
        return type + "/" + subType + "/" + name + "/" + identifier + "/" + state;
    }

    public int getType() {
        return type;
    }

    public int getSubType() {
        return subType;
    }

    public String getName() {
        return name;
    }

    public int getIdentifier() {
        return identifier;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getState() {
        return state;
    }

    public long getReceivedBytes() {
        return receivedBytes;
    }

    public long getSentBytes() {
        return sentBytes;
    }
}
