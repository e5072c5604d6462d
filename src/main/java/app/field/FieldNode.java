/*
 * Common node type for field trees, exposing a format spec and a field layout.
 */
package app.field;

import app.accessor.FieldLayout;
import app.format2.FormatSpec;

public interface FieldNode {
    FormatSpec getSpec();

    FieldLayout getLayout();
}
