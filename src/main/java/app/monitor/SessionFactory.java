/*
 * Single-method factory turning a CellContext into a NetworkTypeResult.
 */
package app.monitor;

public interface SessionFactory {
    NetworkTypeResult create(CellContext cellContext);
}
