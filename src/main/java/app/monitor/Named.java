/*
 * Interface for objects that expose a name string through getName.
 */
package app.monitor;

public interface Named {
     String getName();
}
