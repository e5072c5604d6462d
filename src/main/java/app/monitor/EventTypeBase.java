package app.monitor;

/**
 * A cube's measure column: the values that it takes from an input are merged into a row's
 * current value through its SQL format (ExpressionFormats).
 */
public abstract class EventTypeBase extends AbstractCollector {
    private final StringFormatter format;

    public EventTypeBase(String name, StringFormatter format, Object defaultValue) {
        super(name, defaultValue);
        this.format = format;
    }

    public StringFormatter getFormat() {
        return format;
    }
}
