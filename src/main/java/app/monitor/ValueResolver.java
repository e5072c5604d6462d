package app.monitor;

/**
 * Reads one value (a device id, a subscriber id, a slot) from a SIM's phone information.
 */
public interface ValueResolver<I, O> {
    O resolve(I input);
}
