/*
 * Supplies a readable toString for field descriptors, built from their name and default value.
 */
package app.field;

public abstract class AbstractField implements FieldDescriptor {
    @Override
    public String toString() {
        return "The field " + getName() + " (default value is " + getDefaultValue() + ")";
    }
}
