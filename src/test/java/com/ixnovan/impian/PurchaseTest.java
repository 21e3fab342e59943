/*
 * Drives purchases through PetCafehelper and PetCafe against PlayBilling and checks the events
 * queued for the engine by native name and captured argument. The tests cover registering an item,
 * a cancelled buy and a verified one, consumption, the store screen's registration, the building
 * of requests, ads that never become ready, and analytics events read back from the log.
 */
package com.ixnovan.impian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.android.vending.billing.PlayBilling;
import com.ixnovan.impian.billing.InAppActivity;
import com.ixnovan.impian.billing.pdu.CommandRequest;
import com.unity3d.ads.UnityAds;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Purchases through the billing stand-in, ads and analytics. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest extends GameTestSupport {

    /**
     * Returns the event's captured arguments in the order of the given names, so a whole call can
     * be compared with one list.
     */
    private List<Object> args(Runnable event, String... names) throws Exception {
        Object[] values = new Object[names.length];
        for (int i = 0; i < names.length; i++) {
            values[i] = arg(event, names[i]);
        }
        return Arrays.asList(values);
    }

    private void buy(String item, String tid) {
        // SendShopCode sets the item and SendTID starts the buy with AID "A-1"; idle runs the
        // main-looper work these calls post.
        engine().SendShopCode(item);
        engine().SendTID(tid, "A-1");
        idle();
    }

    @Test
    public void shopCodeRegistersTheItemWithTheEngine() throws Exception {
        startGame();
        engine().SendShopCode("gem_100");
        idle();
        // The first queued event is the item's registration.
        Runnable regist = engineQueue().get(0);
        assertEquals("nativeRegistCall", nativeName(regist));
        assertEquals(Arrays.asList("000", "gem_100", "googleplay", PetCafehelper.getLocalIpAddress(), "US", "1.0"),
                args(regist, "P_NUM", "itemID", "storeType", "P_IP", "ContryCode", "APP_VER"));
        // The IP is expected in dotted IPv4 form; an IPv6 address would contain a colon.
        assertFalse(String.valueOf(arg(regist, "P_IP")).contains(":"));
    }

    @Test
    public void unpaidPurchaseIsCancelledPaidOneIsVerified() throws Exception {
        startGame();
        buy("gem_100", "T-1");
        // Nothing has been paid for yet, so buy returns null. A cancel and a failure follow the
        // registration, and the store holds nothing.
        assertEquals(Arrays.asList("nativeRegistCall", "nativeCancelTransactionCall", "nativeResponseBillingFailure"), engineCalls());
        assertEquals(Arrays.asList("000", "T-1"), args(engineQueue().get(1), "P_NUM", "TID"));
        assertTrue(PlayBilling.getPurchases().isEmpty());

        engineQueue().clear();
        // Marks the item as paid, so the next buy of it succeeds and the purchase stays held until
        // consumed.
        PlayBilling.markPaidForTest("gem_100");
        buy("gem_100", "T-2");
        PlayBilling.Purchase bought = PlayBilling.getPurchases().get(0);
        // Index 1, after the registration call at index 0.
        Runnable verify = engineQueue().get(1);
        assertEquals("nativeVerifyCall", nativeName(verify));
        assertEquals(Arrays.asList("googleplay", "A-1", "gem_100", "000", "T-2", bought.data, bought.signature),
                args(verify, "storeType", "AID", "itemID", "P_NUM", "TID", "Purchases", "Signature"));
        assertTrue(bought.data.contains("\"productId\":\"gem_100\""));

        engineQueue().clear();
        // Of these three calls, only SendConsume queues anything here: a consume carrying the TID,
        // then a success.
        engine().SendVerify("ok");
        engine().SendCnacel("0");
        engine().SendConsume("0");
        idle();
        assertEquals(Arrays.asList("nativeConsumeDataCall", "nativeResponseBillingSuccess"), engineCalls());
        assertEquals("T-2", arg(engineQueue().get(0), "TID"));
        assertTrue(PlayBilling.getPurchases().isEmpty());

        engineQueue().clear();
        // With nothing held, a consume still reports success.
        engine().SendConsume("0");
        idle();
        assertEquals(Collections.singletonList("nativeResponseBillingSuccess"), engineCalls());
    }

    @Test
    public void storeScreenRegistersItselfAndRequestsAreBuilt() {
        InAppActivity store = Robolectric.buildActivity(InAppActivity.class).setup().get();
        assertSame(store, PetCafehelper.inAppActivity);

        // The varargs form takes product ids and leaves action null; the form taking an action and
        // an array sets both.
        CommandRequest request = CommandRequest.makeRequest("purchase", CommandRequest.Parameter.makeParam("app", "gem_100", "gem_500"));
        assertEquals("purchase", request.method);
        assertNull(request.param.action);
        assertEquals(Arrays.asList("gem_100", "gem_500"), request.param.product_id);
        CommandRequest.Parameter consume = CommandRequest.Parameter.makeParam("app", "consume", new String[] {"gem_100"});
        assertEquals("consume", consume.action);
        assertEquals(Collections.singletonList("gem_100"), consume.product_id);
    }

    @Test
    public void adsAreNeverReadySoNoneIsShown() throws Exception {
        startGame();
        // Ads get a game id but are never ready, so showing one reports UNITY_ADS_NOT_SHOWN.
        engine().UnityAdsInitJNI("game-77");
        engine().UnityAdsShowJNI();
        idle();
        assertEquals("game-77", UnityAds.getGameId());
        assertFalse(engine().isUnityAdsJNI());
        assertEquals("nativeUnityAdsResult", nativeName(engineQueue().get(0)));
        assertEquals(PetCafe.UNITY_ADS_NOT_SHOWN, arg(engineQueue().get(0), "nResult"));
    }

    @Test
    public void analyticsEventsReachTheStandIn() {
        startGame();
        engine().sendAppsFly(3, 7);
        engine().sendAppsFly_Credit(5, 1200, "KRW", "gem_100");
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("AppsFlyer");
        assertEquals("3 {param=7}", events.get(0).msg);
        // The credit event's values sit in a HashMap, whose printed order is not fixed, so each
        // pair is checked on its own.
        assertTrue(events.get(1).msg.startsWith("5 {"));
        assertTrue(events.get(1).msg.contains("price=1200") && events.get(1).msg.contains("ptype=KRW")
                && events.get(1).msg.contains("cid=gem_100"));
    }
}
