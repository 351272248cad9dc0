// Stand-in for the Google Play Billing Library, version 3 (com.android.billingclient:billing), which can't be had here.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The billing client. There is no Play billing service here, so it answers as for a user who
 * paid nothing: setup succeeds, no purchases are owned, and no product can be bought (product
 * lookups and purchase flows answer BILLING_UNAVAILABLE). Only a test may give it owned purchases,
 * through {@link #setOwnedPurchasesForTest}. Answers come on the main thread.
 */
public class BillingClient {

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {}
    }

    /**
     * Only some of the library's codes, with the same values.
     */
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {}
    }

    static final String UNAVAILABLE_MESSAGE =
            "Billing is unavailable here: this build has no Google Play billing service.";

    private static final List<Purchase> ownedPurchases = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: the in-app purchases every client reports as owned from now on. */
    public static void setOwnedPurchasesForTest(List<Purchase> purchases) {
        ownedPurchases.clear();
        if (purchases != null) ownedPurchases.addAll(purchases);
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> list = new ArrayList<>();
        if (SkuType.INAPP.equals(skuType)) list.addAll(ownedPurchases);
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK, ""), list);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        main.post(() -> responseListener.onSkuDetailsResponse(unavailable(), null));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = unavailable();
        if (listener != null) main.post(() -> listener.onPurchasesUpdated(result, null));
        return result;
    }

    /** Marks the owned purchase with the given token acknowledged; an unknown token is not owned. */
    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    AcknowledgePurchaseResponseListener responseListener) {
        main.post(() -> {
            for (Purchase purchase : ownedPurchases) {
                if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                    // Changes the shared Purchase itself, which the library's Purchase never does.
                    purchase.acknowledged = true;
                    responseListener.onAcknowledgePurchaseResponse(
                            new BillingResult(BillingResponseCode.OK, ""));
                    return;
                }
            }
            responseListener.onAcknowledgePurchaseResponse(
                    new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "No owned purchase has this token."));
        });
    }

    private static BillingResult unavailable() {
        return new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, UNAVAILABLE_MESSAGE);
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The library's build throws without a listener or without this call; this stub accepts
         * both.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
