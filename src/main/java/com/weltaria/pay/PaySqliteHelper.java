package com.weltaria.pay;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.weltaria.common.utils.LogUtils;
import com.weltaria.common.utils.NamedThreadFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地订单库（SQLite）：每个订单一行，记录订单号、商品、支付平台、平台订单号与订单状态。
 */
public class PaySqliteHelper extends SQLiteOpenHelper {
    private static final String TAG = "COM-PaySqliteHelper";
    private static final String DB_NAME = "dbt_pay_order.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "pay_order";

    private static PaySqliteHelper instance;
    private final Context context;
    // 异步查询的工作线程
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("pay-db"));
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** 订单状态 */
    public enum PayStatus {
        // 已向服务器申请订单，等待平台支付结果
        CREATED(0),
        // 平台支付失败（用户取消、平台出错）或服务器验证不通过
        PAY_FAILED(1),
        // 平台已支付，等待服务器验证
        PAID(2),
        // 平台已支付，服务器验证没有完成（网络或服务器错误），等待补单
        VERIFY_FAILURE(3),
        // 服务器验证通过，等待游戏发货
        SUCCESS(4),
        // 补单：服务器确认已支付，等待游戏发货
        FIXED(5),
        // 游戏已发货
        FINISHED(6);

        public final int code;

        PayStatus(int code) {
            this.code = code;
        }

        static PayStatus of(int code) {
            for (PayStatus status : values()) {
                if (status.code == code) {
                    return status;
                }
            }
            return CREATED;
        }
    }

    /** 异步查询的结果（主线程） */
    public interface QueryCallback {
        void onQueryResult(List<PayData> list);
    }

    private PaySqliteHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    public static synchronized PaySqliteHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        // 进程内只有一个 Application；Application 换了（宿主重新启动程序）时重新打开订单库
        if (instance == null || instance.context != app) {
            if (instance != null) {
                instance.close();
            }
            instance = new PaySqliteHelper(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (orderNum TEXT PRIMARY KEY, productId TEXT, productName TEXT, "
                + "amount REAL, currency TEXT, packName TEXT, platOrderId TEXT, payStatus INTEGER, failMsg TEXT, "
                + "retry INTEGER DEFAULT 0, errorCode TEXT, createTime INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void init() {
        getWritableDatabase();
        LogUtils.log(TAG, "init");
    }

    public synchronized void insertOrderSign(PayData payData) {
        ContentValues values = new ContentValues();
        values.put("orderNum", payData.orderNum);
        values.put("productId", payData.productId);
        values.put("productName", payData.productName);
        values.put("amount", payData.amount);
        values.put("currency", payData.currency);
        values.put("packName", payData.packName);
        values.put("platOrderId", payData.platOrderId);
        values.put("payStatus", (payData.payStatus != null ? payData.payStatus : PayStatus.CREATED).code);
        values.put("failMsg", payData.failMsg);
        values.put("retry", payData.retry);
        values.put("errorCode", payData.errorCode);
        values.put("createTime", payData.createTime);
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        LogUtils.log(TAG, "insertOrderSign:" + payData);
    }

    // 失败订单重新发送前：恢复为已支付待验证，清除失败信息
    public synchronized void resetPayStatus(String orderNum) {
        ContentValues values = new ContentValues();
        values.put("payStatus", PayStatus.PAID.code);
        values.putNull("failMsg");
        values.putNull("errorCode");
        getWritableDatabase().update(TABLE, values, "orderNum=? AND payStatus=?", new String[]{orderNum, String.valueOf(PayStatus.VERIFY_FAILURE.code)});
        LogUtils.log(TAG, "resetPayStatus:" + orderNum);
    }

    public synchronized void modifyPayStatus(String orderNum, PayStatus payStatus, String failMsg) {
        ContentValues values = new ContentValues();
        values.put("payStatus", payStatus.code);
        values.put("failMsg", failMsg);
        getWritableDatabase().update(TABLE, values, "orderNum=?", new String[]{orderNum});
        LogUtils.log(TAG, "modifyPayStatus:" + orderNum + "," + payStatus + "," + failMsg);
    }

    public synchronized void modifyPayStatus(String orderNum, PayStatus payStatus, String orderId, String failMsg, int retry, String errorCode) {
        ContentValues values = new ContentValues();
        values.put("payStatus", payStatus.code);
        values.put("platOrderId", orderId);
        values.put("failMsg", failMsg);
        values.put("retry", retry);
        values.put("errorCode", errorCode);
        getWritableDatabase().update(TABLE, values, "orderNum=?", new String[]{orderNum});
        LogUtils.log(TAG, "modifyPayStatus:" + orderNum + "," + payStatus + ",platOrderId:" + orderId + "," + failMsg + ",retry:" + retry + ",errorCode:" + errorCode);
    }

    public List<PayData> queryAll(String orderNum) {
        return query("orderNum=?", new String[]{orderNum});
    }

    // 某支付平台的全部订单，在工作线程查询，结果回到主线程
    public void queryAll(final String packName, final QueryCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final List<PayData> list = query("packName=?", new String[]{packName});
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onQueryResult(list);
                        }
                    }
                });
            }
        });
    }

    // 已支付但服务器验证没有完成的订单（所有平台）
    public List<PayData> queryFailureAllOrder() {
        return query("payStatus=?", new String[]{String.valueOf(PayStatus.VERIFY_FAILURE.code)});
    }

    // 某支付平台已支付但服务器验证没有完成的订单
    public List<PayData> queryFailureOrder(String packName) {
        return query("payStatus=? AND packName=?", new String[]{String.valueOf(PayStatus.VERIFY_FAILURE.code), packName});
    }

    // 支付失败的订单
    public List<PayData> queryFailedOrders() {
        return query("payStatus=?", new String[]{String.valueOf(PayStatus.PAY_FAILED.code)});
    }

    // 某支付平台处于这些状态的订单
    public List<PayData> queryOrders(String packName, PayStatus... statuses) {
        StringBuilder selection = new StringBuilder("packName=? AND payStatus IN (");
        String[] args = new String[statuses.length + 1];
        args[0] = packName;
        for (int i = 0; i < statuses.length; i++) {
            selection.append(i == 0 ? "?" : ",?");
            args[i + 1] = String.valueOf(statuses[i].code);
        }
        selection.append(")");
        return query(selection.toString(), args);
    }

    private synchronized List<PayData> query(String selection, String[] args) {
        List<PayData> list = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, selection, args, null, null, "createTime")) {
            while (cursor.moveToNext()) {
                PayData data = new PayData();
                data.orderNum = cursor.getString(cursor.getColumnIndexOrThrow("orderNum"));
                data.productId = cursor.getString(cursor.getColumnIndexOrThrow("productId"));
                data.productName = cursor.getString(cursor.getColumnIndexOrThrow("productName"));
                data.amount = cursor.getFloat(cursor.getColumnIndexOrThrow("amount"));
                data.currency = cursor.getString(cursor.getColumnIndexOrThrow("currency"));
                data.packName = cursor.getString(cursor.getColumnIndexOrThrow("packName"));
                data.platOrderId = cursor.getString(cursor.getColumnIndexOrThrow("platOrderId"));
                data.payStatus = PayStatus.of(cursor.getInt(cursor.getColumnIndexOrThrow("payStatus")));
                data.failMsg = cursor.getString(cursor.getColumnIndexOrThrow("failMsg"));
                data.retry = cursor.getInt(cursor.getColumnIndexOrThrow("retry"));
                data.errorCode = cursor.getString(cursor.getColumnIndexOrThrow("errorCode"));
                data.createTime = cursor.getLong(cursor.getColumnIndexOrThrow("createTime"));
                list.add(data);
            }
        }
        return list;
    }
}
