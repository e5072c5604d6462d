/*
 * Settings contract with a config, a threshold, an enabled flag and a suspending refresh;
 * Defaults.refresh completes at once with Unit and ignores both arguments.
 */
package factories;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface Settings2 {
    g10.b getConfig();

    Double getThreshold();

    Boolean getEnabled();

    Object refresh(Continuation continuation);

    public abstract class Defaults {
        public static Object refresh(Settings2 settings, Continuation continuation) {
            return Unit.INSTANCE;
        }
    }
}
