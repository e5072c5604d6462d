/*
 * Holds one layout id in a mutable static field, set at class load.
 */
package app.resources;

public abstract class LayoutIds2 {
    // Fields.
    public static int layoutA;

    // Static Initializer.
    static {
        // Runs once, when the class first loads.
        layoutA = 2131427401;
    }
}
