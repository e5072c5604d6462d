package app.monitor;

/**
 * The volume of one application (its uid) on one network over a period (see GlobalData).
 */
public class ApplicationData extends GlobalData {

    private final int uid;

    public ApplicationData(int type, int subType, String name, int identifier, int uid, long startTime, long endTime, int state, long receivedBytes, long sentBytes) {
        super(type, subType, name, identifier, startTime, endTime, state, receivedBytes, sentBytes);
        this.uid = uid;
    }

    @Override
    public String toKey() {
        return super.toKey() + "/" + uid;
    }

    public int getUid() {
        return uid;
    }
}
