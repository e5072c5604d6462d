package com.dalrera.android.services.welbevia.ws.model;

import androidx.compose.runtime.internal.StabilityInferred;

import c20.c;
import c20.p_2;

import g20.u1_2;

import i00.o_2;
import i00.s_2;

import java.lang.annotation.Annotation;

@p_2
@StabilityInferred(parameters = 1)
public final class DesignSpecsInAppVoteWsModel {
    public static final int $stable = 0;

    /**
     * INSTANCE is declared before cachedSerializerDelegate, so by Java's textual
     * static-initialization order it is already set whenever createSerializer runs.
     */
    public static final DesignSpecsInAppVoteWsModel INSTANCE = new DesignSpecsInAppVoteWsModel();

    /**
     * The private constructor keeps INSTANCE the only instance.
     */
    private DesignSpecsInAppVoteWsModel() {
    }

    private static final o_2 cachedSerializerDelegate = i00.p_2.a(s_2.PUBLICATION, () -> createSerializer());

    private static final c createSerializer() {
        // The name string matches this class's fully qualified name; keep it in step if the class
        // is moved or renamed.
        return new u1_2("com.dalrera.android.services.welbevia.ws.model.DesignSpecsInAppVoteWsModel", INSTANCE, new Annotation[0]);
    }

    private c getCachedSerializer() {
        return (c) cachedSerializerDelegate.getValue();
    }

    public final c serializer() {
        return getCachedSerializer();
    }
}
