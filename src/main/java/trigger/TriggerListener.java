package trigger;

import java.io.Serializable;

/**
 * Interface that every class which needs to be informed about changes of the {@link TriggerData}
 * should implement.
 */
public interface TriggerListener {

    /**
     * A serializable Action which can be performed
     */
    interface Action extends Serializable {

        /**
         * Being Serializable, an action can be written out together with the serializable state
         * that holds it.
         */
        void perform();
    }

    /**
     * Callbacks called with the previous and the new trigger data
     */


    void onGenerationChanged(TriggerData previousValue, TriggerData newValue);

    void onDataActivityChanged(TriggerData previousValue, TriggerData newValue);

    void onTetheringChanged(TriggerData previousValue, TriggerData newValue);

    void onScreenChanged(TriggerData previousValue, TriggerData newValue);

    void onRoamingChanged(TriggerData triggerData, TriggerData newValue);

    /**
     * Receives only the current data. TriggerManager.resetAll calls it once per stored SIM.
     */
    void onTriggerReset(TriggerData triggerData);
}
