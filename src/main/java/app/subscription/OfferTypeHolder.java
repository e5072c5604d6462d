package app.subscription;

import com.welvelia.android.selfcare.data.repository.parc.offer.model.OfferTypeData;

import app.util2.EnumSerializer;

public final class OfferTypeHolder extends EnumSerializer<OfferTypeData> {

    private OfferTypeHolder() {
        super(OfferTypeData.values(), OfferTypeData.UNKNOWN);
    }

    /**
     * Single shared instance; the private constructor prevents creating any other.
     */
    public static final OfferTypeHolder INSTANCE = new OfferTypeHolder();

}
