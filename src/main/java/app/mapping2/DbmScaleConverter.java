package app.mapping2;

import functional.BinaryFunction;

public class DbmScaleConverter implements BinaryFunction {

    @Override
    public Object apply(Object level, Object result) {
        return convertLevel(((Number) level).intValue(), result);
    }

    /**
     * The result argument is ignored; output is null or an int from -19 to -3.
     */
    public Integer convertLevel(int level, Object result) {
        double convertedRssi;

        // Worked: 85 and -85 both give -8.5, returned as -8; 200 gives -20, rejected.
        if (level == -1) {
            return null;
        }

        if (level > 19) {
            // Divide by -10 to rebase the value
            convertedRssi = level / -10.0;
        } else if (level >= 0) {
            // Non-negative values are negated
            convertedRssi = level * -1.0;
        } else if (level > -20) {
            // Small negative values are kept as they are
            convertedRssi = level;
        } else {
            // Divide by 10 to rebase the value
            convertedRssi = level / 10.0;
        }

        // Sanity check
        if (convertedRssi < -19.5 || convertedRssi > -3.0) {
            return null;
        }

        // Truncate to no decimals
        return (int) convertedRssi;
    }

}
