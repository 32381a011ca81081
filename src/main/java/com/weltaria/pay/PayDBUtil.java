/*
 * Gives the payment code one shared entry point to the local order store. Every method except
 * getAllFailedOrderID looks up the PaySqliteHelper for the given context and forwards the call
 * unchanged, so this class keeps no state beyond its own singleton. getAllFailedOrderID adds the
 * only logic, merging two failed-order queries into one comma-separated string.
 */
package com.weltaria.pay;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class PayDBUtil {
    private static String TAG = "COM-PayDBUtil";
    /**
     * Marked volatile so a thread that reads a non-null instance in getInstance's unlocked check
     * also sees the fully constructed object.
     */
    private static volatile PayDBUtil instance;

    private PayDBUtil() {
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static PayDBUtil getInstance() {
        if (instance == null) {
            synchronized (PayDBUtil.class) {
                if (instance == null) {
                    instance = new PayDBUtil();
                }
            }
        }
        return instance;
    }

    public void insertOrderSign(Context context, PayData payData) {
        PaySqliteHelper.getInstance(context).insertOrderSign(payData);
    }

    public void init(Context context) {
        PaySqliteHelper.getInstance(context).init();
    }

    public List<PayData> queryAll(Context activity, String orderNum) {
        return PaySqliteHelper.getInstance(activity).queryAll(orderNum);
    }

    public List<PayData> queryFailureAllOrder(Context activity) {
        return PaySqliteHelper.getInstance(activity).queryFailureAllOrder();
    }

    public List<PayData> queryFailureOrder(Context activity, String packName) {
        return PaySqliteHelper.getInstance(activity).queryFailureOrder(packName);
    }

    /**
     * Combines the queryFailedOrders results with the queryFailureAllOrder results and does not
     * remove duplicates. Entries whose orderNum is null, empty or equal to the fixed value below
     * are skipped. With no entries at all it returns "", and with A and B it returns "A,B".
     */
    public String getAllFailedOrderID(Context activity) {
        String orders = "";
        List<PayData> failOrders = new ArrayList<>();
        failOrders.addAll(PaySqliteHelper.getInstance(activity).queryFailedOrders());
        failOrders.addAll(PaySqliteHelper.getInstance(activity).queryFailureAllOrder());
        StringBuilder builder = new StringBuilder();
        if (failOrders.size() > 0) {
            for (int i = 0; i < failOrders.size(); i++) {
                if (!TextUtils.isEmpty(failOrders.get(i).orderNum) && !"1000000000000000000000000".equals(failOrders.get(i).orderNum)) {
                    builder.append(failOrders.get(i).orderNum);
                    // The comma depends only on the entry's index in the combined list: every
                    // appended entry gets one unless it sits at the last index.
                    if (i < failOrders.size() - 1) {
                        builder.append(",");
                    }
                }
            }
            orders = builder.toString();
        }
        return orders;
    }

    public void modifyPayStatus(Context activity, String orderNum, PaySqliteHelper.PayStatus payStatus, String failMsg) {
        PaySqliteHelper.getInstance(activity).modifyPayStatus(orderNum, payStatus, failMsg);
    }

    public void modifyPayStatus(Context activity, String orderNum, PaySqliteHelper.PayStatus payStatus, String orderId, String failMsg, int retry, String errorCode) {
        PaySqliteHelper.getInstance(activity).modifyPayStatus(orderNum, payStatus, orderId, failMsg, retry, errorCode);
    }

    public void resetPayStatus(Context activity, String failOrderNum) {
        PaySqliteHelper.getInstance(activity).resetPayStatus(failOrderNum);
    }

    /**
     * This overload returns nothing and takes a package name rather than an order number; its
     * results reach the caller through the helper's QueryCallback.
     */
    public void queryAll(Context activity, String packName, PaySqliteHelper.QueryCallback callback) {
        PaySqliteHelper.getInstance(activity).queryAll(packName, callback);
    }
}
