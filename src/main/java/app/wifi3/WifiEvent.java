/*
 * UI event type for EcoModeViewModel. Its one case is a singleton: any DisablingWifiEvent equals
 * any other, and all of them share a fixed hash and the same name.
 */
package app.wifi3;

public interface WifiEvent extends EcoModeViewModel.UiEvent {

    public static final class DisablingWifiEvent implements WifiEvent {
        public static final DisablingWifiEvent INSTANCE = new DisablingWifiEvent();

        private DisablingWifiEvent() {
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return !(obj instanceof DisablingWifiEvent) ? false : true;
        }

        @Override
        public int hashCode() {
            return -781724626;
        }

        @Override
        public String toString() {
            return "ActionDisablingWifiEvent";
        }
    }
}
