/*
 * Shows a web page from the "loadurl" intent extra inside an AgentWeb view and reacts to what the
 * page does. onCreate sets the layout and runs initViews, which finds webContainer and prepares a
 * spare error view. It then builds the AgentWeb inside webContainer with the two client objects
 * below, and registers a WebJsBridge under the JavaScript name "webkit". The page title drives the
 * TitleView text, and one title also posts a device refresh on the event bus. Pause, resume and
 * destroy are forwarded to AgentWeb's lifecycle, which needs agentWeb to have been built in
 * onCreate.
 */
package com.belsato.keepeyes.ac;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.belsato.keepeyes.R;
import com.belsato.keepeyes.ui.other.TitleView;
import com.belsato.keepeyes.ui.other.WebJsBridge;
import com.belsato.keepeyes.ui.outside.fragmentation.event.EventBusHolder;
import com.belsato.own.app.Opera;
import com.belsato.own.box.LogUtils;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

public class KeepWebAc extends AppCompatActivity {

	LinearLayout webContainer;
	TitleView titleView;
	AgentWeb agentWeb;
	String url;

	View errorView;
	Button backButton;

	/**
	 * Page events are mostly only logged; onPageStarted is the one hook that can change the
	 * screen.
	 */
	private WebViewClient webClient = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			return super.shouldOverrideUrlLoading(view, request);
		}

		/**
		 * 页面加载完成
		 *
		 * @param view
		 * @param s
		 */
		@Override
		public void onPageFinished(WebView view, String s) {
			super.onPageFinished(view, s);
			LogUtils.log("---web onPageFinished："+ s);
		}

		/**
		 * 页面开始加载
		 *  地址中带有 linkstate=sucessed 时切换到提示界面
		 * @param view
		 * @param s
		 * @param bitmap
		 */
		@Override
		public void onPageStarted(WebView view, String s, Bitmap bitmap) {
			LogUtils.log("---web onPageStarted："+s);
			// A URL containing "linkstate=sucessed" swaps the whole web container for the error400
			// view at page start. The web view is removed, not hidden, so later page events no
			// longer show anything.
			if(s.contains("linkstate=sucessed")){
				showErrorView();
			}

		}

		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			super.onReceivedError(view, request, error);
			LogUtils.log("---web error："+error.toString());
		}
	};


	private WebChromeClient chromeClient = new WebChromeClient(){
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			LogUtils.log("--title:"+title);

			// The "Sign" test comes first, so a title containing both words gets the fixed login
			// text.
			if(title.contains("Sign")){
				String text = "Amazon login";
				titleView.setTitle(text);

			}else if(title.contains("WebRTC")){
				String text = "Binding success";
				// Besides retitling, each such title callback posts an Opera.RefreshListAll on the
				// bus, so repeated title events post repeatedly.
				titleView.setTitle(text);
				// 发送刷新设备指令
				EventBusHolder.getBus(KeepWebAc.this).post(new Opera.RefreshListAll());

			}else{
				titleView.setTitle(title);
			}
		}
	};

	/**
	 * 显示错误界面
	 */
	private void showErrorView(){
		// Clearing first removes the AgentWeb view, and it also detaches errorView if it was added
		// before, so a second call does not add a view that already has a parent.
		webContainer.removeAllViews();
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		errorView.setLayoutParams(lp);
		//添加
		webContainer.addView(errorView);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {

		webContainer = (LinearLayout) findViewById(R.id.web_panel);
		titleView = (TitleView) findViewById(R.id.web_title);
		titleView.bindBackToFinish(KeepWebAc.this);

		//初始化错误页面
		LayoutInflater inflater = getLayoutInflater();
		// Inflated with no parent so it can be added to webContainer later. Without a root the XML
		// layout params are dropped, which is why showErrorView sets MATCH_PARENT params itself.
		errorView = inflater.inflate(R.layout.error400_view, null);
		backButton = errorView.findViewById(R.id.btn_back);
		//返回
		backButton.setOnClickListener(v->onBackClick(v));

	}


	private void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_keep_web);

		url = getIntent().getStringExtra("loadurl");
		//初始化控件
		initViews();

		// initViews must already have run, because webContainer is the AgentWeb parent. The
		// main-frame error layout set here is separate from errorView.
		agentWeb = AgentWeb.with(this)//传入Activity or Fragment
				.setAgentWebParent(webContainer, new LinearLayout.LayoutParams(-1, -1))
						.useDefaultIndicator(getResources().getColor(R.color.bgColor),1)
				//设置 Web 页面的 settings
				.setAgentWebWebSettings(createWebSettings())
				.setWebChromeClient(chromeClient)
				.setWebViewClient(webClient)
				.setMainFrameErrorView(R.layout.service_error_layout,R.id.error_back)
				.setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
				.setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
				.interceptUnkownUrl() //拦截找不到相关页面的Scheme
				.createAgentWeb()
				.ready()
				.go(url);

		// The JavaScript bridge is registered after go(url) and receives both the AgentWeb
		// instance and this activity.
		if (agentWeb!=null){

			//注册  JsInterface
			agentWeb
					.getJsInterfaceHolder()
					.addJavaObject("webkit",new WebJsBridge(agentWeb,this));

		}
	}


	@Override
	protected void onDestroy() {
		agentWeb.getWebLifeCycle().onDestroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes the activity before super sees the key, so the page's own history is never
		// stepped back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {

		agentWeb.getWebLifeCycle().onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {

		agentWeb.getWebLifeCycle().onResume();
		super.onResume();
	}

	/**
	 * Uses AbsAgentWebSettings' default behaviour with nothing extra bound.
	 */
	public IAgentWebSettings createWebSettings() {
		return new AbsAgentWebSettings() {

			@Override
			protected void bindAgentWebSupport(AgentWeb agentWeb) {

			}
		};
	}


}
