// Stand-in for the GPC SDK's billing: the SDK and the store are not available here. Items come from a small
// own catalogue; a purchase goes through a replaceable Store whose default answers unpaid.
package com.garbelix.sdk.payment;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.garbelix.sdk.GPCSDKConstant;
import com.garbelix.sdk.error.GPCException;
import com.garbelix.sdk.payment.bean.GPCGameItem;
import com.garbelix.sdk.payment.bean.GPCGameItemPricing;
import com.garbelix.sdk.payment.bean.GPCPaymentClientPurchase;
import com.garbelix.sdk.payment.bean.GPCPaymentGatewayResult;
import com.garbelix.sdk.payment.bean.GPCPaymentPayload;
import com.garbelix.sdk.payment.bean.GPCPaymentPurchaseLimitation;
import com.garbelix.sdk.payment.bean.GPCSubscriptionPayload;
import com.garbelix.sdk.payment.bean.InStorePrice;
import com.garbelix.sdk.payment.bean.PriceTag;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GPCPayment {
    public interface GPCPurchaseListener {
        void onGPCPurchasePreparingFinished(GPCException exception);

        void onGPCPurchaseStartingFinished(GPCException exception, GPCGameItem gameItem, GPCSubscriptionPayload subscriptionPayload);

        void onGPCSubscriptionShouldMakeRecurringPaymentsInstead(GPCGameItem oldGameItem, GPCGameItem newGameItem, GPCSubscriptionPayload subscriptionPayload);

        void onGPCPurchaseFinished(GPCException exception, GPCPaymentClientPurchase clientPurchaseProfile, GPCPaymentGatewayResult gatewayResult);

        void onGPCPurchaseFailed(GPCException exception, GPCPurchaseFailureType failureType, GPCPaymentClientPurchase clientPurchaseProfile);

        void OnGPCPurchaseFailedDueToThePendingPurchaseOfTheSameItem(GPCException exception, String gameItem);
    }

    public interface GPCPaymentItemsListener {
        void onPaymentItemsLoadFinished(GPCException exception, List<GPCGameItem> gameItemList);
    }

    public enum GPCPurchaseFailureType {
        GPC_GATEWAY, IAB_PURCHASE
    }

    private static final String STORE_PACKAGE = "com.android.vending";
    private static final String STORE_UNAVAILABLE = "120303";
    private static final String UNKNOWN_ITEM = "120310";
    private static final String NOT_PAID = "120320";
    // Catalogue: id, store price in USD; a negative price marks an item that has no pricing.
    private static final String[] ITEM_IDS = {"10001", "10002", "10003", "10004"};
    private static final double[] ITEM_PRICES = {0.99, 4.99, 9.99, -1};

    /** The store that carries out a started purchase and reports it to the listener. Tests may replace it. */
    public interface Store {
        void purchase(GPCPayment payment, GPCPurchaseListener listener, GPCGameItem item, GPCPaymentPayload payload, boolean subscription);
    }

    /** The default store: the player never pays, so every purchase fails in the store. */
    public static Store store = (payment, listener, item, payload, subscription) -> {
        listener.onGPCPurchaseStartingFinished(GPCException.noneException(), item, null);
        listener.onGPCPurchaseFailed(GPCException.exception(NOT_PAID), GPCPurchaseFailureType.IAB_PURCHASE, null);
    };

    private final Activity activity;
    private GPCPurchaseListener listener;
    private boolean ready;

    /** The game and its user travel with each purchase's payload, so only the activity is kept. */
    public GPCPayment(Activity activity, GPCSDKConstant.PaymentType type, String gameId, String gameUserId) {
        this.activity = activity;
    }

    /** Billing is available only when the store app is installed, as with a real billing client. */
    public void initialize(GPCPurchaseListener listener) {
        this.listener = listener;
        try {
            activity.getPackageManager().getPackageInfo(STORE_PACKAGE, 0);
            ready = true;
        } catch (PackageManager.NameNotFoundException e) {
            ready = false;
        }
        listener.onGPCPurchasePreparingFinished(ready ? GPCException.noneException() : GPCException.exception(STORE_UNAVAILABLE));
    }

    public void destroy() {
        listener = null;
        ready = false;
    }

    /** Each payload names its one role, so this stand-in has nothing to switch. */
    public void setGameSupportMultipleRoles(boolean support) {
    }

    public void loadItems(String platform, GPCPaymentItemsListener l) {
        l.onPaymentItemsLoadFinished(GPCException.noneException(), catalogue());
    }

    /** In-store prices are known only while the store is ready; the price tag always is. */
    private List<GPCGameItem> catalogue() {
        List<GPCGameItem> items = new ArrayList<>();
        for (int i = 0; i < ITEM_IDS.length; i++) {
            GPCGameItemPricing pricing = null;
            if (ITEM_PRICES[i] >= 0) {
                String tag = String.format(Locale.US, "US$%.2f", ITEM_PRICES[i]);
                pricing = new GPCGameItemPricing(ready ? new InStorePrice(ITEM_PRICES[i], "USD") : null, new PriceTag(tag));
            }
            items.add(new GPCGameItem(ITEM_IDS[i], pricing));
        }
        return items;
    }

    public int getPurchaseLimit() {
        return GPCPaymentPurchaseLimitation.GPCPaymentPurchaseLimitationNone.getValue();
    }

    public void pay(String itemId, GPCPaymentPayload payload) {
        start(itemId, payload, false);
    }

    public void subscribeTo(String itemId, GPCPaymentPayload payload) {
        start(itemId, payload, true);
    }

    private void start(String itemId, GPCPaymentPayload payload, boolean subscription) {
        if (listener == null) {
            return;
        }
        if (!ready) {
            listener.onGPCPurchaseStartingFinished(GPCException.exception(STORE_UNAVAILABLE), null, null);
            return;
        }
        for (GPCGameItem item : catalogue()) {
            if (item.getId().equals(itemId) && item.getPricing() != null) {
                store.purchase(this, listener, item, payload, subscription);
                return;
            }
        }
        listener.onGPCPurchaseStartingFinished(GPCException.exception(UNKNOWN_ITEM), null, null);
    }
}
