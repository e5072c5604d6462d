/*
 * Value key of an int slot and a long time. Keys are equal only when both fields match, and the
 * hash folds the time's high and low 32 bits as Long.hashCode does, then adds slot·31.
 */
package query.keys;

public final class TimedKey {
    public final int slot;
    public final long time;

    public TimedKey(int slot, long time) {
        this.slot = slot;
        this.time = time;
    }

    @Override
    public final boolean equals(Object object) {
        if(this == object) {
            return true;
        }

        if(object != null && TimedKey.class == object.getClass()) {
            if(this.slot != ((TimedKey)object).slot) {
                return false;
            }

            if(this.time == ((TimedKey)object).time) {
                return true;
            }

            return false;
        }

        return false;
    }

    @Override
    public final int hashCode() {
        return this.slot * 31 + ((int)(this.time ^ this.time >>> 32));
    }
}
