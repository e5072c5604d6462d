package telephony.gsm;

/**
 * Final and empty. All behaviour comes from ActivationListScreenKt.
 */
public final class ConcreteLayout extends ActivationListScreenKt {
}
