/*
 * Empty abstract base type with only a public no-argument constructor and no state.
 */
package app.monitor;

abstract public class AbstractRecord {


    public AbstractRecord() {
    }
}
