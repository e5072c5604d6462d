package app.format;

import functional.BinaryFunction;

import app.telephony.NumberPadder;

public class TwoDigitFormatter implements BinaryFunction<Integer, Object, String> {
    @Override // functional.BinaryFunction
    public String apply(Integer one, Object two) {
        return format(one.intValue(), two);
    }

    /**
     * Pads to width 2. The second argument is ignored, and a null Integer throws on unboxing.
     */
    public String format(int variable, Object otherVariable) {
        return NumberPadder.padNumber(variable, 2);
    }
}
