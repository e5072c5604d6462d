/*
 * Result type for a password choice; its only case shown is the stateless singleton Success.
 */
package result;

public interface PasswordChoiceResult {
    public static final class Success implements PasswordChoiceResult {
        public static final Success INSTANCE = new Success();

        private Success() {
        }

        @Override
        public boolean equals(Object obj) {
            // The private constructor leaves INSTANCE as the only instance, and any Success
            // compares equal.
            if (this != obj) {
                return obj instanceof Success;
            }
            return true;
        }

        public int hashCode() {
            return -1621630142;
        }

        public String toString() {
            return "Success";
        }
    }
}
