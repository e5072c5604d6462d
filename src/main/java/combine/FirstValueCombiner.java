package combine;

import functional.BinaryFunction;

/**
 * {@link BinaryFunction} that doesn't combine the values, but only returns
 * the first one.
 *
 */
@SuppressWarnings("rawtypes")
public final class FirstValueCombiner implements BinaryFunction {

	@Override
	public Object apply(final Object prevValue, final Object nextValue) {
		// nextValue is ignored, so in a fold the earliest value wins, even when it is null.
		return prevValue;
	}
}
