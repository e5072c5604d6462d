/*
 * Groups a format spec, a field layout and a field descriptor behind three getters.
 */
package app.field;

import app.accessor.FieldLayout;
import app.format2.FormatSpec;

public interface FieldBinding {
    FormatSpec getSpec();

    FieldLayout getLayout();

    FieldDescriptor getDescriptor();
}
