package session;

/**
 * The gateway's line: its type ("ftth", "vdsl2", ...), number, state and name.
 */
public final class AccessInfo {

    public final String lineType;
    public final String lineNumber;
    public final String lineStatus;
    public final String lineName;

    public AccessInfo(String lineType, String lineNumber, String lineStatus, String lineName) {
        this.lineType = lineType;
        this.lineNumber = lineNumber;
        this.lineStatus = lineStatus;
        this.lineName = lineName;
    }
}
