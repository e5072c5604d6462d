/*
 * Submits jobs under an integer tag and priority, marks one tag as current, and starts the
 * workers.
 */
package app.task;

public interface TaskScheduler {

	void setCurrentTag(int currentTag);

    void submitRetained(Job job, int tag, int priority);

	void clear();

	void setListener(TaskListener listener);

    void submit(Job job, int tag, int priority);

	void start();
}
