package bbox;

/**
 * Bbox : an information the gateway reports (a connected device, all of them).
 */
public interface BboxInformation {
}
