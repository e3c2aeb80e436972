/*
 * Bridges the game's native side to the payment and translation SDKs. Static entry points take
 * product, server and chat data and post work to the UI thread, where the single ProductHelper
 * instance calls GooglePlayPayHelper or the translator. Purchase outcomes come back through the
 * GooglePlayPayView callbacks. They are reported to the game through retBuyProduct with a numeric
 * result code and the pending product ID, which is then reset to 0. The product list arrives
 * through listProductItems and is flattened into one string for retProductList. init must run
 * before any static entry point, since each of them uses GameInstance and s_Instance.
 */
package com.tool;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.garbelix.sdk.GPCSDK;
import com.garbelix.sdk.GPCSDKConstant;
import com.garbelix.sdk.account.GPCSessionManager;
import com.garbelix.sdk.error.GPCException;
import com.garbelix.sdk.payment.GPCPayment;
import com.garbelix.sdk.payment.bean.GPCGameItem;
import com.garbelix.sdk.payment.bean.GPCGameItemPricing;
import com.garbelix.sdk.payment.bean.GPCPaymentClientPurchase;
import com.garbelix.sdk.payment.bean.GPCPaymentGatewayResult;
import com.garbelix.sdk.payment.bean.GPCPaymentPayload;
import com.garbelix.sdk.translate.GPCTranslation;
import com.garbelix.sdk.translate.GPCTranslationSet;
import com.garbelix.sdk.translate.GPCTranslationSource;
import com.garbelix.sdk.translate.GPCTranslator;
import com.garbelix.sdk.translate.GPCTranslatorListener;
import com.syvitia.android.conquerors2.CQ2;
import com.drarizo.GooglePlayPayHelper;
import com.drarizo.GooglePlayPayView;

import java.math.BigDecimal;
import java.util.List;

public class ProductHelper implements GooglePlayPayView {

    private static final String TAG = "ProductHelper";
    /**
     * Single shared instance; init creates it once and later calls keep it.
     */
    static ProductHelper s_Instance = null;
    private static CQ2 GameInstance;
    static long s_nConsumptionID = 0;
    /**
     * Product of the purchase in flight, 0 when none. Each reporting path except the success one
     * in onPurchaseFinished passes it to retBuyProduct and then resets it to 0.
     */
    static long s_nProductID = 0;

    /**
     * Stores the game activity on every call but builds the singleton only on the first, so a
     * later call with another game keeps the same listener object.
     */
    public static ProductHelper init(CQ2 game) {
        GameInstance = game;
        if (s_Instance == null) {
            s_Instance = new ProductHelper();
        }
        return s_Instance;
    }

