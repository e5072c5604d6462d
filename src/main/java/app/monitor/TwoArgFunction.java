package app.monitor;

/**
 * Maps a value read for a SIM to another, given the SIM's phone information (a SIM reader list's
 * converter: SubstringFunction takes the operator code's MNC, KeepFirstMerger keeps the value).
 */
public interface TwoArgFunction {
    Object apply(Object value, Object holder);
}
