// Stand-in for the GPC SDK's game item: the SDK is not available here; an item of the billing catalogue.
package com.garbelix.sdk.payment.bean;

public class GPCGameItem {
    private final String id;
    private final GPCGameItemPricing pricing;

    public GPCGameItem(String id, GPCGameItemPricing pricing) {
        this.id = id;
        this.pricing = pricing;
    }

    public String getId() {
        return id;
    }

    /** Null for an item that has no pricing. */
    public GPCGameItemPricing getPricing() {
        return pricing;
    }
}
