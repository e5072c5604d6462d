/*
 * Persists per-scenario launch state in SharedPreferences, with one key per field named after the
 * field and the scenario identifier. createRecord rebuilds a ScenarioState when the identifier key
 * exists and otherwise defers to RecordFactory. validate writes the fields and commits them
 * synchronously.
 */
package app.monitor;

import android.content.SharedPreferences;

public class LaunchStatePreferences extends RecordFactory {

    public LaunchStatePreferences(TaskConfig storage) {
        super(storage);
    }

    private String buildKey(String name, int identifier) {
        // For name retry and identifier 3, the key is retry_3.
        return name + "_" + identifier;
    }

    @Override
    public ScenarioState createRecord(int identifier) {
        // Only the identifier key is tested. Any other missing key falls back to its default
        // below: step 0, iteration 1, the current time as scenario id, next launch -1 and retry 0.
        if (this.storage.contains(buildKey("identifier", identifier))) {
            int id = this.storage.getInt(buildKey("identifier", identifier), identifier);
            int step = this.storage.getInt(buildKey("step_index", identifier), 0);
            int index = this.storage.getInt(buildKey("iteration_index", identifier), 1);
            long scenarioId = this.storage.getLong(buildKey("scenario_id", identifier), System.currentTimeMillis());
            long nextLaunch = this.storage.getLong(buildKey("next_launch", identifier), -1L);
            int retry = this.storage.getInt(buildKey("retry", identifier), 0);
            return new ScenarioState(id, step, index, scenarioId, nextLaunch, retry);
        }

        return super.createRecord(identifier);
    }

    @Override
    public boolean validate(ScenarioState state2) {
        SharedPreferences.Editor editor = this.storage.edit();
        // A null editor writes nothing and returns false. Otherwise the result is commit's own
        // success flag.
        if (editor != null) {
            editor.putInt(buildKey("identifier", state2.getIdentifier()), state2.getIdentifier());
            editor.putInt(buildKey("step_index", state2.getIdentifier()), state2.getNextLaunch());
            editor.putInt(buildKey("iteration_index", state2.getIdentifier()), state2.getStepIndex());
            editor.putLong(buildKey("scenario_id", state2.getIdentifier()), state2.getScenarioId());
            editor.putLong(buildKey("next_launch", state2.getIdentifier()), state2.getIterationIndex());
            editor.putInt(buildKey("retry", state2.getIdentifier()), state2.getRetry());
            return editor.commit();
        }
        return false;
    }
}
