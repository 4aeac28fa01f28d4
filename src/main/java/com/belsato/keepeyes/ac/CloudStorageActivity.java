/*
 * Hosts a cloud-storage purchase page for one gateway in a WebView and connects that page to
 * native payment and camera commands. onCreate reads the device id from the intent, registers as
 * the IpCamManager listener and configures the WebView. loadSuitUrl builds the page address from
 * the saved token and the encrypted id, and onResume loads it. The page calls back through
 * JsBridge for WeChat, PayPal and cloud-switch events, while PayWebViewClient offers every http(s)
 * navigation to the Alipay SDK. Camera replies from onCmdIn and onConnect are packed into Messages
 * for messageHandler, and getSuitOk, wxPayNative and changeSuit first check isTrustedPage.
 */
package com.belsato.keepeyes.ac;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.belsato.keepeyes.R;
import com.belsato.keepeyes.ui.dialog.widget.SingleDialog;
import com.belsato.keepeyes.ui.dialog.widget.CountdownDialog;
import com.belsato.keepeyes.ui.old.CustomWebView;
import com.belsato.keepeyes.ui.other.TitleView;
import com.belsato.keepeyes.ui.outside.fragmentation.event.EventBusHolder;
import com.belsato.own.app.OWN;
import com.belsato.own.app.Opera;
import com.belsato.own.box.AppState;
import com.belsato.own.box.Base64Util;
import com.belsato.own.box.ByteUtils;
import com.belsato.own.box.IoCtrl;
import com.belsato.own.box.LogUtils;
import com.belsato.own.box.PrefsUtils;
import com.belsato.own.md.db.Net;
import com.belsato.own.md.mate.NetMate;
import com.ixrelor.ipcam.lib.control.CMD_Head;
import com.ixrelor.ipcam.lib.control.IpCamInterFace;
import com.ixrelor.ipcam.lib.control.IpCamManager;
import com.ixrelor.ipcam.lib.control.LanSearchData;
import com.ixrelor.ipcam.lib.control.P2p_Action_Response;
import com.ixrelor.ipcam.lib.control.Ret_Cmd;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tutk.IOTC.AVIOCTRLDEFs;

import java.util.ArrayList;
import java.util.List;

import common.base.app.crypt.impl.CryptoUtil;

public class CloudStorageActivity extends AppCompatActivity implements IpCamInterFace {
    /**
     * In loadSuitUrl, 0 selects the index page; any other value selects the cloudEdit page and
     * adds netName as the homebase parameter.
     */
    int type;
    String netName;
    private CustomWebView webView;
    /**
     * Gateway id from the intent; onCreate finishes the activity when it is empty, so later code
     * can rely on it being set.
     */
    private String did = null;
    /**
     * Built by loadSuitUrl, loaded again on every onResume, and its host is the reference that
     * isTrustedPage compares against.
     */
    private String url = null;
    /**
     * Created only when null by onResume or reloadUrl, and dismissed and set back to null in
     * onPageFinished, so at most one loading dialog is open.
     */
    private CountdownDialog loadingDialog = null;

