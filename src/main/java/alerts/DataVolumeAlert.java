package alerts;

/**
 * A data-volume alert (getSignalInfo, getDataAt).
 */
public interface DataVolumeAlert extends AlertListener {
}
