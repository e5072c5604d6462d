/*
 * Two-argument function that always returns its first argument and ignores the second.
 */
package app.monitor;

public class KeepFirstMerger implements TwoArgFunction {
    @Override
    public Object apply(Object o1, Object o2) {
        return o1;
    }
}
