/*
 * Accepts an index that is zero or more and not Integer.MAX_VALUE. The second argument plays no
 * part in the result.
 */
package util.filter;

import functional.BinaryPredicate;

public final class ValidIndexFilter implements BinaryPredicate {

	/*
	 * (non-Javadoc)
	 * 
	 * @see functional.BinaryPredicate#test(java.lang.Object, java.lang.Object)
	 */
	@Override
	public boolean test(Object a, Object b) {
		// A non-Number argument throws ClassCastException, and a null argument throws
		// NullPointerException.
		final Number idx = (Number) a;
		return isValidIndex(idx.intValue(), b);
	}

	public boolean isValidIndex(int candidate, Object b) {
		return candidate != Integer.MAX_VALUE && candidate >= 0;
	}
}
