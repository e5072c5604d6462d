/*
 * Maps each test kind to a fixed integer code and back. The codes are not contiguous: 5, 6 and 13
 * have no constant.
 */
package measurement;

import java.io.Serializable;

public enum TestType implements Serializable {
    VOICE(0),
    APPLICATION(1),
    HTTP(2),
    VIDEO_STREAMING(3),
    WEB(4),
    CONNECTION(7),
    MAIL(8),
    PING(9),
    COVERAGE(10),
    FTP(11),
    NETSTAT(12),
    EVENT_QUESTIONNAIRE(14),
    COMLINK(15),
    DATA_APP(16),
    TICKET(17),
    APPLICATIONS_STATISTICS(18),
    TBM_BATTERY(19),
    TBM_BEARER(20),
    TBM_BEARER_AGG(21),
    BOOT(22),
    CHAINED_TEST(23),
    SHOOTER(24),
    SCORING(25),
    UDP_SHOOTER(26);

    private final int value;
    private static final long serialVersionUID = 1L;

    private TestType(int value) {
        this.value = value;
    }

    /**
     * Linear scan of all constants. For example, fromValue(13) throws IllegalArgumentException, so
     * use hasValue first when a code comes from outside.
     */
    public static TestType fromValue(int value) {
        for (TestType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        throw new IllegalArgumentException("No enum constant with value " + value);
    }

    /**
     * Same scan as fromValue, but returns false instead of throwing, for example hasValue(5) is
     * false.
     */
    public static boolean hasValue(int value) {
        TestType[] types = values();

        for (TestType test_type : types) {
            if (test_type.getValue() == value) {
                return true;
            }
        }

        return false;
    }

    public int getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        // Gives strings such as PING(9), not the bare name, so use name() wherever valueOf must
        // parse the result.
        return this.name() + "(" + this.value + ")";
    }
}
