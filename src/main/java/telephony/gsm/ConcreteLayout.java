package telephony.gsm;

/**
 * Final and empty. All behaviour comes from GsmAsuLevel.
 */
public final class ConcreteLayout extends GsmAsuLevel {
}
