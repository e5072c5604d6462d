/*
 * Tags an Android Bundle with an integer animation code under one fixed key and returns that same
 * Bundle, so calls can be chained. AnimationExtras is the public entry point: it writes code 1 for
 * entry and code 2 for exit.
 */
package animation;

import android.os.Bundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BundleAnimations {

    private static final Logger logger;

    static {
        logger = LoggerFactory.getLogger(BundleAnimations.class);
    }

    static Bundle withAnimation(Bundle bundle, int animation) {
        return putAnimation(bundle, animation);
    }

    private static Bundle putAnimation(Bundle bundle, int animation) {
        // Changes the caller's Bundle in place. Because the key never changes, a second call
        // overwrites the code the first call wrote.
        bundle.putInt("vlh_bki_anim", animation);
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
