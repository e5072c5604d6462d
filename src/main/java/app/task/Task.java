/*
 * Named base type whose success and error hooks do nothing until overridden; toString returns the
 * name given at construction.
 */
package app.task;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class Task {
    private static final Logger logger = LoggerFactory.getLogger(Task.class);
    protected final String name;

    public Task(String name) {
        this.name = name;
    }

    public void onSuccess() {
    }

    public void onError(Throwable error) {
    }

    public String toString() {
        return this.name;
    }
}
