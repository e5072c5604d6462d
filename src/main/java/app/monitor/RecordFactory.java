/*
 * Base factory whose createRecord ignores size and returns a new ScenarioState, and whose validate
 * accepts every probe.
 */
package app.monitor;

public abstract class RecordFactory {
	TaskConfig storage;
	
	RecordFactory(TaskConfig storage) {
		this.storage = storage;
	}
	
	public synchronized ScenarioState createRecord(int size) {
		return new ScenarioState();
	}
	
	public synchronized boolean validate(ScenarioState probe) {
		return true;
	}
}
