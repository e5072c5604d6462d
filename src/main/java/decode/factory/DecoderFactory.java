/*
 * Chooses the decoder by the Android SDK level: ModernDecoder on level 34 or higher, and also when
 * the level cannot be read, otherwise whatever the base factory creates.
 */
package decode.factory;

import base.BaseFactory;

import decoder.Decoder;

import modern.ModernDecoder;

public class DecoderFactory extends BaseFactory {
    /**
     * SDK level read reflectively from android.os.Build.VERSION;
     * null when it is unavailable or not positive.
     */
    private static final class SdkVersion {
        public static final SdkVersion instance = new SdkVersion();
        /**
         * Computed once, when SdkVersion is first initialised, so every later check sees the same
         * value.
         */
        public static final Integer sdkInt = value();

        private static final Integer value() {
            Integer sdkInt = null;
            try {
                final Class<?> v = Class.forName("android.os.Build$VERSION");
                final Object SDK_INT = v.getField("SDK_INT").get(null);
                // A field value that is not an Integer becomes -1, which the positivity check
                // below turns into null.
                final Integer getInt = Integer.valueOf(SDK_INT instanceof Integer ? ((Integer) SDK_INT).intValue() : -1);
                sdkInt = getInt;
            } catch (Throwable t) {
                sdkInt = null;
            }
            return sdkInt != null && sdkInt.intValue() > 0 ? sdkInt : null;
        }

        private SdkVersion() {
        }
    }
    private final boolean isSdkAtLeast(final int sdk) {
        final Integer version = SdkVersion.sdkInt;
        // An unknown level counts as new enough, so ModernDecoder is chosen when android.os.Build
        // is absent.
        return version == null || version.intValue() >= sdk;
    }
    @Override
    public Decoder createDecoder() {
        // Example: level 33 fails 33 >= 34 and gets the base decoder.
        return isSdkAtLeast(34) ? new ModernDecoder() : super.createDecoder();
    }
}
