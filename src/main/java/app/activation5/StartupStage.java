/*
 * Models startup stages as a closed set of marker types, each reachable only through its single
 * shared instance behind a private constructor.
 */
package app.activation5;

public interface StartupStage {
    final class IdleStage implements StartupStage {
        public static final IdleStage instance = new IdleStage();
        private IdleStage() {
        }
    }
    final class ReadyStage implements StartupStage {
        public static final ReadyStage instance = new ReadyStage();
        private ReadyStage() {
        }
    }
}