    private IpCamManager ipCamManager = null;
    private IWXAPI wxApi;
    /**
     * Written by onPageStarted on the UI thread and read by isTrustedPage from JavaScript bridge
     * calls, which WebView runs on a background thread, hence volatile.
     */
    private volatile String pageUrl = null;
    private class PayWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtils.log("----onPageFinished："+url);
            if(null != loadingDialog) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pageUrl = url;
        }

        /**
         * Every URL starting with "http", which also covers https, goes to PayTask. Only URLs it
         * does not intercept are loaded into this view. The method always returns true, so other
         * schemes are never loaded.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.log("-----支付url:"+url);
            if(url.startsWith("http") || url.startsWith("https")) {
                PayTask task = new PayTask(CloudStorageActivity.this);
                //利用PayTak对象调用payInterceptorWithUrl,传递参数为目标url以及结果回掉
                boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                    private void cancelPay() {
                        Log.i("onPayResult","cancel pay");
                        IoCtrl.showToast(CloudStorageActivity.this, getString(R.string.string_pay_cancel));
                    }

                    @Override
                    public void onPayResult(H5PayResultModel result) {
                        final String code = result.getResultCode();
                        final String url = result.getReturnUrl();
                        Log.i("AppLog","url = "+url);


                        // A non-empty return URL counts as a finished Alipay payment. For example,
                        // "…?out_trade_no=X…" gives pos = index of the key + 13, the key's length,
                        // so the 20 characters right after '=' become the order number. It is
                        // saved under mall_order_no, a cloud-status request is sent and the device
                        // lists are refreshed.
                        if (!TextUtils.isEmpty(url)) {
                            int pos = url.indexOf("out_trade_no=") + 13;
                            String orderNo = url.substring(pos, pos+20);
                            PrefsUtils.putString("mall_order_no", orderNo);
                            byte [] dd = AVIOCTRLDEFs.SMsgIoctrlGetCloudStatusReq.createBuff(0, 0);
                            CMD_Head cmd = new CMD_Head(did, 0, 33144, dd);
                            IpCamManager.getInstance().sendCmd(cmd);
                            EventBusHolder.getBus(CloudStorageActivity.this).post(new Opera.RefreshListAll());
                            runOnUiThread(() -> {
                                cancelPay();
                            });
                        }else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.i("AppLog","cancel pay");
                                    IoCtrl.showToast(CloudStorageActivity.this, getString(R.string.pay_fail));
                                }
                            });
                        }
                    }
                });
                if (!isIntercepted) {
                    //如果 isIntercepted为false，则说明改url不是支付宝876无线wap支付url
                    //直接加载
                    LogUtils.log("----未拦截的地址");
                    view.loadUrl(url);
                }
            }
            return true;
        }
    }

    /**
     * Registered in onCreate as the page's "webkit" object; each public annotated method can be
     * called from the page's JavaScript.
     */
    public class JsBridge {
        @JavascriptInterface
        public void getSuitOk() {
            if (!isTrustedPage()) return;
            Log.i("AppLog","getSuitOk");
            byte [] dd = AVIOCTRLDEFs.SMsgIoctrlGetCloudStatusReq.createBuff(0, 0);
            CMD_Head cmd = new CMD_Head(did, 0, 33144, dd);
            IpCamManager.getInstance().sendCmd(cmd);
            NetMate n = OWN.own().findNetByID(did);
            if (n != null){
                n.cloudSwitch = 1;
                n.cloudStatus = "0";
            }


            EventBusHolder.getBus(CloudStorageActivity.this).post(new Opera.RefreshListAll());
        }

        @JavascriptInterface
        public void onError(int code) {
            Log.i("AppLog","onError:"+code);
            runOnUiThread(() -> {
                showCameraDisconnectDialog();
            });
        }

        @JavascriptInterface
        public void wxPayNative(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp, String packageValue, String sign, String orderNo) {
            if (!isTrustedPage()) return;

            boolean installed = isWeChatInstalled(CloudStorageActivity.this);
            if (installed){
                PayReq request = new PayReq();
                request.appId = appId;
                request.partnerId = partnerId;
                request.prepayId = prepayId;
                request.nonceStr = nonceStr;
                request.timeStamp = timeStamp;
                request.packageValue = packageValue;
                request.sign = sign;

                wxApi.sendReq(request);

                PrefsUtils.putString("mall_order_no", orderNo);
            }else {
                SingleDialog dialog = SingleDialog.getInstance();
                dialog.showMessage(CloudStorageActivity.this, getString(R.string.string_tips), getString(R.string.tip_wechat), getString(R.string.string_ok), v -> {
                    dialog.dismiss();
                });
            }
        }

        @JavascriptInterface
        public void changeSuit(String photoUid, String status, String type) {
            if (!isTrustedPage()) return;
            LogUtils.log("-----h5 调用changeSuit,did:" + photoUid+",state:"+status);

            String md = Base64Util.decode(photoUid);
            String did = CryptoUtil.decrypt(md);
            LogUtils.log("---解密网关:" + did);
            if (OWN.own().checkNetByID(did)) {
                if (type.equals("0")) {
                    NetMate c = OWN.own().findNetByID(did);
                    // For example, status "1" with cloudSwitch 0 saves 1 and, if the gateway's
                    // online value is 2, sends a switch buffer built from 1. Any status other than
                    // 1 sends 0.
                    if (c.cloudSwitch != Integer.parseInt(status)) {
                        // Updates every cached net whose id matches, not just the one found above.
                        for (NetMate n : OWN.own().getNets()) {
                            if (did.equals(n.net)) {
                                LogUtils.log("---更新状态:" + did + ",网关当前状态:" + n.online);
                                n.cloudSwitch =  Integer.parseInt(status);
                                Net.onSave(n);
                                if (n.online == 2) {

                                    int temp = n.cloudSwitch == 1 ? 1 : 0;
                                    LogUtils.log("---发送开关指令," + n.cloudSwitch);
                                    byte [] dd = IoCtrl.CloudSwitchReq.createBuff(temp);
                                    CMD_Head cmd = new CMD_Head(n.net, 0, 39203, dd);
                                    ipCamManager.sendCmd(cmd);
                                }

                                EventBusHolder.getBus(CloudStorageActivity.this).post(new Opera.RefreshListAll());
                            }
                        }
                    }
                }else {
                    EventBusHolder.getBus(CloudStorageActivity.this).post(new Opera.RefreshListAll());
                }
            }
        }

        @JavascriptInterface
        public void paypalNative(String url) {
            LogUtils.log("-----h5 调用paypalNative："+url);
            runOnUiThread(() -> {
                reloadUrl(url);
            });
        }

        @JavascriptInterface
        public void paypalSusNative(String status) {
            LogUtils.log("-----h5 调用paypalSusNative："+status);
            runOnUiThread(() -> {
                onPaySuccessResult(status);
            });

        }

        /**
         * Broadcasts the camera-disconnect event before the dialog opens; confirming the dialog
         * returns the app to its home screen.
         */
        private void showCameraDisconnectDialog() {
            EventBusHolder.getBus(CloudStorageActivity.this).post(new Opera.CameraDisConnect());
            SingleDialog dialog = SingleDialog.getInstance();
            dialog.showMessage(CloudStorageActivity.this, getText(R.string.string_tips).toString(), getString(R.string.back_to_home), getString(R.string.string_ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    AppState.goHome(CloudStorageActivity.this);
                }
            });
        }

        /**
         * Sets reloading to true; onPaySuccessResult clears it again.
         */
        private void reloadUrl(String url) {
            LogUtils.log("-----重新加载url："+url);
            if(null == loadingDialog) {
                loadingDialog = new CountdownDialog(CloudStorageActivity.this, getString(R.string.loading), true, 20);
                loadingDialog.show();
            }
            reloading = true;
            webView.loadUrl(url);
        }

        /**
         * "1" means paid and "0" means cancelled; any other string is treated as a failure.
         */
        private void onPaySuccessResult(String status) {
            switch (status) {
                case "1":
                    IoCtrl.showToast(CloudStorageActivity.this, getString(R.string.pay_success));
                    break;
                case "0":
                    IoCtrl.showToast(CloudStorageActivity.this, getString(R.string.string_pay_cancel));
                    break;
                default:
                    IoCtrl.showToast(CloudStorageActivity.this, getString(R.string.pay_fail));
                    break;
            }

            reloading = false;

            // Rebuilds url first so that the reload uses the current token before the next line
            // loads it.
            loadSuitUrl();
            webView.loadUrl(CloudStorageActivity.this.url);
            EventBusHolder.getBus(CloudStorageActivity.this).post(new Opera.RefreshListAll());
        }
    }

    /**
     * Shared by the title back button, onBackPressed and the back key, so WebView history is
     * walked before the activity closes.
     */
    private void goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    private boolean isTrustedPage() {
        String current = pageUrl;
        String base = url;
        if (current == null || base == null) return false;
        String host = Uri.parse(current).getHost();
        return host != null && host.equals(Uri.parse(base).getHost());
    }

    /**
     * Asks the WeChat SDK first. If that says no, it scans the installed packages for
     * "com.tencent.mm" and returns true on a match.
     */
    private boolean isWeChatInstalled(Context context) {
        IWXAPI msgApi = wxApi;
        boolean installed = msgApi.isWXAppInstalled();
        //判断 手机是否安装微信
        if (!installed) {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packageList = pm.getInstalledPackages(0);
            if (packageList != null) {
                for (int i = 0; i < packageList.size(); i++) {
                    String name = packageList.get(i).packageName;
                    if(name.equals("com.tencent.mm")) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    private void onBackClick(View view) {
        goBackOrFinish();
    }

    /**
     * Created during activity construction with the no-argument constructor, so it runs on the
     * main looper and can show toasts. Only 39204 is acted on here: the int at offset 0 of resp
     * equal to 0 gives a success toast; other codes, null data and the connect messages from
     * onConnect are ignored.
     */
    private Handler messageHandler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            byte[] resp = b.getByteArray("resp");
            String did = b.getString("did");
            switch(msg.what) {
                case 39204:{
                    if (resp != null){
                        int resultCode = ByteUtils.readIntAt(resp, 0);

                        if (resultCode == 0){
                            LogUtils.log("----设备云存储开关设置成功");
                            IoCtrl.showToast(CloudStorageActivity.this, getString(R.string.string_success));
                        }
                    }
                }
                break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Set by reloadUrl and cleared by onPaySuccessResult.
     */
    boolean reloading;
    @Override
    public void onBackPressed() {
        goBackOrFinish();
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        // Calling finish() in onCreate skips onResume, so the return below keeps the lifecycle
        // from loading a URL built from a null did.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_storage);

        wxApi = WXAPIFactory.createWXAPI(CloudStorageActivity.this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");


        Intent intent = getIntent();
        if (intent != null) {
            did = intent.getStringExtra("did");
            netName = intent.getStringExtra("netName");
            type = intent.getIntExtra("type", 0);
        }

        if (TextUtils.isEmpty(did)) {
            finish();
            return;
        }

        // Published to AppState as the current device id.
        AppState.deviceId = did;

        ipCamManager = IpCamManager.getInstance();
        // This activity becomes the manager's listener, so camera replies arrive in onCmdIn and
        // onConnect.
        ipCamManager.setIpCamInterFace(this);

        TitleView titleView = findViewById(R.id.actionbar);
        titleView.setTitleRes(R.string.string_cloud_storage);
        titleView.setBackListener(v -> onBackClick(v));


        webView = findViewById(R.id.cb_webview);
        // Together with LOAD_NO_CACHE below, history and cache are cleared so each visit fetches
        // the page fresh.
        webView.clearHistory();
        webView.clearCache(true);
        webView.addJavascriptInterface(new JsBridge(), "webkit");
        WebSettings webSetting = webView.getSettings();
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setSavePassword(false);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(false);
        webView.setVerticalScrollbarOverlay(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new PayWebViewClient());
        // Only builds url here; onResume performs the first load.
        loadSuitUrl();
    }

    /**
     * Spaces are removed from did before it is encrypted and Base64-encoded. A missing token
     * becomes an empty string. Callers load the resulting url themselves.
     */
    private void loadSuitUrl() {
        LogUtils.log("-----原始did："+did);
        String token = PrefsUtils.getString3("token", "");
        String netBase64 = Base64Util.encode(CryptoUtil.encrypt(did.replace(" ", "")));
        if(type == 0) {
            url = "https://store.example:8080/suit/index?token="+token+"&did="+netBase64;
        }else {
            url = "https://store.example:8080/suit/cloudEdit?token="+token+"&did="+netBase64+"&homebase="+netName;
        }
        // the query carries the login token, so only the address part is logged
        Log.i("url", "" +url.substring(0, url.indexOf('?')));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(null != webView) {
            webView.removeAllViews();
            try {
                webView.destroy();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            webView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.log("----webview onPause");
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        LogUtils.log("----webview onResume");
        if(null == loadingDialog) {
            loadingDialog = new CountdownDialog(this, getString(R.string.loading), true);
            loadingDialog.show();
        }
        webView.loadUrl(url);
    }

    @Override
    public void onCmdIn(P2p_Action_Response act) {
        if(null == act) return;
        LogUtils.log("-----onCmdIn");
        Ret_Cmd cmd = act.ret_CmdIn;
        byte [] resp = cmd.data;
        int [] cmdType = cmd.ioCtrlType;

        String did = act.did;

        Bundle b = new Bundle();
        b.putString("did", did);
        b.putByteArray("resp", resp);

        Message msg = messageHandler.obtainMessage();
        msg.what = cmdType[0];
        msg.setData(b);
        messageHandler.sendMessage(msg);
    }

    @Override
    public void onVideo(P2p_Action_Response act) {
    }

    @Override
    public void onConnect(P2p_Action_Response act) {
        if(null == act) return;
        LogUtils.log("-----onConnect");
        String did = act.did;
        Bundle b = new Bundle();
        b.putString("did", did);
        b.putByteArray("resp", null);

        Message msg = messageHandler.obtainMessage();
        msg.what = act.ret_Connect;
        msg.setData(b);
        messageHandler.sendMessage(msg);
    }

    @Override
    public void onCmdOut(P2p_Action_Response act) {

    }

    @Override
    public void onLanSearch(ArrayList<LanSearchData> lans) {

    }
}
