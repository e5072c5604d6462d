package telephony.gsm;

/**
 * Final and empty. All behaviour comes from GsmTimingAdvance.
 */
public final class ConcreteSettings extends GsmTimingAdvance {
}
