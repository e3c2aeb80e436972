/*
 * Checks the store and translation calls the engine makes into ProductHelper, with a guest logged
 * in before each test. Engine entry points are invoked by name through reflection, then the main
 * looper is idled. The shadow callback record is drained with calls(), so each assertion sees only
 * what that step sent back. Tests that need a paid or failing purchase replace the static
 * GPCPayment.store with a lambda that drives the purchase listener directly; the original is kept
 * in a field and restored after each test. Installing the store package and adding a device
 * account move the flow through its not-ready states.
 */
package com.syvitia.android.conquerors2;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.pm.PackageInfo;
import android.os.Looper;


import com.garbelix.operations.utils.ExcutorUtils;
import com.garbelix.sdk.account.GPCSessionManager;
import com.garbelix.sdk.error.GPCException;
import com.garbelix.sdk.payment.GPCPayment;
import com.garbelix.sdk.payment.bean.DeliveryState;
import com.garbelix.sdk.payment.bean.GPCGameItem;
import com.garbelix.sdk.payment.bean.GPCGameItemPricing;
import com.garbelix.sdk.payment.bean.GPCPaymentClientPurchase;
import com.garbelix.sdk.payment.bean.GPCPaymentGatewayResult;
import com.garbelix.sdk.payment.bean.InStorePrice;
import com.garbelix.sdk.payment.bean.PriceTag;
import com.tool.AccountHelper;
import com.tool.ProductHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The store and the translator, with the guest logged in as the game has it when it asks. */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {
    /**
     * One argument in the engine's format: id, price and currency separated by semicolons, each
     * record ending with a slash.
     */
    private static final String LIST = "retProductList(10001;0.99;USD/10002;4.99;USD/10003;9.99;USD/,)";
    /**
     * Read when the test instance is built, before any test replaces the static, so close can put
     * it back.
     */
    private final GPCPayment.Store unpaid = GPCPayment.store;
    private ActivityController<CQ2> cq2;

    @Before
    public void launchAndLogIn() {
        ShadowJniCallback.calls.clear();
        cq2 = Robolectric.buildActivity(CQ2.class).setup();
        // Game config must be set before auto-login. After idling, exactly one login success is
        // expected, and the record is then cleared so each test starts empty.
        AccountHelper.setGameConfig("1001", "key", 0, 0);
        AccountHelper.autoLogin(false);
        idle();
        assertEquals(1, ShadowJniCallback.named("retLoginAccontSuccess").size());
        ShadowJniCallback.calls.clear();
    }

    @After
    public void close() {
        // Restored before teardown so a replaced store cannot carry over into the next test.
        GPCPayment.store = unpaid;
        cq2.pause().stop().destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The engine's JNI call (JNI ignores Java access, so package-private entry points too). */
    private static void engine(String name, Object... args) throws Exception {
        // getDeclaredMethods includes private and package-private methods. Every method with that
        // name is invoked with a null receiver, so the name must denote a static method whose
        // parameters accept these arguments; primitives are unboxed from the wrappers passed.
        for (Method m : ProductHelper.class.getDeclaredMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                m.invoke(null, args);
            }
        }
        // Idles afterward so callbacks posted to the main thread are already recorded when the
        // caller asserts.
        idle();
    }

    /** Waits for the background executor (the credential lookup), then for what it posted back. */
    private static void drain() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The latch task goes onto the same executor as the credential lookup. await gives up
        // after five seconds without failing, and the following idle runs what was posted back.
        ExcutorUtils.execute(done::countDown);
        done.await(5, TimeUnit.SECONDS);
        idle();
    }

    private static void installStoreApp() {
        PackageInfo info = new PackageInfo();
        // Registers just a package with this name, which the tests treat as the installed store
        // app.
        info.packageName = "com.android.vending";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Store app installed and the product list already sent, as before a purchase. */
    private static void readyWithProducts() throws Exception {
        installStoreApp();
        engine("requestProducts");
        // Discards the product list reply so the test's own assertion sees only the purchase
        // result.
        calls();
    }

    private static List<String> calls() {
        // Copies, then clears, so each call returns only what arrived since the previous one.
        List<String> c = asList(ShadowJniCallback.calls.toArray(new String[0]));
        ShadowJniCallback.calls.clear();
        return c;
    }

    @Test
    public void productsListed() throws Exception {
        installStoreApp();
        engine("requestProducts");
        assertEquals(asList(LIST), calls());
    }

    @Test
    public void productRecordFormat() {
        // Pricing with neither an in-store price nor a tag; it is also the only non-null item of
        // the second list.
        GPCGameItem noTag = new GPCGameItem("5", new GPCGameItemPricing(null, null));
        // Null items, items without pricing, and empty pricing are all left out. An in-store price
        // wins over a tag and is written with its currency: 0.125 becomes 0.13 and 5 becomes 5.0.
        // A tag alone is written as its text followed by a blank currency field.
        ProductHelper.init(cq2.get()).listProductItems(asList(
                new GPCGameItem("1", new GPCGameItemPricing(new InStorePrice(0.125, "EUR"), null)),
                null, new GPCGameItem("2", null), noTag,
                new GPCGameItem("3", new GPCGameItemPricing(new InStorePrice(5, "EUR"), new PriceTag("x"))),
                new GPCGameItem("4", new GPCGameItemPricing(null, new PriceTag("EUR 1,50")))));
        // A list with no usable item sends nothing, so only the first list's record is expected.
        ProductHelper.init(cq2.get()).listProductItems(asList(null, noTag));
        assertEquals(asList("retProductList(1;0.13;EUR/3;5.0;EUR/4;EUR 1,50; /,)"), calls());
    }

    @Test
    public void purchaseUnpaid() throws Exception {
        readyWithProducts();
        // Arguments are the product id, a string and a long, as the engine passes them. The
        // default store reports 5 with the product id.
        engine("requestBuyProduct", 10001L, "1", 0L);
        assertEquals(asList("retBuyProduct(5,10001,)"), calls());
    }

    @Test
    public void paidPurchaseForThisUserOnly() throws Exception {
        readyWithProducts();
        String[] payer = {null};
        // Replacement store. It reports the purchase started, then finished as delivered to
        // payer[0], or to the current session's user when payer[0] is null.
        GPCPayment.store = (payment, l, item, payload, sub) -> {
            l.onGPCPurchaseStartingFinished(GPCException.noneException(), item, null);
            l.onGPCPurchaseFinished(GPCException.noneException(), new GPCPaymentClientPurchase(item.getId()), new GPCPaymentGatewayResult(
                    DeliveryState.DELIVERED, payer[0] == null ? GPCSessionManager.sharedInstance().currentSession().getUserId() : payer[0]));
        };
        // Delivered to the logged-in user, so 0 for that product.
        engine("requestBuyProduct", 10002L, "7", 0L);
        assertEquals(asList("retBuyProduct(0,10002,)"), calls());
        // A delivery to another user gives no result at once. It is reported as 3 ahead of the
        // next purchase's result, as the last assertion expects.
        payer[0] = "someone-else";
        engine("requestBuyProduct", 10003L, "1", 0L);
        assertEquals(asList(), calls());
        payer[0] = null;
        engine("requestBuyProduct", 10001L, "1", 0L);
        assertEquals(asList("retBuyProduct(3,10003,)", "retBuyProduct(0,10001,)"), calls());
    }

    @Test
    public void notReadyWithoutAndWithTheStoreApp() throws Exception {
        // Without the store app, the product list still goes out, but with formatted price strings
        // and a blank currency field, and a purchase reports 4.
        engine("requestProducts");
        assertEquals(asList("retProductList(10001;US$0.99; /10002;US$4.99; /10003;US$9.99; /,)"), calls());
        engine("requestBuyProduct", 10001L, "1", 0L);
        assertEquals(asList("retBuyProduct(4,10001,)"), calls());
        installStoreApp();
        // Once the app is installed, the purchase waits on the background credential lookup. With
        // no device account it reports 4 with product 0.
        engine("requestBuyProduct", 10001L, "1", 0L);
        drain();
        assertEquals(asList("retBuyProduct(4,0,)"), calls());
        // With an account present, the same request sends the full product list instead of a
        // purchase result. The next request then reaches the default store and reports 5.
        shadowOf(AccountManager.get(cq2.get())).addAccount(new Account("player@example.com", "com.google"));
        engine("requestBuyProduct", 10001L, "1", 0L);
        drain();
        assertEquals(asList(LIST), calls());
        engine("requestBuyProduct", 10001L, "1", 0L);
        assertEquals(asList("retBuyProduct(5,10001,)"), calls());
    }

    @Test
    public void purchaseErrorCodes() throws Exception {
        readyWithProducts();
        // An id not in the product list reports 120310.
        engine("requestBuyProduct", 10004L, "1", 0L);
        assertEquals(asList("retBuyProduct(120310,10004,)"), calls());
        String[] code = {null};
        // Store that fails at purchase start with code[0], or with a gateway failure when code[0]
        // is null.
        GPCPayment.store = (payment, l, item, payload, sub) -> {
            if (code[0] != null) {
                l.onGPCPurchaseStartingFinished(GPCException.exception(code[0]), item, null);
            } else {
                l.onGPCPurchaseFailed(GPCException.exception("1"), GPCPayment.GPCPurchaseFailureType.GPC_GATEWAY, null);
            }
        };
        // Start failures map 120305 to 6, 120303 to 4 and 120304 to 1, while an unlisted code such
        // as 120399 passes through unchanged. The gateway failure reports 2.
        for (String c : new String[] {"120305", "120303", "120304", "120399", null}) {
            code[0] = c;
            engine("requestBuyProduct", 10001L, "1", 0L);
        }
        assertEquals(asList("retBuyProduct(6,10001,)", "retBuyProduct(4,10001,)", "retBuyProduct(1,10001,)",
                "retBuyProduct(120399,10001,)", "retBuyProduct(2,10001,)"), calls());
    }

    @Test
    public void translate() throws Exception {
        // Arguments are request id, language and text. Non-empty text comes back unchanged with
        // true; empty text comes back empty with false.
        engine("requestTranslate", 7L, "en", "hello");
        engine("requestTranslate", 8L, "en", "");
        assertEquals(asList("retTranslate(7,hello,true,)", "retTranslate(8,,false,)"), calls());
    }
}
