package app.monitor;

/**
 *
 * This class act as an immutable lightweight POJO to store code linked with a label
 *
 *
 */
public final class CodeLabel{

    private final int code;
    private final String label;

    /**
     * No validation is done, so the label may be null.
     */
    public CodeLabel(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }


}
