package app.task;

import z20.b;
import z20.d;

public abstract class Task2 {
    private static final b logger = d.l(Task2.class);
    protected final String name;

    /**
     * The name is what toString() returns, so it identifies the task in logs.
     */
    public Task2(String name) {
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
