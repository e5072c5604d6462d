/*
 * Dagger factory that builds an IncludedOptionsUiModel from a Context. get() reads the provider,
 * casts its value to Context and passes it to createWithContext, which makes a new model on every
 * call.
 */
package factories;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextFactory implements Factory {
    private final Provider provider;

    public ContextFactory(Provider provider) {
        this.provider = provider;
    }

    @Override
    public IncludedOptionsUiModel get() {
        return createWithContext((Context) this.provider.get());
    }

    public static ContextFactory create(Provider provider) {
        return new ContextFactory(provider);
    }

    public static IncludedOptionsUiModel createWithContext(Context context) {
        return new IncludedOptionsUiModel(context);
    }
}
