/*
 * Serializable step filter that holds one network technology.
 */
package app.steps;

import java.io.Serializable;

import network.NetworkTechnology;

public class StepFilterConfig implements Serializable {

    /**
     * Package-private and not final, so classes in app.steps can change it after construction.
     */
    NetworkTechnology generation;

    public StepFilterConfig(NetworkTechnology generation) {
        this.generation = generation;
    }

    public NetworkTechnology getGeneration() {
        return generation;
    }

    public String toString() {
        // Labels the value mGeneration, a name that differs from the field's.
        final StringBuilder sb = (new StringBuilder("StepFilterConfig{")).append("mGeneration=").append(generation);
        sb.append('}');
        return sb.toString();
    }
}
