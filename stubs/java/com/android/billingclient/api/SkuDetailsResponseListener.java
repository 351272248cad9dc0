// Stand-in for the Google Play Billing Library, version 3 (com.android.billingclient:billing), which can't be had here.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    /** skuDetailsList is null when the lookup failed. */
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
