package app.monitor;

/**
 * The type of a fixed line, as NetworkMappers codes it.
 */
public enum DslType {
    UNKNOWN,
    XDSL,
    ADSL,
    ADSL2,
    ADSL2PLUS,
    VDSL,
    VDSL2,
    FTTH,
    FTTLA
}
