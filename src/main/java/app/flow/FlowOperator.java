/*
 * Marker subtype of flow transforms, with no members of its own.
 */
package app.flow;

public interface FlowOperator extends FlowTransform {
}
