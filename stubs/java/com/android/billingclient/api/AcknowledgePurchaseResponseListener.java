// Stand-in for the Google Play Billing Library, version 3 (com.android.billingclient:billing), which can't be had here.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
