/*
 * Joins query fragments: join separates a list with ", ", while and and or join two fragments. An
 * empty left side returns the right side alone, so and("", "a=1") gives "a=1" and and("a=1",
 * "b=2") gives "a=1 AND b=2". An empty list joins to "".
 */
package app.monitor;

import java.util.List;

public abstract class QueryStrings {
    public static String join(List<String> elements) {
        StringBuilder builder = new StringBuilder();
        for (String e : elements) {
            // A separator is added only after the builder has some text. An empty first element
            // therefore adds no comma, and later elements are joined with no leading separator.
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(e);
        }
        return builder.toString();
    }

    public static String and(String l, String r) {
        if (l.length() > 0) {
            l = l + " AND ";
        }
        return l + r;
    }

    public static String or(String l, String r) {
        if (l.length() > 0) {
            l = l + " OR ";
        }
        return l + r;
    }
}
