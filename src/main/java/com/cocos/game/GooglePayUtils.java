/*
 * Drives Google Play one-time product purchases for the game. doInit must run first: it builds the
 * BillingClient with the purchase listener and starts a connection that is reopened on every
 * disconnect. connectGooglePay finds the product, from productDetailsMap or an async query,
 * launches the purchase flow tagged with the game order, and also queries purchases already owned.
 * Purchased items from the update listener or that query are consumed, and each successful consume
 * is reported to the game's JavaScript with token, product, order, account and package. Failures
 * are only logged by code.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.google.common.collect.ImmutableList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class GooglePayUtils {
    /**
     * Created on the first getInstance call and kept from then on.
     */
    private static GooglePayUtils instance;
    /**
     * Null until doInit runs; connectGooglePay, queryHistory and handlePurchase return early while
     * it is null.
     */
    private BillingClient billingClient;
    /**
     * Activity that launchBillingFlow shows the purchase screen over; set by doInit.
     */
    private Activity _activity;
    private String mNotifyUrl = "";
    /**
     * Product details by product id, filled only from successful checkSku queries; entries are
     * only ever added, so a product queried once launches without another query afterwards.
     */
    private Map<String, ProductDetails> productDetailsMap = new HashMap();

    /**
     * Must run before connectGooglePay or queryHistory; the listener set here receives the outcome
     * of every purchase flow later launched through this client.
     */
    public void doInit(Activity context) {
        this._activity = context;
        // 初始化 BillingClient
        billingClient = BillingClient.newBuilder(context)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        // Returns at once; setup completes later in BillingStateListener.
        connectBillPay();
    }

    private GooglePayUtils() {
    }

    public static GooglePayUtils getInstance() {
        if (instance == null)
            instance = new GooglePayUtils();
        return instance;
    }

    /**
     * A purchase request before doInit is logged as code -3 (SERVICE_TIMEOUT). Otherwise the buy
     * starts and, alongside it, owned purchases are queried so items bought earlier but never
     * consumed are consumed and reported too.
     */
    public void connectGooglePay(String gameOrder, String pid) {
        if (billingClient == null) {
            onFail(-3);
            return;
        }
        checkSku(gameOrder, pid);
        queryHistory();
    }

    private void checkSku(final String gameOrder, String pid) {
        // A cached product skips the query and launches straight away on the calling thread.
        if (productDetailsMap.containsKey(pid)) {
            buyIt(gameOrder, productDetailsMap.get(pid));
            return;
        }
        ProductDetailsResponseListener listener;
        listener = (billingResult, list) -> {
            int code = billingResult.getResponseCode();
            // Code 0 is OK; an OK result with no products calls onFail(0), which logs FAIL because
            // 0 has no case of its own.
            if (code == 0 && !list.isEmpty()) {
                ProductDetails productDetails = list.get(0);
                buyIt(gameOrder, productDetails);
                // Every returned product is cached after the launch, keeping the first entry
                // stored for each id.
                for(ProductDetails pd : list) {
                    if(!productDetailsMap.containsKey(pd.getProductId())) {
                        productDetailsMap.put(pd.getProductId(), pd);
                    }
                }
            } else {
                onFail(code);
            }
        };
        // Only the inapp (one-time) product type is queried, so a subscription id returns no
        // products here.
        ImmutableList productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(pid) // 此处为商品 ID
                        .setProductType("inapp").build()
        );
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList)
                .build();
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, listener);

    }

    private void buyIt(String uid, ProductDetails productDetails) {
        // 2.获取对象后调用launchBillingFlow()方法发起购买请求，并启动购买流程
        ImmutableList productDetailsParamsList = ImmutableList.of(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .build()
        );

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .setObfuscatedAccountId(uid)
                .build();

        // The result only says whether the flow started; the purchase outcome arrives later in
        // purchasesUpdatedListener.
        BillingResult billingResult = billingClient.launchBillingFlow(_activity, billingFlowParams);
        int responseCode = billingResult.getResponseCode();
        // 三、 处理购买结果 OK：调用成功 ; USER_CANCELED：用户点击 “取消” 按钮  ;  Item_Already_Owned：已经拥有该商品
        if (responseCode != 0) {
            onFail(responseCode);
        }
    }

    /**
     * Each call opens a new connection attempt; it runs from doInit and again on every disconnect,
     * with no delay or attempt limit.
     */
    private void connectBillPay() {
        billingClient.startConnection(new BillingStateListener());
    }

    /**
     * Inner class, so its callbacks reach connectBillPay and queryProductDetailsAsync on the
     * owning instance.
     */
    class BillingStateListener implements BillingClientStateListener {

        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            // google play 服务初始化成功
            if (billingResult.getResponseCode() == 0) {
                // Issues the empty-id product query whose listener repeats it on any non-OK or
                // empty result.
                queryProductDetailsAsync("");
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            // 与 google play 服务断开失败时的回调，尝试重新连接
            connectBillPay();
        }
    }

    /**
     * Receives the outcome of every billing flow launched through this client and feeds purchases
     * into the same consume-and-report path as the history query.
     */
    private final PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, list) -> { // 处理购买结果
        // 一、 成功回调
        int code = billingResult.getResponseCode();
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
        // Lists inapp purchases the account currently owns and consumes those in the purchased
        // state; public, so it can run on its own outside connectGooglePay.
        if (billingClient == null) {
            return;
        }
        PurchasesResponseListener listener = (billingResult, list) -> {
            int code = billingResult.getResponseCode();
            if (code != 0) {
                onFail(code);
            } else {
                handlePurchase(list);
            }
        };
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                .setProductType("inapp").build(), listener);
    }

    // 消耗
    private void handlePurchase(List<Purchase> list) {
        // A null or empty list, or no client, ends without any log.
        if (list == null || list.isEmpty() || billingClient == null) {
            return;
        }
        for (Purchase ps : list) {
            if (ps == null) {
                continue;
            }
            // Only state 1 (PURCHASED) is consumed; pending purchases (state 2) are left for a
            // later history query or update callback.
            if (ps.getPurchaseState() == 1) {
                consumeAsync(ps);
            }
        }
    }

    private void consumeAsync(final Purchase purchase) {
        if (purchase == null || purchase.getPurchaseState() != 1) {
            onFail(purchase.getPurchaseState());
            return;
        }
        // Consuming by token makes the product buyable again, and a successful consume is the
        // point where this class reports delivery.
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();

        ConsumeResponseListener listener = (billingResult, purchaseToken) -> {
            // Only a successful consume reports to the game; a failed consume leaves the purchase
            // owned, so the next queryHistory tries it again.
            if (billingResult.getResponseCode() == 0) {
                // 处理消耗成功后的业务逻辑
                notifyPayResult(purchase);
            }
        };
        billingClient.consumeAsync(params, listener);
    }

    /**
     * Purchases from the update listener take the same path as history results: consume first,
     * report after.
     */
    private void onSuccess(List<Purchase> list) {
        handlePurchase(list);
    }

    /**
     * Only logs; this class sends the game no failure callback. Codes 1 to 8, -1, -2 and -3 carry
     * BillingResponseCode names, and any other code, such as 0, logs FAIL.
     */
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
        // Fields are read on the billing callback thread, then the JavaScript call is posted to
        // the game thread through runOnGameThread.
        final String purchaseToken = purchase.getPurchaseToken();
        // Only the first product id of the purchase is passed on.
        final String productId = purchase.getProducts().get(0);
        final String orderId = purchase.getOrderId();
        final String accountId = Objects.requireNonNull(Objects.requireNonNull(purchase.getAccountIdentifiers()).getObfuscatedAccountId());
        final String packageName = purchase.getPackageName();
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // The five values go as double-quoted string arguments in this order: token,
                // product id, order id, account id (the game order), package name.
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
        ProductDetailsResponseListener listener;
        listener = (billingResult, list) -> {
            // On a non-OK code or an empty list the same empty-id query is issued again at once
            // with no limit; a successful list is not stored in productDetailsMap.
            if (billingResult.getResponseCode() != 0 || list.isEmpty()) {
                queryProductDetailsAsync("");
            }
        };
        ImmutableList productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId) // 此处为商品 ID
                        .setProductType("inapp").build()
        );
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList)
                .build();
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, listener);
    }
}
