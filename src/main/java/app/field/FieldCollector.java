/*
 * Flattens a tree of field nodes into a read-only list of descriptors in depth-first order.
 * collectFieldList opens a Kotlin list builder, collectInto fills it recursively by node kind, and
 * build freezes the result. Sequences contribute their children in order, alternatives give the
 * primary before the alternatives, and wrapping or delegating nodes pass through to their single
 * inner node.
 */
package app.field;

import java.util.Iterator;
import java.util.List;

public abstract class FieldCollector {
    public static final List collectFields(FieldNode root) {
        return collectFieldList(root);
    }

    private static final List collectFieldList(FieldNode root) {
        List result = kotlin.collections.CollectionsKt.createListBuilder();
        // Nothing is deduplicated, so a descriptor reached along two paths appears twice.
        collectInto(result, root);
        return kotlin.collections.CollectionsKt.build(result);
    }

    // Walks the node tree and adds the descriptor of every basic node; fieldless nodes contribute nothing.
    private static final void collectInto(List result, FieldNode node) {
        // A basic node is a leaf: its descriptor is added and nothing below it is visited.
        if (node instanceof BasicFieldNode) {
            result.add(((BasicFieldNode) node).getDescriptor());
            return;
        }
        if (node instanceof FieldNodeSequence) {
            Iterator iterator = ((FieldNodeSequence) node).getChildren().iterator();
            while (iterator.hasNext()) {
                collectInto(result, (ChildFieldNode) iterator.next());
            }
        } else if (!(node instanceof FieldlessNode)) {
            if (node instanceof WrappingFieldNode) {
                collectInto(result, ((WrappingFieldNode) node).getWrapped());
                return;
            }
            if (node instanceof AlternativeFieldNode) {
                AlternativeFieldNode container = (AlternativeFieldNode) node;
                collectInto(result, container.getPrimary());
                Iterator iterator = container.getAlternatives().iterator();
                while (iterator.hasNext()) {
                    collectInto(result, (FieldNode) iterator.next());
                }
                return;
            }
            if (node instanceof DelegatingFieldNode) {
                collectInto(result, ((DelegatingFieldNode) node).getDelegate());
            }
        }
    }
}
