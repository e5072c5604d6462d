package vallelix;

/**
 * Told by the alerting cubes (the volume, voice and battery cubes) that they hold new data, so that
 * the alerts built on them are refreshed.
 */
public interface WindowCallback {
    void onNewVolumeData();

    void onNewVoiceData();

    void onNewBatteryData();
}
