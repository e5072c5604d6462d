/*
 * Final class with no state or behaviour beyond a public no-argument constructor.
 */
package misc;

public final class EmptyHolder {

    public EmptyHolder() {
        super();
    }

}
