/*
 * Enum of four possessive forms, each holding two string resource ids from R: one for the plain
 * form and one for the capitalized form. getStringId chooses between the two by its flag, while
 * the two getters each return one id directly.
 */
package app.appointment.slot;

import resources.R;

public enum PossessiveForm {
    MON(R.string.possessive_mon, R.string.possessive_mon_capitalize),
    MA(R.string.possessive_ma, R.string.possessive_ma_capitalize),
    ME(R.string.possessive_me, R.string.possessive_me_capitalize),
    MES(R.string.possessive_mes, R.string.possessive_mes_capitalize)
    ;

    private final int possessiveStringId;
    private final int possessiveCapitalizeStringId;

    PossessiveForm(int possessiveStringId, int possessiveCapitalizeStringId) {
        this.possessiveStringId = possessiveStringId;
        this.possessiveCapitalizeStringId = possessiveCapitalizeStringId;
    }

    public int getPossessiveCapitalizeStringId() {
        return possessiveCapitalizeStringId;
    }

    public int getPossessiveStringId() {
        return possessiveStringId;
    }

    /**
     * true returns the capitalized id, false the plain one.
     */
    public int getStringId(boolean capitalize) {
        if (capitalize) {
            return possessiveCapitalizeStringId;
        } else {
            return possessiveStringId;
        }
    }
}
