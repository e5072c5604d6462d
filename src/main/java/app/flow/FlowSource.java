/*
 * Marks flow sources as a kind of flow operator, adding no members.
 */
package app.flow;

public interface FlowSource extends FlowOperator {
}
