package app.monitor;

/**
 * matches delegates to hasNoLetters.
 */
public class NonLetterPredicate implements ValueEquality<String, PhoneInfoHolder> {


    @Override
    public boolean matches(String input, PhoneInfoHolder holder) {
        return hasNoLetters(input, holder);
    }


    public boolean hasNoLetters(String candidate, PhoneInfoHolder holder) {
        return !candidate.contains("[a-zA-Z]+");
    }


}
