package com.weltaria.stubs.server;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the app store's server side (Google Play): the purchases of the account, which stay on
 * the store's side (a reinstall keeps them), their consumption, and the store's check of a purchase that
 * a developer's server asks (the Play Developer API's purchase check). The billing library's stand-in
 * (com.android.billingclient.api.BillingClient) records here the purchases the user pays; the pay server's
 * stand-in ({@link PayServerStandIn}) asks {@link #confirms}.
 */
public final class StoreServerStandIn {
    /** 账户的一次购买 */
    public static final class Sale {
        /** 商店的订单号 */
        public final String orderId;
        public final String productId;
        /** 购买凭证，商店服务器用它校验购买 */
        public final String purchaseToken;
        /** 应用发起购买时带上的账户标识（应用自己的订单号） */
        public final String accountId;
        public final long purchaseTime;
        volatile boolean consumed;

        Sale(String productId, String accountId) {
            this.orderId = "GPA." + UUID.randomUUID();
            this.productId = productId;
            this.purchaseToken = UUID.randomUUID().toString();
            this.accountId = accountId;
            this.purchaseTime = System.currentTimeMillis();
        }
    }

    private static final List<Sale> sales = new CopyOnWriteArrayList<>();

    private StoreServerStandIn() {
    }

    /** 用户付款：记下账户的这次购买 */
    public static Sale pay(String productId, String accountId) {
        Sale sale = new Sale(productId, accountId);
        sales.add(sale);
        System.out.println("[StoreServerStandIn] paid " + productId + " " + sale.orderId);
        return sale;
    }

    /** 账户拥有的（未消耗的）购买 */
    public static List<Sale> owned() {
        List<Sale> owned = new ArrayList<>();
        for (Sale sale : sales) {
            if (!sale.consumed) {
                owned.add(sale);
            }
        }
        return owned;
    }

    /** 消耗一次购买（消耗型商品发货后），返回账户是否拥有这次购买 */
    public static boolean consume(String purchaseToken) {
        for (Sale sale : owned()) {
            if (sale.purchaseToken.equals(purchaseToken)) {
                sale.consumed = true;
                return true;
            }
        }
        return false;
    }

    /** 商店的购买校验：这个商店订单号、商品与凭证是否是一次真实的购买 */
    public static boolean confirms(String orderId, String productId, String purchaseToken) {
        for (Sale sale : sales) {
            if (sale.orderId.equals(orderId) && sale.productId.equals(productId) && sale.purchaseToken.equals(purchaseToken)) {
                return true;
            }
        }
        return false;
    }
}
