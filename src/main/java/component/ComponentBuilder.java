package component;

import factories.TypeFactory;

/**
 * Interface for component builder
 */
public interface ComponentBuilder {

    /**
     * Registers a factory for a type; returning a builder allows call chaining.
     */
    ComponentBuilder addComponent(Class type, TypeFactory factory);
}
