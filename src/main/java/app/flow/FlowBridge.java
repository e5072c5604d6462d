/*
 * Joins the operator hierarchy without adding members; it only narrows the type.
 */
package app.flow;

public interface FlowBridge extends FlowOperator {}
