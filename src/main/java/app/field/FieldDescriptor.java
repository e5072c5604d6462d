/*
 * Describes a field through its reader, its matcher, its default value and its name.
 */
package app.field;

public interface FieldDescriptor {
    FieldReader getField();

    FieldMatcher getMatcher();

    Object getDefaultValue();

    String getName();
}
