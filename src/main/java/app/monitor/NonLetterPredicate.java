/*
 * Matches strings that contain no ASCII letters, such as 123-45, and ignores the holder argument.
 */
package app.monitor;

public class NonLetterPredicate implements ValueEquality {


    @Override
    public boolean matches(Object input, Object holder) {
        return hasNoLetters((String) input, (PhoneInfoHolder) holder);
    }


    public boolean hasNoLetters(String candidate, PhoneInfoHolder holder) {
        return !candidate.matches(".*[a-zA-Z]+.*");
    }


}
