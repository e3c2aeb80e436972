// Stand-in for the GPC SDK's in-store price (a type the app never names): the SDK is not available here.
package com.garbelix.sdk.payment.bean;

public class InStorePrice {
    private final double amount;
    private final String currency;

    public InStorePrice(double amount, String currency) {
        this.amount = amount;
        this.currency = currency;
    }

    public double getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }
}