    static public void requestBuyProduct(long nProductID, String strServerID, long nConsumptionID) {
        Log.v(TAG, "requestBuyProduct---------------");

        try {
            // A purchase still pending is reported with code 3 before the new one replaces it. For
            // example, with 101 pending, a request for 202 sends retBuyProduct(3, 101) and then
            // stores 202.
            if (0 != s_nProductID) {
                Log.e(TAG, "s_nProductID != 0 --> " + Long.toString(s_nProductID));
                GameInstance.getJniCall().retBuyProduct(3, s_nProductID);
                s_nProductID = 0;
            }
            s_nProductID = nProductID;
            s_strServer = strServerID;
            s_nConsumptionID = nConsumptionID;
            // The runnable reads the static fields when it runs rather than the arguments, so the
            // UI thread sees whatever values were stored last.
            GameInstance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ProductHelper.s_Instance.buyProduct(s_nProductID, s_strServer, s_nConsumptionID);
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    static String s_strServer;


    public void buyProduct(long nTempProductID, String strServerID, long nConsumptionID) {
        try {
            Log.e(TAG, "buyProduct" + Long.toString(nTempProductID));
            // When payment is not ready the request ends here. Without a store app the game gets
            // code 4; otherwise signIn is called and no result is reported. Both branches drop the
            // pending ID.
            if (!GooglePlayPayHelper.sharedInstance().isPaymentReady()) {
                boolean havePlayerStore = GameInstance.isMarketInstall();
                Log.e(TAG, "havePlayerStore:" + havePlayerStore);
                if (!havePlayerStore) {
                    GameInstance.getJniCall().retBuyProduct(4, s_nProductID);
                } else {
                    GameInstance.signIn();//重新登陆
                }
                s_nProductID = 0;
                return;
            }

            // The payload carries the user ID stored by reInit or Initialize and the server ID
            // parsed as a decimal int. A non-numeric server ID throws here and the catch only logs
            // it, so the pending ID stays set.
            GPCPaymentPayload gpcPaymentPayload = new GPCPaymentPayload(m_strIggId, Integer.parseInt(strServerID));
            GooglePlayPayHelper.sharedInstance().clickProductItem(nTempProductID, nConsumptionID, gpcPaymentPayload, new GooglePlayPayHelper.BuyProduct() {
                // Whatever code the helper returns is passed through unchanged for the pending
                // product.
                @Override
                public void onResult(int retCode) {
                    Log.i(TAG, "clickProductItem onResult: " + retCode);
                    GameInstance.getJniCall().retBuyProduct(retCode, s_nProductID);
                    s_nProductID = 0;
                }
            });
            Log.e(TAG, "@@@@1" + Long.toString(nTempProductID));
        } catch (Throwable throwable) {
            Log.e(TAG, throwable.getMessage());
        }
    }


    /**
     * Runs Initialize on the UI thread; the product list reaches the game only when
     * listProductItems is called.
     */
    static void requestProducts() {
        GameInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProductHelper.s_Instance.Initialize();
            }
        });
    }


    /**
     * Reloads the game ID and session user ID from the SDK and sets up both payment paths with
     * them. Unlike Initialize, it does no validity check first and does not register this object
     * as the view.
     */
    public void reInit() {
        Log.d(TAG, "reInit");
        try {
            m_strGameId = GPCSDK.kungfu().getGameId();  //游戏ID
            m_strIggId = GPCSessionManager.sharedInstance().currentSession().getUserId();   //igg ID
            GooglePlayPayHelper.sharedInstance().initPayment(GameInstance, m_strGameId, m_strIggId);
            GooglePlayPayHelper.sharedInstance().initPayV2(GameInstance);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private String m_strGameId;   //游戏ID
    private String m_strIggId;

    /**
     * isValid sees the IDs stored by an earlier reInit or Initialize, and both are null before
     * either has run. Only if the check passes are the IDs reloaded and this object registered
     * through init as the GooglePlayPayView that receives the callbacks below.
     */
    void Initialize() {
        Log.d(TAG, "mlog-Initialize");
        if (!GooglePlayPayHelper.sharedInstance().isValid(m_strGameId, m_strIggId)) {
            Log.d(TAG, "Initialize error");
            return;
        }
        try {
            Log.d(TAG, "mlog-Initialize2" + " : " + GPCSDK.kungfu().getGameId() + " iggid : " + GPCSessionManager.sharedInstance().currentSession().getUserId());

            m_strGameId = GPCSDK.kungfu().getGameId();  //游戏ID
            m_strIggId = GPCSessionManager.sharedInstance().currentSession().getUserId();   //igg ID

            GooglePlayPayHelper.sharedInstance().initPayment(GameInstance, m_strGameId, m_strIggId);

            GooglePlayPayHelper.sharedInstance().init(GameInstance, this);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    /**
     * Last list passed to listProductItems.
     */
    List<GPCGameItem> _products = null;

    private void onLoadProductFinish() {
        Log.d(TAG, "onLoadProductFinish");

        // Flattens the list into entries of the form id;price;currency/ and sends them in one
        // call. Null items, items with no pricing, and items with neither an in-store price nor a
        // price tag are skipped. Nothing is sent if every item was skipped, and the last entry
        // keeps its trailing slash.
        if (_products != null && _products.size() > 0) {
            Log.d(TAG, "onLoadProductFinish item" + " count " + _products.size());
            String data_ret = "";
            for (int i = 0; i < _products.size(); i++) {
                GPCGameItem product = _products.get(i);
                if (product == null) {
                    continue;
                }
                String product_code = product.getId().toString();
                GPCGameItemPricing pricing = product.getPricing();
                if (pricing == null) {
                    continue;
                }
                String currency = null;
                String symbol = null;
                if (pricing.isInStorePriceAvailable()) {
                    // The in-store amount is rounded half-up to two places, then turned back into
                    // a double, so trailing zeros drop: item 101 priced 4.5 in USD gives
                    // 101;4.5;USD/.
                    BigDecimal b = new BigDecimal(pricing.getInStorePrice().getAmount());
                    double fPrice = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    symbol = String.valueOf(fPrice);
                    currency = pricing.getInStorePrice().getCurrency();
                } else {
                    if (pricing.getPriceTag() == null) {
                        continue;
                    }
                    // Without an in-store price, the tag text is used as is and the currency field
                    // is a single space.
                    symbol = pricing.getPriceTag().getText();
                    currency = " ";
                }
                data_ret += product_code + ";" + symbol + ";" + currency + "/";
            }

            if (!data_ret.isEmpty()) {
                GameInstance.getJniCall().retProductList(data_ret);
            }
        } else {
            Log.d(TAG, "onLoadProductFinish" + " item" + " not exits");
        }
    }

    public void onDestroy() {
        GooglePlayPayHelper.sharedInstance().onDestroy();
    }


    @Override
    public void onPurchasePreparingFinished(GPCException gpcException) {
        gpcException.isOccurred();
    }


    @Override
    public void onPurchaseStartingFinished(GPCException gpcException) {
        try {
            // SDK error codes are mapped to the game's result codes: 120305 to 6, 120303 to 4,
            // 120304 to 1. Any other code is passed on as its own integer value; a non-numeric one
            // throws and is only printed, leaving the pending ID set.
            if (gpcException.isOccurred()) {
                Log.i(TAG, "onPurchaseStartingFinished, error:" + gpcException);
                String error_code = gpcException.getCode();
                int nRet = 0;

                if (TextUtils.equals(error_code, "120305")) {
                    nRet = 6;
                } else if (TextUtils.equals(error_code, "120303")) {
                    nRet = 4;
                } else if (TextUtils.equals(error_code, "120304")) {
                    nRet = 1;
                } else {
                    nRet = Integer.parseInt(error_code);
                }
                GameInstance.getJniCall().retBuyProduct(nRet, s_nProductID);
                s_nProductID = 0;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * A subscription item is refused with code 7.
     */
    @Override
    public void onSubscriptionShouldMakeRecurringPaymentsInstead(GPCGameItem gpcGameItem) {
        Log.d(TAG, "error:Use inapp instead of subscription!");
        GameInstance.getJniCall().retBuyProduct(7, s_nProductID);
        s_nProductID = 0;
    }

    @Override
    public void onPurchaseFinished(GPCPaymentClientPurchase gpcPaymentClientPurchase, GPCPaymentGatewayResult gpcPaymentGatewayResult) {

        // Only REQUEST_ACK and DELIVERED report success, with code 0 and the product ID parsed
        // from the purchase SKU rather than s_nProductID. PROCESSING only logs, and a null result
        // or any other state reports nothing.
        if (gpcPaymentGatewayResult != null) {
            switch (gpcPaymentGatewayResult.deliveryState()) {
                case REQUEST_ACK:
                case DELIVERED:
                    try {
                        Log.d(TAG, "Payment succeeded");
                        // Success is reported only when the gateway result names no user or the
                        // same user as the current session. Otherwise nothing is sent and the
                        // pending ID stays set.
                        if (gpcPaymentGatewayResult.getUserId() == null || TextUtils.equals(gpcPaymentGatewayResult.getUserId(), GPCSessionManager.sharedInstance().currentSession().getUserId())) {   //防止将要购买的礼包和当前登录的用户不一致(用户切换账号的情况)
                            GameInstance.getJniCall().retBuyProduct(0, Long.parseLong(gpcPaymentClientPurchase.getSku()));
                            s_nProductID = 0;
                            break;
                        } else {
                            break;
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        // Each branch of the try and catch ends in break, so this case never falls
                        // into PROCESSING.
                        break;
                    }
                case PROCESSING:
                    Log.d(TAG, "Payment succeeded:PROCESSING");
                    break;
            }
        }
    }

    @Override
    public void onPurchaseFailed(GPCException e, GPCPayment.GPCPurchaseFailureType gpcPurchaseFailureType) {
        try {
            // Gateway failure reports 2 and purchase failure reports 5. Any other failure type
            // reports nothing and keeps the pending ID.
            if (gpcPurchaseFailureType == GPCPayment.GPCPurchaseFailureType.GPC_GATEWAY) {
                Log.d(TAG, "Succeeded to make a purchase, but failed on the communication with IGG Payment Gateway");
                GameInstance.getJniCall().retBuyProduct(2, s_nProductID);
                s_nProductID = 0;
            } else if (gpcPurchaseFailureType == GPCPayment.GPCPurchaseFailureType.IAB_PURCHASE) {
                Log.d(TAG, "Failed to make a purchase");
                GameInstance.getJniCall().retBuyProduct(5, s_nProductID);
                s_nProductID = 0;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    @Override
    public void OnPurchaseFailedDueToThePendingPurchaseOfTheSameItem(String skus) {
        // Only logs, so the pending ID is kept and the next purchase request reports it with code
        // 3.
        Log.d(TAG, "OnPurchaseFailedDueToThePendingPurchaseOfTheSameItem ：" + skus);
    }

    @Override
    public void listProductItems(List<GPCGameItem> items) {
        // Keeps the list and builds the product string at once.
        _products = items;
        onLoadProductFinish();
    }

    @Override
    public void showToast(String message) {
        Log.i(TAG, "showToast: " + message);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Forwards every activity result to the payment helper; the method returns false
            // whatever the helper does.
            GooglePlayPayHelper.sharedInstance().onActivityResult(requestCode, resultCode, data);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;
    }

    //添加网络翻译api
    static void requestTranslate(long chatID, String targetLanguage, String strTranslateInput) {
        // The arguments are captured by the runnable, so each request translates its own text on
        // the UI thread.
        GameInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProductHelper.s_Instance.onTranslate(chatID, targetLanguage, strTranslateInput);
            }
        });
    }

    void onTranslate(final long chatIDReturn, String strLanguage, String strTranslateInput) {
        try {
            // Sends one text through the SDK's prepared translator with the given target language
            // and a timeout of 3000.
            GPCTranslator translator = GPCSDK.kungfu().getPreparedTranslator();
            translator.setTargetLanguage(strLanguage);
            translator.setTimeout(3000);
            GPCTranslatorListener listener = new GPCTranslatorListener() {
                @Override
                public void onTranslated(GPCTranslationSet translationSet) {
                    // Only a NORMAL result is forwarded, using the first entry of the set; any
                    // other type sends nothing back.
                    if (translationSet.getType() == GPCSDKConstant.GPCTranslationType.NORMAL) {
                        GPCTranslation gpcTranslation = translationSet.getByIndex(0);
                        GameInstance.getJniCall().retTranslate(chatIDReturn, gpcTranslation.getText(), true);
                    }
                }

                // A failure here and an exception during setup both report an empty text with
                // success false for the same chat ID.
                @Override
                public void onFailed(GPCException exception, List<GPCTranslationSource> sources) {
                    Log.e("requestTranslate error", "error code:" + exception.getCode());
                    Log.e("requestTranslate error", "getUnderlyingException code:" + exception.getUnderlyingException().getCode());
                    GameInstance.getJniCall().retTranslate(chatIDReturn, "", false);
                }
            };
            translator.translateText(new GPCTranslationSource(strTranslateInput), listener);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            GameInstance.getJniCall().retTranslate(chatIDReturn, "", false);
        }
    }
}
