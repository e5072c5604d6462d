package app.monitor;

import java.util.List;

/**
 * Passes both lists and the info straight to ConfigurableList and adds no state of its own.
 */
public class ListTaskHolder extends ConfigurableList {

	/**
	 * Constructor.
	 * 
	 * @param justInTimeList
	 *            just in time list
	 * @param scheduledList
	 *            scheduled list
	 * @param pTasklistInfo
	 *            the task list info
	 */
	public ListTaskHolder(List justInTimeList, List scheduledList,
			ValueEquality pTasklistInfo) {
		super(justInTimeList, scheduledList, pTasklistInfo);
	}

}
