package app.monitor;

import android.content.Context;

/**
 * The custom provider's data source, built on the provider manager's context. The tree tells only
 * its constructor: no call says what data it gives.
 */
public class CustomDataSource {
    public CustomDataSource(Context context) {
    }
}
