/*
 * Reads a holder's SimIdentifier, passes its subscription id through up to four owner.invoke
 * attempts that stop at the first present result, and returns that result as the operator string,
 * or null when no attempt succeeds.
 */
package app.monitor;

import sim.SimIdentifier;

/**
 * Reads the SIM operator of a subscription, trying the numeric and the plain operator methods
 * with an int and then a long subscription id.
 */
public class SimOperatorReader extends ReflectionCache {

	/**
	 * Each invoke call pairs one of the two base names with a suffixed variant name; the plain
	 * base name is used by the last two attempts.
	 */
	static final String SDC_ORGIB_SIMOPERATOR_METHOD_NAME = "getSimOperator";

	static final String DUAL_SIM_ID_INT_SIMOPERATOR_METHOD_NAME = "getSimOperatorInt";
	static final String DUAL_SIM_ID_LONG_SIMOPERATOR_METHOD_NAME = "getSimOperatorLong";
	static final String SDC_ID_NUMERIC_SIMOPERATOR_METHOD_NAME = "getSimOperatorNumeric";
	static final String DUAL_SIM_ID_INT_NUMERIC_SIMOPERATOR_METHOD_NAME = "getSimOperatorNumericInt";
	static final String DUAL_SIM_ID_LONG_NUMERIC_SIMOPERATOR_METHOD_NAME = "getSimOperatorNumericLong";

	public SimOperatorReader(Instance owner) {
		super(owner);
	}

	@Override
	public Object convert(Object target) {
		// The cast is unchecked, so a target that is not a PhoneInfoHolder throws
		// ClassCastException.
		return readSimOperator((PhoneInfoHolder) target);
	}

	public String readSimOperator(PhoneInfoHolder target) {
		final SimIdentifier phoneIdentifier = target.getSimInfo();
		if (phoneIdentifier != null) {
			// The id is read once as an int; the long attempts widen this same value with a cast,
			// so an id of 2 is sent as 2 and then as 2L.
			final int simSubId = phoneIdentifier.getSubscriptionId();

			// Tries getSimOperatorNumericInt
			ProviderResult eqSDKValue =
					owner.invoke(target.getTelephonyManager(), SDC_ID_NUMERIC_SIMOPERATOR_METHOD_NAME,
							DUAL_SIM_ID_INT_NUMERIC_SIMOPERATOR_METHOD_NAME, intParamTypes, simSubId);

			// If that failed, try getSimOperatorNumericLong
			if (!eqSDKValue.isPresent()) {
				eqSDKValue = owner
						.invoke(target.getTelephonyManager(), SDC_ID_NUMERIC_SIMOPERATOR_METHOD_NAME,
								DUAL_SIM_ID_LONG_NUMERIC_SIMOPERATOR_METHOD_NAME, longParamTypes,
								(long) simSubId);
			}

			// If that failed, try getSimOperatorInt
			if (!eqSDKValue.isPresent()) {
				eqSDKValue = owner
						.invoke(target.getTelephonyManager(), SDC_ORGIB_SIMOPERATOR_METHOD_NAME,
								DUAL_SIM_ID_INT_SIMOPERATOR_METHOD_NAME, intParamTypes, simSubId);
			}

			// If that failed, try getSimOperatorLong
			if (!eqSDKValue.isPresent()) {
				eqSDKValue =
						owner.invoke(target.getTelephonyManager(), SDC_ORGIB_SIMOPERATOR_METHOD_NAME,
								DUAL_SIM_ID_LONG_SIMOPERATOR_METHOD_NAME, longParamTypes, (long) simSubId);
			}

			// Only a present result is cast to String; if all four attempts are absent, or the
			// SimIdentifier is null, control falls through to return null.
			if (eqSDKValue.isPresent()) {
				return (String) eqSDKValue.getValue();
			}
		}
		return null;
	}
}
