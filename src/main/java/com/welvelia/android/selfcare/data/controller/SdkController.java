package com.welvelia.android.selfcare.data.controller;

import android.os.Build;

import androidx.lifecycle.LiveData;

import kotlin.coroutines.Continuation;

public interface SdkController {
    VersionCheck VERSION_CHECK = VersionCheck.INSTANCE;

    void reset();

    LiveData initSdk(boolean resetInProgress);

    kotlinx.coroutines.flow.Flow getStateFlow();

    Object fetchData(Continuation continuation);

    Object refreshData(Continuation continuation);

    Object clearData(Continuation continuation);

    abstract class SdkDefaults {
        // Uses false for the argument when bit 0 of the mask is set.
        public static LiveData initSdk$default(SdkController sdkController, boolean resetInProgress, int i, Object obj) {
            // A non-null last argument is rejected. Only bit 0 of the mask chooses the default.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: initSdk");
            }
            if ((i & 1) != 0) {
                resetInProgress = false;
            }
            return sdkController.initSdk(resetInProgress);
        }
    }

    final class VersionCheck {
        /**
         * The only instance, exposed as VERSION_CHECK.
         */
        static final VersionCheck INSTANCE = new VersionCheck();

        private VersionCheck() {
        }

        public final boolean isAndroid10OrLater() {
            // API level 29 is Android 10.
            return Build.VERSION.SDK_INT >= 29;
        }
    }
}
