/*
 * Predicate that accepts every pair of arguments, so filtering with it keeps everything.
 */
package util.filter;

import functional.BinaryPredicate;

public final class AcceptAllFilter implements BinaryPredicate {

	/*
	 * (non-Javadoc)
	 * 
	 * @see functional.BinaryPredicate#test(java.lang.Object, java.lang.Object)
	 */
	@Override
	public boolean test(Object a, Object b) {
		return true;
	}

}
