/*
 * Shows the WeChat Pay result and follows up on a successful payment. onResp handles the SDK's pay
 * response: it shows a toast, asks the device in AppState.deviceId for its cloud status, posts a
 * list refresh, and then closes. queryOrder looks up the stored order through OrderInfoTask.
 * PayResultHandler fills the result card from the reply and retries pending orders. loadingDialog
 * and retryCount are shared between queryOrder and the handler.
 */
package com.belsato.keepeyes.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.base.api.model.order.OrderInfo;
import common.base.api.task.OrderInfoTask;

import com.belsato.keepeyes.R;
import com.belsato.keepeyes.ui.dialog.widget.CountdownDialog;
import com.belsato.keepeyes.ui.outside.fragmentation.event.EventBusHolder;
import com.belsato.own.app.Opera;
import com.belsato.own.box.IoCtrl;
import com.belsato.own.box.PrefsUtils;
import com.belsato.own.box.AppState;
import com.belsato.own.md.old.GsonResultBeanForPc;
import com.ixrelor.ipcam.lib.control.CMD_Head;
import com.ixrelor.ipcam.lib.control.IpCamManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tutk.IOTC.AVIOCTRLDEFs;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	private ImageView closeButton;

	private TextView priceText;
	private TextView nameText;
	private TextView extraText;
	private TextView statusText;
	private LinearLayout backLayout;

	/**
	 * A null value means no dialog is showing. The dialog is nulled after dismiss so the next
	 * queryOrder can create a new one.
	 */
	private CountdownDialog loadingDialog = null;

	/**
	 * The handler holds the activity only through a weak reference, so queued retries do not keep
	 * a closed activity alive.
	 */
	private PayResultHandler handler = new PayResultHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wxpay_result);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		// onResp reads no view fields, so it does not depend on the view lookups below.
		api.handleIntent(getIntent(), this);

		closeButton = (ImageView) findViewById(R.id.close_button);

		TextView cardTitle = (TextView) findViewById(R.id.card_title);
		priceText = (TextView) findViewById(R.id.price);
		nameText = (TextView) findViewById(R.id.name);
		extraText = (TextView) findViewById(R.id.extra);
		backLayout = (LinearLayout) findViewById(R.id.back_layout);

		statusIcon = (ImageView) findViewById(R.id.status_icon);
		statusText = (TextView) findViewById(R.id.status_text);
		TextView note = (TextView) findViewById(R.id.note);

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Drops queued retries and replies so that queryOrder never runs after destroy.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d("WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode + "----" +resp.transaction);

		// Responses that are not pay commands leave the activity open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// An errCode of 0 means the payment succeeded. Every other code, including a cancel,
			// is shown as a failure.
			if (resp.errCode == 0) {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
					loadingDialog = null;
				}

				IoCtrl.showToast(WXPayEntryActivity.this, getResources().getString(R.string.pay_success));

				//提交查询云服务命令
				byte[] bbb = AVIOCTRLDEFs.SMsgIoctrlGetCloudStatusReq.createBuff(0, 0);
				// The request is addressed to AppState.deviceId, so that device reports its new
				// cloud status.
				CMD_Head head = new CMD_Head(AppState.deviceId, 0, 33144, bbb);
				IpCamManager.getInstance().sendCmd(head);

				EventBusHolder.getBus(WXPayEntryActivity.this).post(new Opera.RefreshListAll());
			} else {
				IoCtrl.showToast(WXPayEntryActivity.this, getResources().getString(R.string.pay_fill));
			}
			// The activity closes after either toast.
			finish();
		}
	}

	/**
	 * Counts pending-order replies. It is never reset, so the limit covers the whole life of the
	 * activity.
	 */
	private int retryCount = 0;
	private ImageView statusIcon;

	private void queryOrder() {
		// 显示加载动画
		if (loadingDialog == null) {
			loadingDialog = new CountdownDialog(WXPayEntryActivity.this, getString(R.string.verifying_debug), true);
			loadingDialog.show();
		}

		//检查订单
		String orderNo = PrefsUtils.getString3("mall_order_no", "");
		// With no stored order number, no request is sent and the loading dialog stays up.
		if(!TextUtils.isEmpty(orderNo)) {
			//参数数据
			Map<String, String> paramap = new HashMap<>();
			paramap.put("token", PrefsUtils.getString3("token", ""));
			paramap.put("orderNo", orderNo);

			Map<String, String> resMap = new HashMap<>();
			resMap.put("url", "http://market.example:8080/order/getInfo");

			// resMap carries the URL and paramap the request parameters. The reply comes back to
			// the handler with what equal to 1.
			new OrderInfoTask(handler, 1).execute(resMap, paramap);
		} else {
			Log.i("handleMessage", "orderno is empty");
		}
	}


	/**
	 * 回调处理类
	 */
	private static class PayResultHandler extends Handler {

		private final WeakReference<WXPayEntryActivity> activityRef;

		public PayResultHandler(WXPayEntryActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {

			WXPayEntryActivity activity = activityRef.get();
			// If the activity has already been collected, the reply is dropped.
			if (activity == null) return;

			if(msg.what == 1) {
				Log.i("handleMessage", "ret = " + msg.obj);
				if (msg.obj != null) {
					Gson gson = new Gson();

					GsonResultBeanForPc bean = gson.fromJson(msg.obj.toString(), new TypeToken<GsonResultBeanForPc<OrderInfo>>() {}.getType());

					// A non-zero code, a null bean or null data leaves the screen unchanged and
					// the dialog still showing.
					if (bean != null && bean.getCode() == 0) {
						//订单信息
						OrderInfo obj = (OrderInfo) bean.getData();

						if(obj != null) {
							// Status 1 means paid and status 0 means pending. Any other status
							// changes nothing.
							if(obj.getStatus() == 1) {
								activity.priceText.setText("¥" + obj.getPrice());
								activity.nameText.setText(obj.getName());
								activity.extraText.setText(obj.getExtra());

								activity.statusIcon.setImageResource(R.mipmap.hint_success);
								String message = activity.getResources().getString(R.string.pay_success);
								activity.statusText.setText(message);

								//提交查询云服务命令
								byte[] bbb = AVIOCTRLDEFs.SMsgIoctrlGetCloudStatusReq.createBuff(0, 0);
								CMD_Head head = new CMD_Head(AppState.deviceId, 0, 33144, bbb);
								IpCamManager.getInstance().sendCmd(head);

								EventBusHolder.getBus(activity).post(new Opera.RefreshListAll());

								//停止
								if (activity.loadingDialog != null) {
									activity.loadingDialog.dismiss();
									activity.loadingDialog = null;
								}
							} else if(obj.getStatus() == 0) {
								//支付中
								activity.retryCount++;
								// Worked example: pending replies 1 and 2 give counts 1 and 2, and
								// each schedules another query after 2000 ms. The third pending
								// reply reaches 3 and shows the failure.
								if (activity.retryCount < 3) {
									// 延迟2秒重试
									postDelayed(new Runnable() {
										@Override
										public void run() {
											activity.queryOrder();
										}
									}, 2000);
								} else {
									activity.priceText.setText("¥" + obj.getPrice());
									activity.nameText.setText(obj.getName());
									// The extra line is hidden on failure, while success fills it.
									activity.extraText.setVisibility(View.GONE);

									activity.statusIcon.setImageResource(R.mipmap.hint_fail);
									String message = activity.getResources().getString(R.string.pay_fill);
									activity.statusText.setText(message);

									if (activity.loadingDialog != null) {
										activity.loadingDialog.dismiss();
										activity.loadingDialog = null;
									}

									// 超过最大重试次数，取消重试
									removeCallbacksAndMessages(null);
								}
							}
						}
					}
				}
			}

		}
	}
}
