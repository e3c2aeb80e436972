/*
 * Keeps one shared Google Play purchase session for the app and relays its events to a
 * GooglePlayPayView. init stores the view and starts asynchronous preparation. The preparation
 * callback stores the prepared GPCPayment, sets paymentReady, loads the item catalog and then
 * notifies the view, and later purchase events are forwarded straight to the view.
 * clickProductItem checks that a payment exists, that it is ready and that no purchase limit
 * applies before it starts a one-off payment or a subscription, and reports refusals through a
 * numeric BuyProduct code. isValid and onDestroy decide when the current payment is torn down
 * because the game or user has changed.
 */
package com.drarizo;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.garbelix.sdk.GPCSDK;
import com.garbelix.sdk.GPCSDKConstant;
import com.garbelix.sdk.account.GPCSession;
import com.garbelix.sdk.account.GPCSessionManager;
import com.garbelix.sdk.error.GPCException;
import com.garbelix.sdk.payment.GPCPayment;
import com.garbelix.sdk.payment.bean.GPCGameItem;
import com.garbelix.sdk.payment.bean.GPCPaymentClientPurchase;
import com.garbelix.sdk.payment.bean.GPCPaymentGatewayResult;
import com.garbelix.sdk.payment.bean.GPCPaymentPayload;
import com.garbelix.sdk.payment.bean.GPCPaymentPurchaseLimitation;
import com.garbelix.sdk.payment.bean.GPCSubscriptionPayload;

import java.util.List;

public class GooglePlayPayHelper {

    private static final String TAG = "GooglePlayPayHelper";

    /**
     * Created lazily by sharedInstance, so every caller shares the same view, payment and
     * readiness state.
     */
    private static GooglePlayPayHelper sInstance;

    private GooglePlayPayHelper(){

    }
    public static GooglePlayPayHelper sharedInstance(){
        if (sInstance == null){
            sInstance = new GooglePlayPayHelper();
        }
        return sInstance;
    }

    /**
     * The view is assigned before preparation starts, because every callback calls it without a
     * null check. The method returns the singleton so calls can be chained.
     */
    public GooglePlayPayHelper init(Activity activity, GooglePlayPayView view){
        this.view = view;
        initPay(activity);
        return sInstance;
    }

    public boolean isPaymentReady(){
        Log.d(TAG, "isPaymentReady: " + paymentReady);
        return paymentReady;
    }


    private GooglePlayPayView view;

    /**
     * Written by both preparation callbacks and by loadProductItems. clickProductItem purchases
     * only while it is true.
     */
    private boolean paymentReady = false;

    /**
     * Set by initPayment or by a successful preparation, and cleared by onDestroy. When it is
     * null, clickProductItem reports 4.
     */
    private GPCPayment payment;

