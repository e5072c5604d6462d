package app.monitor;

import java.util.List;

import app.privacy.AnonymousFilter;

/**
 * One value of a SIM read by a list of readers (SimValueReader), tried in order: each reader's value is
 * mapped by its converter (TwoArgFunction, one per reader, KeepFirstMerger when none is given) and
 * the first that the validator accepts is the result (null when none does, or when the list is
 * not allowed: a personal value the anonymous filter keeps back).
 */
public class ConfigurableList implements ValueResolver<PhoneInfoHolder, Object> {
    private final List readers;
    private final List converters;
    private final ValueEquality validator;
    protected final AnonymousFilter observer;

    public ConfigurableList(List readers, List converters, ValueEquality validator) {
        this(readers, converters, validator, null);
    }

    public ConfigurableList(List readers, ValueEquality validator) {
        this(readers, null, validator, null);
    }

    public ConfigurableList(List readers, ValueEquality validator, AnonymousFilter observer) {
        this(readers, null, validator, observer);
    }

    private ConfigurableList(List readers, List converters, ValueEquality validator, AnonymousFilter observer) {
        if (converters != null && converters.size() != readers.size()) {
            throw new IllegalArgumentException("One converter per reader, or none");
        }
        this.readers = readers;
        this.converters = converters;
        this.validator = validator;
        this.observer = observer;
    }

    public boolean isAllowed() {
        return true;
    }

    @Override
    public synchronized Object resolve(PhoneInfoHolder holder) {
        if (holder == null || !isAllowed()) {
            return null;
        }
        for (int i = 0; i < readers.size(); i++) {
            Object value = ((SimValueReader) readers.get(i)).convert(holder);
            TwoArgFunction converter = converters != null ? (TwoArgFunction) converters.get(i) : new KeepFirstMerger();
            value = value != null ? converter.apply(value, holder) : null;
            if (value != null && validator.matches(value, holder)) {
                return value;
            }
        }
        return null;
    }
}
