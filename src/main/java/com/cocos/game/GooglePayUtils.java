package com.cocos.game;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.d_2;
import com.android.billingclient.api.f_2;
import com.android.billingclient.api.g_2;
import com.android.billingclient.api.h_2;
import com.android.billingclient.api.i_2;
import com.android.billingclient.api.j;
import com.android.billingclient.api.l;
import com.android.billingclient.api.m;
import com.android.billingclient.api.n;
import com.android.billingclient.api.o;
import com.android.billingclient.api.p;
import com.android.billingclient.api.q;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.google.common.collect.ImmutableList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class GooglePayUtils {
    private static GooglePayUtils instance;
    private d_2 billingClient;
    private Activity _activity;
    private String mNotifyUrl = "";
    private Map<String, l> productDetailsMap = new HashMap();

    public void doInit(Activity context) {
        this._activity = context;
        // 初始化 BillingClient
        billingClient = d_2.c(context)
                .c(purchasesUpdatedListener)
                .b()
                .a();
        connectBillPay();
    }

    private GooglePayUtils() {
    }

    public static GooglePayUtils getInstance() {
        if (instance == null)
            instance = new GooglePayUtils();
        return instance;
    }

    public void connectGooglePay(String gameOrder, String pid) {
        if (billingClient == null) {
            onFail(-3);
            return;
        }
        checkSku(gameOrder, pid);
        queryHistory();
    }

    private void checkSku(final String gameOrder, String pid) {
        if (productDetailsMap.containsKey(pid)) {
            buyIt(gameOrder, productDetailsMap.get(pid));
            return;
        }
        m listener;
        listener = (billingResult, list) -> {
            int code = billingResult.b();
            if (code == 0 && !list.isEmpty()) {
                l productDetails = list.get(0);
                buyIt(gameOrder, productDetails);
                for(l pd : list) {
                    if(!productDetailsMap.containsKey(pd.b())) {
                        productDetailsMap.put(pd.b(), pd);
                    }
                }
            } else {
                onFail(code);
            }
        };
        ImmutableList productList = ImmutableList.of(
                p.b_2.a()
                        .b(pid) // 此处为商品 ID
                        .c("inapp").a()
        );
        p queryProductDetailsParams = p.a().b(productList)
                .a();
        billingClient.d(queryProductDetailsParams, listener);

    }

    private void buyIt(String uid, l productDetails) {
        // 2.获取对象后调用launchBillingFlow()方法发起购买请求，并启动购买流程
        ImmutableList productDetailsParamsList = ImmutableList.of(
                g_2.b_2.a()
                        .b(productDetails)
                        .a()
        );

        g_2 billingFlowParams = g_2.a()
                .c(productDetailsParamsList)
                .b(uid)
                .a();

        h_2 billingResult = billingClient.b(_activity, billingFlowParams);
        int responseCode = billingResult.b();
        // 三、 处理购买结果 OK：调用成功 ; USER_CANCELED：用户点击 “取消” 按钮  ;  Item_Already_Owned：已经拥有该商品
        if (responseCode != 0) {
            onFail(responseCode);
        }
    }

    private void connectBillPay() {
        billingClient.f(new BillingStateListener());
    }

    class BillingStateListener implements f_2 {

        @Override
        public void a(h_2 billingResult) {
            // google play 服务初始化成功
            if (billingResult.b() == 0) {
                queryProductDetailsAsync("");
            }
        }

        @Override
        public void b() {
            // 与 google play 服务断开失败时的回调，尝试重新连接
            connectBillPay();
        }
    }

    private final o purchasesUpdatedListener = (billingResult, list) -> { // 处理购买结果
        // 一、 成功回调
        int code = billingResult.b();
        // 成功 或者 商品已经拥有(也是成功) 都做发货逻辑
        if (code == 0 && list != null || code == 7 && list != null) {
            onSuccess(list);
        } else {
            // 二、 失败回调
            onFail(code);
        }
    };

    // 购买历史，处理 '消耗' 操作
    public void queryHistory() {
        if (billingClient == null) {
            return;
        }
        n listener = (billingResult, list) -> {
            int code = billingResult.b();
            if (code != 0) {
                onFail(code);
            } else {
                handlePurchase(list);
            }
        };
        billingClient.e(q.a()
                .b("inapp").a(), listener);
    }

    // 消耗
    private void handlePurchase(List<Purchase> list) {
        if (list == null || list.isEmpty() || billingClient == null) {
            return;
        }
        for (Purchase ps : list) {
            if (ps == null) {
                continue;
            }
            if (ps.f() == 1) {
                consumeAsync(ps);
            }
        }
    }

    private void consumeAsync(final Purchase purchase) {
        if (purchase == null || purchase.f() != 1) {
            onFail(purchase.f());
            return;
        }
        i_2 params = i_2.b().b(purchase.g()).a();

        j listener = (billingResult, purchaseToken) -> {
            if (billingResult.b() == 0) {
                // 处理消耗成功后的业务逻辑
                notifyPayResult(purchase);
            }
        };
        billingClient.a(params, listener);
    }

    private void onSuccess(List<Purchase> list) {
        handlePurchase(list);
    }

    private void onFail(int code) {
        String overMsg = "";
        switch (code) {
            case 3:
                overMsg = "BILLING_UNAVAILABLE";
                break;
            case 2:
                overMsg = "SERVICE_UNAVAILABLE";
                break;
            case 1:
                overMsg = "USER_CANCELED";
                break;
            case 4:
                overMsg = "ITEM_UNAVAILABLE";
                break;
            case 7:
                overMsg = "ITEM_ALREADY_OWNED";
                break;
            case 8:
                overMsg = "ITEM_NOT_OWNED";
                break;
            case -1:
                overMsg = "SERVICE_DISCONNECTED";
                break;
            case -2:
                overMsg = "FEATURE_NOT_SUPPORTED";
                break;
            case 5:
                overMsg = "DEVELOPER_ERROR";
                break;
            case 6:
                overMsg = "ERROR";
                break;
            case -3:
                overMsg = "SERVICE_TIMEOUT";
                break;
            case -4:
                overMsg = "NOTIFY SERVICE FAIL";
                break;
            default:
                overMsg = "FAIL";
                break;
        }
        Log.e("googlepay", "失败    code = " + code + "    msg = " + overMsg);
    }

    /**
     * 供外部通知结果
     */
    private void notifyPayResult(Purchase purchase) {
        final String purchaseToken = purchase.g();
        final String productId = purchase.e().get(0);
        final String orderId = purchase.d();
        final String accountId = Objects.requireNonNull(Objects.requireNonNull(purchase.a()).a());
        final String packageName = purchase.b();
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString("window.ThirdSdkUtils.googlePayResult(\"" + purchaseToken + "\", \"" + productId + "\",\"" + orderId + "\",\"" + accountId + "\",\"" + packageName + "\")");
            }
        });
    }

    private int getVersionCode(Context ctx) {
        // 获取packagemanager的实例
        PackageManager packageManager = ctx.getPackageManager();
        PackageInfo packInfo = null;
        int version = 0;
        try {
            packInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
            version = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    private String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = null;
        String versionName = "";
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * 查询商品信息
     */
    private void queryProductDetailsAsync(String productId) {
        if (billingClient == null) {
            return;
        }
        m listener;
        listener = (billingResult, list) -> {
            if (billingResult.b() != 0 || list.isEmpty()) {
                queryProductDetailsAsync("");
            }
        };
        ImmutableList productList = ImmutableList.of(
                p.b_2.a()
                        .b(productId) // 此处为商品 ID
                        .c("inapp").a()
        );
        p queryProductDetailsParams = p.a().b(productList)
                .a();
        billingClient.d(queryProductDetailsParams, listener);
    }
}
