package editing;

/**
 * Each target below is a stateless singleton; compare targets with equals or identity.
 */
public interface NavigationTarget {

    final class NavigateToError implements NavigationTarget {
        public static final NavigationTarget.NavigateToError INSTANCE = new NavigationTarget.NavigateToError();

        /**
         * The private constructor keeps INSTANCE as the only object of this type.
         */
        private NavigateToError() {}

        /**
         * Any instance of this class counts as equal, since the class has no fields.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof NavigationTarget.NavigateToError)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // A fixed hash is consistent with equals because all instances are equal.
            return 155471532;
        }

        @Override
        public String toString() {
            return "NavigateToError";
        }
    }

    final class NavigateToOtp implements NavigationTarget {
        public static final NavigationTarget.NavigateToOtp INSTANCE = new NavigationTarget.NavigateToOtp();

        /**
         * Same singleton pattern as NavigateToError: a private constructor and type-based
         * equality.
         */
        private NavigateToOtp() {}

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof NavigationTarget.NavigateToOtp)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Fixed per class, so equal targets always hash alike.
            return 2042627279;
        }

        @Override
        public String toString() {
            return "NavigateToOtp";
        }
    }

    final class NavigateToNormalized implements NavigationTarget {
        public static final NavigationTarget.NavigateToNormalized INSTANCE = new NavigationTarget.NavigateToNormalized();

        /**
         * Same singleton pattern; only INSTANCE should exist.
         */
        private NavigateToNormalized() {}

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof NavigationTarget.NavigateToNormalized)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return -1176875821;
        }

        @Override
        public String toString() {
            return "NavigateToNormalized";
        }
    }

    final class NavigateToSuccess implements NavigationTarget {
        public static final NavigationTarget.NavigateToSuccess INSTANCE = new NavigationTarget.NavigateToSuccess();

        /**
         * Same singleton pattern; only INSTANCE should exist.
         */
        private NavigateToSuccess() {}

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof NavigationTarget.NavigateToSuccess)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return -1303895129;
        }

        @Override
        public String toString() {
            return "NavigateToSuccess";
        }
    }

    final class NavigateToPropagation implements NavigationTarget {
        public static final NavigationTarget.NavigateToPropagation INSTANCE = new NavigationTarget.NavigateToPropagation();

        /**
         * Same singleton pattern; only INSTANCE should exist.
         */
        private NavigateToPropagation() {}

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof NavigationTarget.NavigateToPropagation)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return -101736592;
        }

        @Override
        public String toString() {
            return "NavigateToPropagation";
        }
    }
}
