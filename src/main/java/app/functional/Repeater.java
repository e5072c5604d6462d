package app.functional;

import java.io.IOException;

public abstract class Repeater {
    /**
     * i=3 applies fn three times; i<1 applies it once without combining. A null combined value
     * stops the loop early.
     */
    public static Object repeatApply(int i, Object x, Function fn, Combiner combiner) throws IOException {
        if(i < 1)
            return fn.apply(x);

        Object v;

        // repeat combining values while there is a value and we have iteration count left
        do {
            v = fn.apply(x);
            x = combiner.combine(x, v);
        } while(x != null && --i >= 1);

        // return the last computed value
        return v;
    }
}
