/*
 * Marker that joins Serializable and SignalInput and adds no methods.
 */
package app.record;

import java.io.Serializable;

import app.monitor.SignalInput;

public interface Record extends Serializable, SignalInput {
    public static final long serialVersionUID = 1;
}
