/*
 * A kotlinx.serialization object with no fields and one shared INSTANCE; serializer() hands out
 * one cached ObjectSerializer built for that instance under the class's full name.
 */
package com.dalrera.android.services.welbevia.ws.model;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

import kotlinx.serialization.internal.ObjectSerializer;


import java.lang.annotation.Annotation;

@Serializable
@StabilityInferred(parameters = 1)
public final class DesignSpecsInAppVoteWsModel {
    public static final int $stable = 0;

    public static final DesignSpecsInAppVoteWsModel INSTANCE = new DesignSpecsInAppVoteWsModel();

    /**
     * The private constructor stops other code from creating more instances with new.
     */
    private DesignSpecsInAppVoteWsModel() {
    }

    /**
     * Built on first use; with PUBLICATION several threads may run createSerializer at once, but
     * every caller then gets the first value published.
     */
    private static final Lazy cachedSerializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> createSerializer());

    private static final KSerializer createSerializer() {
        // The empty annotation array gives the serializer no class annotations.
        return new ObjectSerializer("com.dalrera.android.services.welbevia.ws.model.DesignSpecsInAppVoteWsModel", INSTANCE, new Annotation[0]);
    }

    private KSerializer getCachedSerializer() {
        return (KSerializer) cachedSerializerDelegate.getValue();
    }

    public final KSerializer serializer() {
        return getCachedSerializer();
    }
}
