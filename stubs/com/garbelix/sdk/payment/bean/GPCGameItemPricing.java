// Stand-in for the GPC SDK's item pricing: the SDK is not available here; the in-store price is known only
// while the store is ready, the price tag always.
package com.garbelix.sdk.payment.bean;

public class GPCGameItemPricing {
    private final InStorePrice inStorePrice;
    private final PriceTag priceTag;

    public GPCGameItemPricing(InStorePrice inStorePrice, PriceTag priceTag) {
        this.inStorePrice = inStorePrice;
        this.priceTag = priceTag;
    }

    public boolean isInStorePriceAvailable() {
        return inStorePrice != null;
    }

    public InStorePrice getInStorePrice() {
        return inStorePrice;
    }

    public PriceTag getPriceTag() {
        return priceTag;
    }
}
