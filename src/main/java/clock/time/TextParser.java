package clock.time;

/**
 * The purpose of the class is to provide a basic Interface to parse a object
 * from given text
 *
 * @param <T> type of the parsed object
 */
public interface TextParser<T> {

    /**
     * Parse a structure that could be parsed into a object
     *
     * @param text text to parse
     * @return A object of type T
     */
    public T parse(CharSequence text);

}
