package session;

/**
 * The codes SpeedTestResultMapper matches a gateway's names against: codes 1 to n, the last one
 * standing for none of the names; a code's ordinal is its place in that order, from 0.
 */
public final class CodeTable {

    private CodeTable() {
    }

    public static int[] values(int count) {
        int[] codes = new int[count];
        for (int i = 0; i < count; i++) {
            codes[i] = i + 1;
        }
        return codes;
    }

    public static int ordinal(int code) {
        return code - 1;
    }
}