    public interface BuyProduct{
        /**
         * Values produced by clickProductItem: 4 when the payment is missing or not ready, 10 when
         * both account and device are limited, 11 when only the device is limited, and 12 when
         * only the account is limited.
         */
        void onResult(int result);
    }
    public void initPayment(Activity activity, String gameId, String gameUserId){

        // Builds a payment directly, with no listener. paymentReady is left unchanged, so
        // purchases still need a readiness flag from elsewhere.
        payment = new GPCPayment(
                activity,
                GPCSDKConstant.PaymentType.GOOGLE_PLAY,
                gameId,
                gameUserId);

    }



    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GPCSDK.kungfu().onActivityResult(requestCode, resultCode, data);
    }


    public void onDestroy() {
        // After this call clickProductItem reports 4 until a payment is set again. paymentReady
        // keeps its old value.
        if (payment != null){
            payment.destroy();
            payment = null;
        }
    }

    /**
     * Returns false when there is no session or user ID, when the payment is ready for the same
     * game and user, or when anything throws. Otherwise it returns true, after destroying any
     * stale payment first. For example, an existing ready payment with a different gameId is
     * destroyed and the method returns true. A null gameId or userId throws inside the try and
     * yields false.
     */
    public boolean isValid(String gameId, String userId){
        try {
            GPCSession currentSession = GPCSessionManager.sharedInstance().currentSession();
            if (currentSession == null || currentSession.getUserId() == null){
                Log.i(TAG, "isValid: currentSession == null || currentSession.getIGGId() == null");
               return false;
            }
            if (payment != null){
                Log.i(TAG, "payment != null");
                if (!paymentReady || !gameId.equals(GPCSDK.kungfu().getGameId())
                        || !userId.equals(currentSession.getUserId())){
                    onDestroy();
                }else {
                    Log.i(TAG, "no change!");
                    return false;
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    //初始化支付配置
    private void initPay(Activity activity) {
        GPCSDK.kungfu().prepareInAppPurchase(activity, GPCSDKConstant.PaymentType.GOOGLE_PLAY,
                new GPCPayment.GPCPurchaseListener() {
            @Override
            public void onGPCPurchasePreparingFinished(GPCException exception) {
                //if 处理成功的自定义逻辑 ；else 处理失败逻辑
                if (exception.isNone()) {
                    // Only a successful preparation replaces the stored payment. Multiple roles
                    // are then turned off on the prepared instance.
                    payment = GPCSDK.kungfu().getPreparedInAppPurchase();
                    //不支持多角色购买
                    payment.setGameSupportMultipleRoles(false);
                }

                if (exception.isOccurred()) {
                    paymentReady = false;
                    // On failure loadItems still runs, and it proceeds only if a payment was
                    // already stored, for example by initPayment. Its flag affects nothing but the
                    // log.
                    loadItems(false);
                    Log.d(TAG, "onIGGPurchasePreparingFinished error: " + exception.getMessage());
                }else{
                    paymentReady = true;
                    loadItems(true);
                    Log.d(TAG, "onGPCPurchasePreparingFinished: successful ");
                }
                Log.d(TAG, "paymentReady: " + paymentReady);
                // The view is notified after paymentReady is updated, so isPaymentReady already
                // reflects the outcome.
                view.onPurchasePreparingFinished(exception);
            }

            @Override
            public void onGPCPurchaseStartingFinished(GPCException exception,
                                                      GPCGameItem gameItem, GPCSubscriptionPayload subscriptionPayload) {
                // The remaining callbacks pass only part of their arguments to the view. For
                // example, the new item and the subscription payload are dropped here and below.
                view.onPurchaseStartingFinished(exception);
            }

            @Override
            public void onGPCSubscriptionShouldMakeRecurringPaymentsInstead(GPCGameItem oldGameItem
                    , GPCGameItem newGameItem
                    , GPCSubscriptionPayload subscriptionPayload) {
                view.onSubscriptionShouldMakeRecurringPaymentsInstead(oldGameItem);
            }

            @Override
            public void onGPCPurchaseFinished(GPCException exception,
                                              GPCPaymentClientPurchase clientPurchaseProfile,
                                              GPCPaymentGatewayResult gatewayResult) {
                view.onPurchaseFinished(clientPurchaseProfile, gatewayResult);
            }

            @Override
            public void onGPCPurchaseFailed(GPCException exception,
                                            GPCPayment.GPCPurchaseFailureType failureType,
                                            GPCPaymentClientPurchase clientPurchaseProfile) {
                view.onPurchaseFailed(exception, failureType);
            }

            @Override
            public void OnGPCPurchaseFailedDueToThePendingPurchaseOfTheSameItem(GPCException exception, String gameItem) {
                view.OnPurchaseFailedDueToThePendingPurchaseOfTheSameItem(gameItem);
            }
        });
    }


    public void initPayV2(Activity activity) {

        // Re-initializes the already prepared purchase instance. Unlike initPay, it leaves the
        // multiple-roles setting alone and loads no items when preparation fails.
        GPCSDK.kungfu().getPreparedInAppPurchase().initialize(new GPCPayment.GPCPurchaseListener() {
            @Override
            public void onGPCPurchasePreparingFinished(GPCException exception) {
                //if 处理成功的自定义逻辑 ；else 处理失败逻辑
                if (exception.isNone()) {
                    payment = GPCSDK.kungfu().getPreparedInAppPurchase();
                }
                if (exception.isOccurred()) {
                    paymentReady = false;
                }else{
                    paymentReady = true;
                    loadItems(true);
                }
                Log.d(TAG, "paymentReady: " + paymentReady);
                view.onPurchasePreparingFinished(exception);
            }
            @Override
            public void onGPCPurchaseStartingFinished(GPCException exception,
                                                      GPCGameItem gameItem, GPCSubscriptionPayload subscriptionPayload) {
                view.onPurchaseStartingFinished(exception);
            }

            @Override
            public void onGPCSubscriptionShouldMakeRecurringPaymentsInstead(GPCGameItem oldGameItem
                    , GPCGameItem newGameItem
                    , GPCSubscriptionPayload subscriptionPayload) {
                view.onSubscriptionShouldMakeRecurringPaymentsInstead(oldGameItem);
            }

            @Override
            public void onGPCPurchaseFinished(GPCException exception,
                                              GPCPaymentClientPurchase clientPurchaseProfile,
                                              GPCPaymentGatewayResult gatewayResult) {
                view.onPurchaseFinished(clientPurchaseProfile, gatewayResult);
            }

            @Override
            public void onGPCPurchaseFailed(GPCException exception,
                                            GPCPayment.GPCPurchaseFailureType failureType,
                                            GPCPaymentClientPurchase clientPurchaseProfile) {
                view.onPurchaseFailed(exception, failureType);
            }

            @Override
            public void OnGPCPurchaseFailedDueToThePendingPurchaseOfTheSameItem(GPCException exception, String gameItem) {
                view.OnPurchaseFailedDueToThePendingPurchaseOfTheSameItem(gameItem);
            }
        });
    }


    private void loadItems(boolean isGetGooglePlayPrice){
        // Without a payment the load is skipped, and the view gets no toast or list.
        if (payment == null){return ;}
        Log.d(TAG, "loadItems isGetGooglePlayPrice : " + isGetGooglePlayPrice);
        // Items are requested for the platform string "android". A success shows a toast and lists
        // the items, while a failure shows only a toast.
        payment.loadItems("android", new GPCPayment.GPCPaymentItemsListener() {
            //Product information feedback
            @Override
            public void onPaymentItemsLoadFinished(GPCException exception, List<GPCGameItem> gameItemList) {
                Log.d(TAG, "loadItems onPaymentItemsLoadFinished: " + exception);
                if (exception.isNone()) {
                    view.showToast("get product successfully");

                    view.listProductItems(gameItemList);

                }else{
                    view.showToast("Display error");
                }
            }
        });
    }

    /**
     * 点击商品
     */
    public void clickProductItem(long itemId
            ,long periodInMonth
            ,GPCPaymentPayload customPayload
            , BuyProduct buyProduct
    ){

        if (payment == null){
            view.showToast("支付未初始化成功");
            if (buyProduct != null){
                buyProduct.onResult(4);
            }
            return;
        }

        // The four limit checks are independent and each one reads the limit again. Only the
        // "None" limitation starts a purchase.
        if (paymentReady){
            //检查是否被限制购买
            if (payment.getPurchaseLimit() == GPCPaymentPurchaseLimitation.GPCPaymentPurchaseLimitationBoth.getValue()){
                view.showToast("账号和设备都被限制购买");
                if (buyProduct != null){
                    buyProduct.onResult(10);
                }
            }
            if (payment.getPurchaseLimit() == GPCPaymentPurchaseLimitation.GPCPaymentPurchaseLimitationDevice.getValue()){
                view.showToast("设备被限制购买");
                if (buyProduct != null){
                    buyProduct.onResult(11);
                }
            }
            if (payment.getPurchaseLimit() == GPCPaymentPurchaseLimitation.GPCPaymentPurchaseLimitationUser.getValue()){
                view.showToast("账号被限制购买");
                if (buyProduct != null){
                    buyProduct.onResult(12);
                }

            }
            if (payment.getPurchaseLimit() == GPCPaymentPurchaseLimitation.GPCPaymentPurchaseLimitationNone.getValue()){
                // A positive period starts a subscription and any other value starts a one-off
                // payment. For example, itemId 1001 with period 0 calls pay("1001", payload).
                // Purchase results then arrive through the view callbacks, not through buyProduct.
                if (periodInMonth > 0){
                    payment.subscribeTo(Long.toString(itemId), customPayload);
                }else{
                    payment.pay(Long.toString(itemId), customPayload);
                }
            }
        }else{

            // The payment exists but is not ready, so the same code 4 is reported as for a missing
            // payment.
            if (buyProduct != null){
                buyProduct.onResult(4);
            }
        }
    }

    public void loadProductItems(boolean isGooglePlayPrice){
        // The flag overwrites readiness, so passing false blocks clickProductItem purchases until
        // readiness is set again. Both branches reload the items.
        paymentReady = isGooglePlayPrice;
        Log.d(TAG, "paymentReady: " + paymentReady);
        if (!isGooglePlayPrice){
            loadItems(false);
        }else{
            loadItems(true);
        }
    }
}
