/*
 * Shows subscription topics in a list and saves the user's subscription choice. On creation a
 * worker thread fetches the topics and, if any arrive, sends "done" to myHandler. myHandler then
 * posts runnable, which copies id, topicName and entUserFlag into list and attaches a
 * SubscribeAdapter. The subscribe button reads "state" and "infoTopicId" from preferences and
 * sends them on another thread. myHandler1 shows a success toast only when the reply's "msg"
 * equals the expected success text, and a failure toast otherwise or on a JSONException.
 */
package com.zt.e2g.dev.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.zt.e2g.dev.adapter.SubscribeAdapter;
import com.zt.e2g.dev.map.ZTApplication;
import com.zt.e2g.dev.utils.GjsonUtil;
import com.zt.e2g.dev.utils.HttpUrl;
import com.zt.e2g.dev.utils.JsonService;
import com.zt.e2g.dev.utils.PreferenceUtils;
import com.zt.e2g.dev.utils.ToastUtil;
import com.zt.e2g.gb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class SubscribeActivity extends Activity implements View.OnClickListener {
	private SubscribeAdapter adapter;
	/**
	 * Rows are appended to list and never cleared.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private List<Map<String, String>> data = new ArrayList<Map<String, String>>();
	private ListView listview;
	private final static int SUCCESS_TAG = 10001;
	private final static int NO_SUCCESS_TAG = 10002;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_subscribe);
		
		init();
		getSubscribeData();
		
	}

	private void init() {
		findViewById(R.id.setting_back).setOnClickListener(this);
		findViewById(R.id.setting_subcribe).setOnClickListener(this);
		listview = (ListView) findViewById(R.id.listview_subscribe);
	}
	
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.setting_back:
				finish();
				break;
			case R.id.setting_subcribe:
				// If either preference was never stored it is null, and the concatenation writes
				// the text "null" into the URL, e.g. "infoTopicId=null".
				String flag = PreferenceUtils.getPrefString(SubscribeActivity.this, "state", null);
				String infoTopicId = PreferenceUtils.getPrefString(SubscribeActivity.this, "infoTopicId", null);
				setSubscribeData(infoTopicId,flag);
				break;
			default:
				break;
		}
	}
	
	private Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Only messages whose obj equals "done" trigger the rebuild; the post runs runnable
			// later on the same main thread.
			if(msg.obj.equals("done")){
				myHandler.post(runnable);
			}
		}
	};
	
	private Handler myHandler1 = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SUCCESS_TAG:
				ToastUtil.showToast(SubscribeActivity.this, "设置成功");
				break;
			case NO_SUCCESS_TAG:
				ToastUtil.showToast(SubscribeActivity.this, "设置失败");
				break;
				default:
					break;
			}
		}
	};

	Runnable runnable = new Runnable() {
		public void run() {
			// Each source map must contain all three keys, or toString throws a
			// NullPointerException.
			for(int i = 0;i < data.size(); i++){
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("id", data.get(i).get("id").toString());
				map.put("topicName", data.get(i).get("topicName").toString());
				map.put("entUserFlag", data.get(i).get("entUserFlag").toString());
				list.add(map);
			}
			adapter = new SubscribeAdapter(SubscribeActivity.this, list);
			listview.setAdapter(adapter);
		}
	};

	public void getSubscribeData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String Url;
				Url = ZTApplication.getSubscribePath("getSSZXList");
				// data is replaced on the worker thread and read by runnable on the main thread
				// only after the "done" message.
				data = JsonService.getSubscribe(HttpUrl.SERVER_PATH + HttpUrl.LOGIN_PATH, Url);
				// An empty result sends nothing, so the list stays empty with no message to the
				// user.
				if (data.size() != 0) {
					Message msg = new Message();
					msg.obj = "done";
					myHandler.sendMessage(msg);
				}
			}
		}).start();
	}
	
	public void setSubscribeData(final String infoTopicId,final String flag) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String Url;
				Url = ZTApplication.getSubscribePath("setSSZXList") + "&" + "infoTopicId="+infoTopicId + "&"+"flag="+flag;
				String reply;
				try {
					reply = JsonService.setSubscribe(HttpUrl.SERVER_PATH + HttpUrl.LOGIN_PATH, Url);
					// Success depends on the exact text "操作成功" in the reply's "msg" field.
					if ((GjsonUtil.toMap(reply).get("msg").toString()).equals("操作成功")) {
						Message message = new Message();
						message.what = SUCCESS_TAG;
						myHandler1.sendMessage(message);
					} else {
						Message message = new Message();
						message.what = NO_SUCCESS_TAG;
						myHandler1.sendMessage(message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A reply that can't be parsed is reported to the user as a failure.
					myHandler1.sendEmptyMessage(NO_SUCCESS_TAG);
				}
				
			}
		}).start();
	}
}
