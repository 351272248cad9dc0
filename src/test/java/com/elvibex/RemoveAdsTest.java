/*
 * Exercises the remove-ads purchase flow and the purchase signature check. Home is reached through
 * the launcher intent. The network is switched with Robolectric's connectivity shadows, and owned
 * purchases are injected through BillingClient's static test hook, which is cleared after every
 * test. The checks cover the offline toast, the billing-unavailable message, the refusal of an
 * owned purchase whose signature fails, and Security.verifyPurchase against a key pair made in the
 * test. In each failing case, ads are not marked removed and the remove-ads button stays visible.
 */
package com.elvibex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.util.Base64;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.elvibex.model.Constants;
import com.elvibex.utils.AdsUtil;
import com.elvibex.utils.Security;
import com.prilaria.viewer.doc.pdf.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {
    /**
     * One acknowledged purchase of the remove-ads product. The same text is injected as an owned
     * purchase and signed directly in the verify test, so every character of it counts toward the
     * signature.
     */
    private static final String SKU_JSON =
            "{\"productId\":\"com.prilaria.viewer.doc.pdf.removead\",\"purchaseToken\":\"tok\",\"acknowledged\":true}";

    /**
     * The owned purchases are set statically, so without this reset one test's purchase would
     * still be owned in the next.
     */
    @After
    public void noOwnedPurchases() {
        BillingClient.setOwnedPurchasesForTest(null);
    }

    private static void network(boolean connected) {
        ConnectivityManager cm = AppRun.app().getSystemService(ConnectivityManager.class);
        // A null active network info is how the shadow reports no connection at all.
        if (!connected) {
            shadowOf(cm).setActiveNetworkInfo(null);
            return;
        }
        // Connected means a Wi-Fi NetworkInfo plus Wi-Fi transport capabilities on the active
        // network, so both the older and the newer connectivity checks see a connection.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    private static Activity home() {
        AppRun.grantStorage();
        return AppRun.run(AppRun.launcherIntent(), 1500);
    }

    /**
     * Taps the remove-ads icon, confirms by its text that the latest dialog is the remove-ads one,
     * presses buy now and lets 300 ms of work run.
     */
    private static void buyNow(Activity home) {
        home.findViewById(R.id.imvActionRemoveAds).performClick();
        Dialog removeAds = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.texts(removeAds.getWindow().getDecorView()).contains("Remove all ads"));
        removeAds.findViewById(R.id.tv_buy_now).performClick();
        AppRun.settle(300);
    }

    @Test
    public void buyNowSaysNoConnectionThenShowsUnpaidBillingMessage() {
        Activity home = home();
        network(false);
        buyNow(home);
        assertEquals(home.getString(R.string.msg_no_connection_available), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The second attempt is online, so it passes the connection check and fails at billing
        // instead.
        network(true);
        buyNow(home);
        AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(AppRun.texts(message.getWindow().getDecorView()).toString(),
                AppRun.texts(message.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("Billing is unavailable")));
        assertFalse(AdsUtil.Companion.isRemovedAds());
        assertEquals(View.VISIBLE, home.findViewById(R.id.imvActionRemoveAds).getVisibility());
    }

    @Test
    public void ownedPurchaseWithBadSignatureIsRefused() throws Exception {
        // This signature string is not a signature of SKU_JSON under the app's key, so the
        // purchase found while home starts must be refused.
        BillingClient.setOwnedPurchasesForTest(List.of(new Purchase(SKU_JSON, "c2lnbmF0dXJl")));
        Activity home = home();
        // The refusal appears as an alert dialog while home starts, before any tap.
        AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(AppRun.texts(message.getWindow().getDecorView()).contains("Error : Invalid Purchase"));
        assertFalse(AdsUtil.Companion.isRemovedAds());
        assertEquals(View.VISIBLE, home.findViewById(R.id.imvActionRemoveAds).getVisibility());
    }

    @Test
    public void verifyPurchaseRefusesEmptyDataBadSignatureAndUnreadableKey() throws Exception {
        // The test's own key pair, only to show that a refusal comes from the signature itself.
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        KeyPair pair = gen.generateKeyPair();
        String key = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
        // SHA1withRSA over the exact JSON bytes, Base64-encoded without line breaks, gives the
        // form the check takes.
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(SKU_JSON.getBytes());
        String sig = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);

        // The matching pair passes; empty data, a one-letter change in the token, and a signature
        // string not made with this key all return false.
        assertTrue(Security.INSTANCE.verifyPurchase(key, SKU_JSON, sig));
        assertFalse(Security.INSTANCE.verifyPurchase(key, "", sig));
        assertFalse(Security.INSTANCE.verifyPurchase(key, SKU_JSON.replace("tok", "tik"), sig));
        assertFalse(Security.INSTANCE.verifyPurchase(key, SKU_JSON, "c2lnbmF0dXJl"));
        // Neither of these two keys can be read as an encoded public key, and the check throws
        // IOException instead of returning false.
        assertThrows(IOException.class, () -> Security.INSTANCE.verifyPurchase(Constants.BILLING.LICENSE_KEY, SKU_JSON, sig));
        assertThrows(IOException.class, () -> Security.INSTANCE.verifyPurchase("AAAA", SKU_JSON, sig));
    }
}
