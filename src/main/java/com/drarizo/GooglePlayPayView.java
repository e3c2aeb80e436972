/*
 * Callbacks that a view implements to hear each stage of a Google Play purchase flow, from
 * preparation and start to success or failure, plus the product list to show and short messages
 * for the user.
 */
package com.drarizo;

import com.garbelix.sdk.error.GPCException;
import com.garbelix.sdk.payment.GPCPayment;
import com.garbelix.sdk.payment.bean.GPCGameItem;
import com.garbelix.sdk.payment.bean.GPCPaymentClientPurchase;
import com.garbelix.sdk.payment.bean.GPCPaymentGatewayResult;

import java.util.List;

public interface GooglePlayPayView {

  void onPurchasePreparingFinished(GPCException error);

  void onPurchaseStartingFinished(GPCException error);

  void showToast(String message);

  void onSubscriptionShouldMakeRecurringPaymentsInstead(GPCGameItem oldGameItem);

  /**
   * Success hands over both the purchase as seen by the client and the gateway's result, so the
   * view gets the two together.
   */
  void onPurchaseFinished(
      GPCPaymentClientPurchase clientPurchase, GPCPaymentGatewayResult gatewayResult);

  /**
   * Failure carries the SDK error together with a failure type from GPCPayment, so the view can
   * tell the kinds of failure apart.
   */
  void onPurchaseFailed(GPCException error, GPCPayment.GPCPurchaseFailureType failureType);

  void OnPurchaseFailedDueToThePendingPurchaseOfTheSameItem(String message);

  void listProductItems(List<GPCGameItem> gameItems);
}
