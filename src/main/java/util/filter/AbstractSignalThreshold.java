/*
 * Base for predicates that compare a value against fixed weak and strong limits, -113 and -51,
 * which subclasses read through the getters.
 */
package util.filter;

import functional.BinaryPredicate;

public abstract class AbstractSignalThreshold implements BinaryPredicate {

	private final int weakThreshold = -113;
	private final int strongThreshold = -51;

	protected final int getStrongThreshold() {
		return this.strongThreshold;
	}
	
	protected final int getWeakThreshold() {
		return this.weakThreshold;
	}
}
