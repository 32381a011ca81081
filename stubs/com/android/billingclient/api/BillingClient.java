// Stand-in for the Google Play Billing Library 6 (com.android.billingclient:billing; not the real library): only the members this project calls.
// Products come from data/products.json beside this class (the store's product list); the account's purchases
// are kept on the store's side (com.weltaria.stubs.server.StoreServerStandIn). Every purchase is answered unpaid:
// the user cancels the purchase sheet (USER_CANCELED). Only a test's own call to payNextPurchase() makes the next
// purchase paid; no key, setting or start passes the purchase. Answers come on the main thread, as the library's do.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltaria.stubs.server.StoreServerStandIn;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        String INAPP = "inapp";
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchases;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            pendingPurchases = true;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (!pendingPurchases) {
                throw new IllegalArgumentException("Support for pending purchases must be enabled.");
            }
            return new BillingClient(listener);
        }
    }

    private static List<ProductDetails> catalog;
    private static boolean payNext;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Test switch: the user pays the next purchase. Only a test calls it. */
    public static synchronized void payNextPurchase() {
        payNext = true;
    }

    private static BillingResult result(int code, String msg) {
        return new BillingResult(code, msg);
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service is disconnected.");
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        main.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener responseListener) {
        if (!ready) {
            main.post(() -> responseListener.onProductDetailsResponse(disconnected(), new ArrayList<>()));
            return;
        }
        final List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product wanted : params.productList) {
            ProductDetails product = product(wanted.productId);
            if (product != null && product.getProductType().equals(wanted.productType)) {
                found.add(product);
            }
        }
        main.post(() -> responseListener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), found));
    }

    /** Opens the purchase sheet; its result comes to the client's PurchasesUpdatedListener. */
    public BillingResult launchBillingFlow(Activity activity, final BillingFlowParams params) {
        if (!ready) {
            return disconnected();
        }
        final boolean paid;
        synchronized (BillingClient.class) {
            paid = payNext;
            payNext = false;
        }
        final String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        main.post(() -> {
            if (product(productId) == null) {
                listener.onPurchasesUpdated(result(BillingResponseCode.ITEM_UNAVAILABLE, "Item is not available for purchase."), null);
            } else if (!paid) {
                listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "User canceled the purchase."), null);
            } else {
                Purchase purchase = new Purchase(StoreServerStandIn.pay(productId, params.obfuscatedAccountId));
                listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
            }
        });
        return result(BillingResponseCode.OK, "");
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
        final BillingResult result = !ready ? disconnected() : StoreServerStandIn.consume(params.purchaseToken)
                ? result(BillingResponseCode.OK, "") : result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user.");
        main.post(() -> responseListener.onConsumeResponse(result, params.purchaseToken));
    }

    /** The purchases the account owns (not consumed). */
    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener responseListener) {
        if (!ready) {
            main.post(() -> responseListener.onQueryPurchasesResponse(disconnected(), new ArrayList<>()));
            return;
        }
        final List<Purchase> owned = new ArrayList<>();
        for (StoreServerStandIn.Sale sale : StoreServerStandIn.owned()) {
            ProductDetails product = product(sale.productId);
            if (product != null && product.getProductType().equals(params.productType)) {
                owned.add(new Purchase(sale));
            }
        }
        main.post(() -> responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), owned));
    }

    private static synchronized ProductDetails product(String productId) {
        if (catalog == null) {
            try (InputStream in = BillingClient.class.getResourceAsStream("data/products.json")) {
                catalog = in == null ? new ArrayList<>() : new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8),
                        new TypeToken<List<ProductDetails>>() {
                        }.getType());
            } catch (Exception e) {
                catalog = new ArrayList<>();
            }
        }
        for (ProductDetails product : catalog) {
            if (product.getProductId().equals(productId)) {
                return product;
            }
        }
        return null;
    }
}
