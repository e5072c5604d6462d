/*
 * Adapts NumberPadder to BinaryFunction: the first argument, which must be an Integer, is passed
 * to padNumber with width 3, and the second is ignored.
 */
package app.format;

import functional.BinaryFunction;

import app.telephony.NumberPadder;

public class ThreeDigitFormatter implements BinaryFunction {
    @Override // functional.BinaryFunction
    public Object apply(Object one, Object two) {
        return format(((Integer) one).intValue(), two);
    }

    public String format(int variable, Object otherVariable) {
        return NumberPadder.INSTANCE.padNumber(variable, 3);
    }
}
