/*
 * Empty abstract base type with no members.
 */
package app.task;

public abstract class TaskBase {

	}
