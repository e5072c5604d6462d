package telephony.gsm;

/**
 * Final and empty. All behaviour comes from ActionCallback.
 */
public final class ConcreteSettings extends ActionCallback {
}
