/*
 * Stand-in for Google Play in-app billing (a billing service is not rebuilt here). Every purchase
 * is unpaid unless a test marks the item paid; paid purchases are held as bought until consumed.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class PlayBilling {
    private static final Set<String> paidItems = new HashSet<String>();
    private static final List<Purchase> bought = new ArrayList<Purchase>();

    public static final class Purchase {
        public final String sku;
        public final String payload;
        public final String data;
        public final String signature;

        Purchase(final String sku, final String payload, final String data, final String signature) {
            this.sku = sku;
            this.payload = payload;
            this.data = data;
            this.signature = signature;
        }
    }

    /** Marks the next purchase of sku paid. Only a test calls this. */
    public static void markPaidForTest(final String sku) {
        paidItems.add(sku);
    }

    /** Buys sku with the developer payload; null when it was not paid. */
    public static Purchase buy(final Activity activity, final String sku, final String payload) {
        if (!paidItems.remove(sku)) {
            return null;
        }
        String data = "{\"productId\":\"" + sku + "\",\"developerPayload\":\"" + payload + "\",\"purchaseTime\":"
                + System.currentTimeMillis() + "}";
        byte[] digest;
        try {
            digest = MessageDigest.getInstance("SHA-256").digest(data.getBytes());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        Purchase purchase = new Purchase(sku, payload, data, Base64.encodeToString(digest, Base64.NO_WRAP));
        bought.add(purchase);
        return purchase;
    }

    public static List<Purchase> getPurchases() {
        return new ArrayList<Purchase>(bought);
    }

    public static void consume(final Purchase purchase) {
        bought.remove(purchase);
    }
}
