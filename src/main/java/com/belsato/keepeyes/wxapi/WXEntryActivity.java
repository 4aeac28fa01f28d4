/*
 * Handles WeChat callbacks so that a confirmed subscription can be answered with a subscribe
 * message. onResp fills the shared subscribeMessage from the response and starts AccessTokenTask.
 * The handler receives the token reply, pulls access_token out of its data field, and posts
 * subscribeMessage as JSON to the subscribe endpoint through SubscribeMessageTask. The message
 * must therefore be complete before the token task is started.
 */
package com.belsato.keepeyes.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import common.base.api.task.AccessTokenTask;
import common.base.api.task.SubscribeMessageTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI api;

	//订阅
	private static int subscribeWhat = 100;

	//获取access Token
	private static int accessTokenWhat = 200;

	//订阅信息
	private SubscribeMessageData subscribeMessage = new SubscribeMessageData();

	//handler
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only the token reply is handled here, and messages tagged subscribeWhat are ignored.
			// A null reply reaches the empty failure branch, so nothing is sent.
			if(msg.what == accessTokenWhat) {
				final Object ret = msg.obj;

				if (ret != null) {
					try {
						Gson gson = new Gson();

						//返回的json数据
						Map<String, Object> map = gson.fromJson(ret.toString(), new TypeToken<Map<String, Object>>() {
						}.getType());

						if(map.containsKey("data") && map.get("data") != null) {
							// The token sits one level down, so the value of data is turned back
							// into a string and parsed a second time as a map.
							Map<String, Object> userMap = gson.fromJson(map.get("data").toString(), new TypeToken<Map<String, Object>>() {
							}.getType());

							if(userMap.containsKey("access_token")) {
								String accessToken = (String)userMap.get("access_token");

								//发送订阅消息
								String subscribeMessageStr = gson.toJson(subscribeMessage);

								SubscribeMessageTask task = new SubscribeMessageTask(handler, subscribeWhat);
								task.execute("https://api.weixin.qq.com/cgi-bin/message/template/subscribe?access_token=" + accessToken, subscribeMessageStr);
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					//失败处理
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
						}
					});

				}
			}

		}
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	    api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		try{
			Intent intent = getIntent();
			// handleIntent passes any WeChat request or response in the intent to onReq or onResp.
			api.handleIntent(intent, this);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// setIntent keeps getIntent pointing at the newest intent after a relaunch.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {
		baseReq.getType();
		
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
        // Every response is read as a subscribe-message response.
        SubscribeMessage.Resp subscribeMsgResp = (SubscribeMessage.Resp) resp;
        String text = subscribeMsgResp.action;

		// Only the confirm action starts the token and subscribe chain. Any other action just
		// closes the activity.
		if(text != null && text.equals("confirm")) {

			subscribeMessage.setOpenId(subscribeMsgResp.openId);

			subscribeMessage.setTemplateId(subscribeMsgResp.templateID);
			subscribeMessage.setScene("" + subscribeMsgResp.scene);

			subscribeMessage.setTitle("关注公众号");
			subscribeMessage.setUrl("https://mp.weixin.qq.com/mp/profile_ext?action=home&__biz=YOUR_BIZ_ID&scene=1000#wechat_redirect");

			//模板消息
			SubscribeMessageData.TemplateMessage.TemplateItem templateItem = new SubscribeMessageData.TemplateMessage.TemplateItem();
			templateItem.setColor("#333333");
			templateItem.setContent("欢迎进入\"示例监控\"公众号一键关注流程! 点击详情可进入公众号关注页面，如果已关注\"示例监控\",请忽略这条消息。");

			//模板消息
			SubscribeMessageData.TemplateMessage templateMessage = new SubscribeMessageData.TemplateMessage();
			templateMessage.setTemplateItem(templateItem);

			subscribeMessage.setTemplateMessage(templateMessage);

			//获取access token
			String getUrl = String.format("/access/wxAccessToken");

			AccessTokenTask task = new AccessTokenTask(handler, accessTokenWhat);
			task.execute(getUrl);
		}

		// The activity finishes right after the token task starts, whether or not the user
		// confirmed.
		finish();
	}

}
