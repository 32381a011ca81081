package com.weltaria.stubs.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the store billing service: the app store's in-app purchase service (product details,
 * the purchase sheet, the purchases the account owns, consumption) and the store's server-side check
 * of a purchase, which the pay server asks.
 * <p>
 * Every purchase is answered unpaid: the user cancels the purchase sheet ({@link #USER_CANCELED}).
 * Only a test's own call to {@link #payNextPurchase()} makes the next purchase paid; no key, setting
 * or start passes the purchase. Products come from data/products.json beside this class (the store's
 * product list). Answers come on the main thread, as the store's do.
 */
public final class BillingService {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ITEM_UNAVAILABLE = 4;

    /** 商店中的一个商品 */
    public static final class Product {
        public String productId;
        public String name;
        public String description;
        public float price;
        public String currency;
        /** 消耗型商品（购买后消耗，可重复购买）；非消耗型商品一直归账户所有，可恢复 */
        public boolean consumable;
    }

    /** 账户的一次购买 */
    public static final class Purchase {
        /** 商店的订单号 */
        public final String orderId;
        public final String productId;
        /** 购买凭证，商店服务器用它校验购买 */
        public final String purchaseToken;
        /** 应用发起购买时带上的数据（应用自己的订单号） */
        public final String developerPayload;
        public final long purchaseTime;
        public final int quantity;
        volatile boolean consumed;

        Purchase(String orderId, String productId, String purchaseToken, String developerPayload, long purchaseTime, int quantity) {
            this.orderId = orderId;
            this.productId = productId;
            this.purchaseToken = purchaseToken;
            this.developerPayload = developerPayload;
            this.purchaseTime = purchaseTime;
            this.quantity = quantity;
        }
    }

    public interface ProductsListener {
        void onProducts(int code, List<Product> products);
    }

    public interface PurchaseListener {
        /** code 为 OK 时 purchase 是这次的购买，否则为 null */
        void onPurchase(int code, String msg, Purchase purchase);
    }

    private static final Handler main = new Handler(Looper.getMainLooper());
    /** 账户的全部购买（商店一侧，卸载重装也在） */
    private static final List<Purchase> purchases = new CopyOnWriteArrayList<>();
    private static List<Product> catalog;
    private static boolean payNext;

    private BillingService() {
    }

    /**
     * 测试用：下一次购买由用户付款成功。只有测试自己调用它。
     */
    public static synchronized void payNextPurchase() {
        payNext = true;
    }

    /** 查询商品详情（不存在的商品不在结果里） */
    public static void queryProducts(List<String> productIds, final ProductsListener listener) {
        final List<Product> found = new ArrayList<>();
        for (String id : productIds) {
            Product product = product(id);
            if (product != null) {
                found.add(product);
            }
        }
        main.post(() -> listener.onProducts(OK, found));
    }

    /** 打开购买界面，结果回到 listener */
    public static void launchPurchase(Activity activity, final String productId, final String developerPayload, final PurchaseListener listener) {
        final boolean paid;
        synchronized (BillingService.class) {
            paid = payNext;
            payNext = false;
        }
        main.post(() -> {
            if (product(productId) == null) {
                listener.onPurchase(ITEM_UNAVAILABLE, "item unavailable", null);
            } else if (!paid) {
                listener.onPurchase(USER_CANCELED, "user canceled", null);
            } else {
                Purchase purchase = new Purchase("GPA." + UUID.randomUUID(), productId, UUID.randomUUID().toString(),
                        developerPayload, System.currentTimeMillis(), 1);
                purchases.add(purchase);
                System.out.println("[BillingService] paid " + productId + " " + purchase.orderId);
                listener.onPurchase(OK, "", purchase);
            }
        });
    }

    /** 账户拥有的（未消耗的）购买 */
    public static List<Purchase> queryPurchases() {
        List<Purchase> owned = new ArrayList<>();
        for (Purchase purchase : purchases) {
            if (!purchase.consumed) {
                owned.add(purchase);
            }
        }
        return Collections.unmodifiableList(owned);
    }

    /** 消耗一次购买（消耗型商品发货后），返回是否成功 */
    public static boolean consume(String purchaseToken) {
        for (Purchase purchase : purchases) {
            if (purchase.purchaseToken.equals(purchaseToken)) {
                purchase.consumed = true;
                return true;
            }
        }
        return false;
    }

    /** 商店服务器的购买校验：这个商店订单号、商品与凭证是否是一次真实的购买 */
    public static boolean verifyPurchase(String orderId, String productId, String purchaseToken) {
        for (Purchase purchase : purchases) {
            if (purchase.orderId.equals(orderId) && purchase.productId.equals(productId)
                    && purchase.purchaseToken.equals(purchaseToken)) {
                return true;
            }
        }
        return false;
    }

    private static synchronized Product product(String productId) {
        if (catalog == null) {
            try (InputStream in = BillingService.class.getResourceAsStream("data/products.json")) {
                catalog = in == null ? new ArrayList<>() : new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8),
                        new TypeToken<List<Product>>() {
                        }.getType());
            } catch (Exception e) {
                catalog = new ArrayList<>();
            }
        }
        for (Product product : catalog) {
            if (product.productId.equals(productId)) {
                return product;
            }
        }
        return null;
    }
}
