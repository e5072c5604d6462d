package animation;

import android.os.Bundle;

import z20.b;
import z20.d;

public abstract class BundleAnimations {

    private static final b logger;

    static {
        logger = d.l(BundleAnimations.class);
    }

    /**
     * Returns the same bundle it was given, so calls can be chained.
     */
    static Bundle withAnimation(Bundle bundle, int i) {
        return putAnimation(bundle, i);
    }

    private static Bundle putAnimation(Bundle bundle, int i) {
        // Readers must use this exact key. An entry animation stores 1 and an exit animation
        // stores 2.
        bundle.putInt("vlh_bki_anim", i);
        return bundle;
    }

    public abstract static class AnimationExtras {
        public static Bundle withEntryAnimation(Bundle bundle) {
            return BundleAnimations.withAnimation(bundle, 1);
        }

        public static Bundle withExitAnimation(Bundle bundle) {
            return BundleAnimations.withAnimation(bundle, 2);
        }
    }
}
