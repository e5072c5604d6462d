/*
 * Marks field nodes that may appear as children of a sequence; it adds no members.
 */
package app.field;

public interface ChildFieldNode extends FieldNode {
}
