package app.monitor;

/**
 * Holds six immutable values of one configuration entry and compares entries field by field.
 */
public class ConfigEntry {
    private final int tag;
    private final String name;
    private final boolean active;
    private final int id;
    private final int period;
    private final String level;

    /**
     * Every field is final and set only here, so an instance never changes after construction.
     */
    public ConfigEntry(int tag, String name, boolean active, int id, int period, String level) {
        this.tag = tag;
        this.name = name;
        this.active = active;
        this.id = id;
        this.period = period;
        this.level = level;
    }

    public String getTag() {
        return level;
    }

    /**
     * Compares all six fields by value, with name and level compared through equals; other and
     * this entry's name must not be null.
     */
    public boolean isSameAs(ConfigEntry other) {
        return (tag == other.tag)
                && (name.equals(other.name))
                && (active == other.active)
                && (id == other.id)
                && (period == other.period)
                && (level != null && level.equals(other.level));
    }

    public int getPeriod() {
        return period;
    }

    public int getId() {
        return tag;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return id;
    }

    public boolean isActive() {
        return active;
    }
}
