// Stand-in for the Google Play Billing Library 6 (com.android.billingclient:billing; not the real library): only the members this project calls.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
