/*
 * Marks flow transforms as a kind of flow element, with no members.
 */
package app.flow;

public interface FlowTransform extends FlowElement {
}
