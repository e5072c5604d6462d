/*
 * Rebuilds a registrar's component list in the same order. Each named component is replaced by a
 * copy whose factory runs the original factory inside a trace section bearing that name. Unnamed
 * components are added unchanged.
 */
package tracing;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps any named {@link Component} so that it is initialized within a trace section carrying
 * the name of that component.
 */
public class TracingComponentRegistrar implements ComponentRegistrarProcessor {
    @Override
    public List processRegistrar(final ComponentRegistrar registrar) {
        final List list = new ArrayList();

        for (Component component : registrar.getComponents()) {
            final String name = component.getName();
            if (name != null) {
                // component is reassigned on the next line, so the lambda captures this fixed
                // reference to reach the original factory.
                final Component traced = component;
                component = component.withFactory(container -> {
                    try {
                        TraceSections.beginSection(name);
                        return traced.getFactory().create(container);
                    } finally {
                        TraceSections.endSection();
                    }
                });
            }
            list.add(component);
        }
        return list;
    }
}
