/*
 * Accepts a string only if it contains two different characters: aab passes, while an empty
 * string, a and aaaa are rejected.
 */
package app.monitor;

public class UniformCharsCheck extends StringFilter {
    @Override
    public boolean accept(String arg) {

        if (arg.length() > 0) {
            char first = arg.charAt(0);
            for (int i = 1; i < arg.length(); i++) {
                if (first != arg.charAt(i)) {
                    return true;
                }
            }
        }
        return false;
    }
}
