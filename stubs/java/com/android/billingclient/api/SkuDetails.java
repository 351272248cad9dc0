// Stand-in for the Google Play Billing Library, version 3 (com.android.billingclient:billing), which can't be had here.
package com.android.billingclient.api;

/** A product's details. No product can be looked up here, so none is ever made. */
public class SkuDetails {
    /**
     * The library's public constructor from JSON is absent here.
     */
    private SkuDetails() {}
}
