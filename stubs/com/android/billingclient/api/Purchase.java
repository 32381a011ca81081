// Stand-in for the Google Play Billing Library 6 (com.android.billingclient:billing; not the real library): only the members this project calls.
// A purchase of the account, as the store's side keeps it (com.weltaria.stubs.server.StoreServerStandIn).
package com.android.billingclient.api;

import com.weltaria.stubs.server.StoreServerStandIn;

import java.util.Collections;
import java.util.List;

public class Purchase {
    private final StoreServerStandIn.Sale sale;

    Purchase(StoreServerStandIn.Sale sale) {
        this.sale = sale;
    }

    public String getOrderId() {
        return sale.orderId;
    }

    public List<String> getProducts() {
        return Collections.singletonList(sale.productId);
    }

    public String getPurchaseToken() {
        return sale.purchaseToken;
    }

    public long getPurchaseTime() {
        return sale.purchaseTime;
    }

    public int getQuantity() {
        return 1;
    }

    /** null when the purchase was made without an obfuscated account id */
    public AccountIdentifiers getAccountIdentifiers() {
        return sale.accountId == null ? null : new AccountIdentifiers(sale.accountId);
    }
}
