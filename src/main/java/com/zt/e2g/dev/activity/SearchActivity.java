/*
 * Runs a keyword search screen for either businesses or questions, picked by the "tag" intent
 * extra. Submitting through the search button hides the keyboard, checks for text and a network
 * connection, and saves the query into a comma-joined history kept in SharedPreferences. It then
 * starts a worker thread that fetches results and posts them to mHandler. The handler runs on the
 * main thread, replaces the history suggestions in the list with result adapters, and turns
 * row-click messages into detail-screen launches. In business mode, a first search with the
 * intent's keyword runs during creation.
 */
package com.zt.e2g.dev.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zt.e2g.dev.adapter.BusinessAdapter;
import com.zt.e2g.dev.adapter.QAAdapter;
import com.zt.e2g.dev.bean.Business;
import com.zt.e2g.dev.bean.QA;
import com.zt.e2g.dev.map.ZTApplication;
import com.zt.e2g.dev.search.SearchAutoAdapter;
import com.zt.e2g.dev.search.SearchAutoData;
import com.zt.e2g.dev.utils.CheckNetwork;
import com.zt.e2g.dev.utils.Constant;
import com.zt.e2g.dev.utils.HttpUrl;
import com.zt.e2g.dev.utils.JsonService;
import com.zt.e2g.dev.utils.ScreenManager;
import com.zt.e2g.dev.utils.ToastUtil;
import com.zt.e2g.gb.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchActivity extends Activity implements View.OnClickListener{
	
	private Context mContext = this;
	private ImageView mBack,mSearchBtn;
	private TextView mTitle;
	private EditText mSearch;
	private String action;
	private String keyword,tag;
	private BusinessAdapter mAdapter;
	private QAAdapter mQaAdapter;
	private List<Business> mMsg;
	private List<QA> mQA;
	private ListView mListView;
	private int page = 1;
	
	private static  final int SUCCESS_TAG = 10001;
	private static  final int PROBLEM_TAG = 10002;
	private static  final int BUSINESS_NO_DATA = 10003;
	private static  final int PROBLEM_NO_DATA = 10004;
    public static final String SEARCH_HISTORY = "search_history";
    
    private SearchAutoAdapter mSearchAutoAdapter;
	
	/**
	 * Handles both worker-thread results and row-click messages; cases 0 and 10 read a Business or
	 * QA from the "lidata" bundle entry and pass arg1 on as the row position.
	 */
	public Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Business _data = (Business) msg.getData().getSerializable("lidata");
				onItemClicked(msg.arg1, _data);
				break;
			case 10:
				QA mQAData= (QA) msg.getData().getSerializable("lidata");
				onProblemClicked(msg.arg1, mQAData);
				break;
			case SUCCESS_TAG:
				// Empties any question results from an earlier search before the list switches to
				// business results.
				if(mQA != null){
					mQA.clear();
				}
				// msg.obj holds the same list the worker thread already stored in mMsg.
				mMsg = (ArrayList<Business>)msg.obj;
                mAdapter = new BusinessAdapter(SearchActivity.this, mHandler, mMsg);
	    		mListView.setAdapter(mAdapter);
				break;
			// 搜索 问题
			case PROBLEM_TAG:
				if(mMsg != null){
					mMsg.clear();
				}
				// Reads the field, not msg.obj, so it relies on getProblemData assigning mQA before
				// sending.
				mQaAdapter = new QAAdapter(mContext, mHandler, mQA);
				mListView.setAdapter(mQaAdapter);
				break;
			// An empty result only shows a toast and keeps the current adapter, so earlier results
			// or suggestions stay on screen.
			case BUSINESS_NO_DATA:
				ToastUtil.showToast(mContext, "无搜索结果...");
				break;
			case PROBLEM_NO_DATA:
				ToastUtil.showToast(mContext, "无搜索结果...");
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zt_search);
		ScreenManager.pushAddActivity(this);
		initView();
	}

	public void initView(){

		Intent _Intent = getIntent();
		// "tag" is dereferenced here and in btnClick without a null check, so the launching intent
		// must supply it.
		action = _Intent.getStringExtra("action");
		keyword = _Intent.getStringExtra("content");
		tag = _Intent.getStringExtra("tag");
		mBack = (ImageView) findViewById(R.id.zt_detial_head_layout_back);
		mTitle = (TextView)findViewById(R.id.zt_detial_head_layout_text);
		mSearch = (EditText)findViewById(R.id.zt_all_search_text);
		mSearchBtn = (ImageView)findViewById(R.id.zt_all_search_commite);
		mListView = (ListView) findViewById(R.id.list_view);
		
		// The list starts out showing history suggestions. The activity is also handed to the
		// adapter, and any view other than the search button that reaches onClick is expected to
		// carry a SearchAutoData tag.
		mSearchAutoAdapter = new SearchAutoAdapter(this, -1, this);
		mListView.setAdapter(mSearchAutoAdapter);
		
        mTitle.setText("搜索");
        mSearchBtn.setOnClickListener(btnClick);
        mBack.setOnClickListener(btnClick);
        // The item listener looks entries up by position in mSearchAutoAdapter.
        mListView.setOnItemClickListener(onItemClick);
        
        
        /*
         * 搜索框及 历史记录列表 文本变化监听
         */
        mSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every keystroke refilters the suggestions against the current text.
				mSearchAutoAdapter.performFiltering(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
        });
        // Only business mode searches on open; question mode waits for the user to submit.
        if(tag.equals("business")){
        	getInterData(keyword, action);
        }
	}
	
	/**
	 * 保存搜索历史
	 */
	private void saveSearchHistory(){
		String text = mSearch.getText().toString().trim();
        // Blank or whitespace-only input is never stored.
        if (text.length() < 1) return;

        String[] tmpHistory;
        int i;
        SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY, Context.MODE_PRIVATE);
        String longhistory = sp.getString(SEARCH_HISTORY, "");
        // Example: stored "a,b," splits to [a, b] because split drops trailing empty strings.
        // Searching "b" removes it and inserts it at the front, which is saved as "b,a,".
        tmpHistory = longhistory.split(",");
        ArrayList<String> history = new ArrayList<String>(Arrays.asList(tmpHistory));

        if (history.size() > 0) { 
            // Only the first match is removed before the loop stops, which moves a repeated query
            // to the front.
            for (i = 0;i < history.size(); i++) {
                if (text.equals(history.get(i))) {
                    history.remove(i);
                    break;
                }
            }
            history.add(0, text);
        }

        if (history.size() > 0) {
            String value = "";
            for (i = 0; i < history.size(); i++) {
                // Every entry is followed by a comma, so the stored string always ends with ",".
                value = value + history.get(i) + ",";
            }
            SharedPreferences.Editor ed1 = sp.edit();
            // commit writes synchronously on the calling (main) thread.
            ed1.putString(SEARCH_HISTORY, value).commit();
            return ;
        }
        sp.edit().putString(SEARCH_HISTORY, text + ",").commit();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.zt_base_slide_right_out);
	}
	
	/**
	 * Runs the network call off the main thread. The query is the action's path plus the
	 * URL-encoded keyword and page, and page stays at its initial 1 in this class.
	 */
	public void getInterData(final String content,final String action){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String _Url = ZTApplication.getHttpPath(action) + "&" + "keyword=" + Uri.encode(content) + "&" + "page=" + page;
				mMsg = JsonService.getBusiness(HttpUrl.SERVER_PATH + HttpUrl.LOGIN_PATH, _Url);
				if(mMsg.size() == 0){
					Message message = new Message();
					message.what = BUSINESS_NO_DATA;
					mHandler.sendMessage(message);
				}else{
					// obtainMessage takes a pooled Message with the list in obj.
					Message _Msg = mHandler.obtainMessage(SUCCESS_TAG, mMsg);
					mHandler.sendMessage(_Msg);
				}
			}
		}).start();
	}
	
	/**
	 * Same flow as getInterData for questions. The PROBLEM_TAG case reads mQA, so the assignment
	 * below must happen before the send.
	 */
	public void getProblemData(final String content,final String action){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String _Url = ZTApplication.getHttpPath(action) + "&" + "keyword=" + Uri.encode(content) + "&" + "page=" + page;
				mQA = JsonService.getQuestion(HttpUrl.SERVER_PATH + HttpUrl.FIRST_PATH, _Url);
				if(mQA.size() == 0){
					Message message = new Message();
					message.what = PROBLEM_NO_DATA;
					mHandler.sendMessage(message);
				}else{
					Message _Msg = mHandler.obtainMessage(PROBLEM_TAG, mQA);
					mHandler.sendMessage(_Msg);
				}
			}
		}).start();
	}
	
	public AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Tapping a suggestion copies it into the box and clicks the search button, which runs
            // the full submit path in btnClick.
            SearchAutoData _Data = (SearchAutoData) mSearchAutoAdapter.getItem(position);
            mSearch.setText(_Data.getContent());
            mSearchBtn.performClick();
        }
    };
	
	
    @Override
    public void onClick(View v) {
        // Reached from btnClick only after validation. It saves the query, then calls
        // initSearchHistory on the suggestion adapter.
        if (v.getId() == R.id.zt_all_search_commite) {
            saveSearchHistory();
            mSearchAutoAdapter.initSearchHistory();
        } else {
            SearchAutoData _Data = (SearchAutoData) v.getTag();
            mSearch.setText(_Data.getContent());
        }
    }
    
    
	public View.OnClickListener btnClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The keyboard is hidden for both the back and search buttons.
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	    	imm.hideSoftInputFromWindow(mSearchBtn.getWindowToken(), 0);
			switch (v.getId()) {
			case R.id.zt_all_search_commite:
				String mContent = mSearch.getText().toString();
				// The text isn't trimmed here, so spaces alone pass this check, although
				// saveSearchHistory won't store them.
				if(mContent.isEmpty()){
					ToastUtil.showToast(mContext, "内容不能为空！");
				}else{
					if (!CheckNetwork.isCheckNetwork(mContext)) {  
						ToastUtil.showToast(mContext, getResources().getString(R.string.zt_not_newwork));
					} else {
						// Saves history first, then fetches. The action is chosen by tag:
						// "getEntItemList" for business, otherwise "getInteQuestionlibItemList".
						SearchActivity.this.onClick(v);
						if(tag.equals("business")){
							getInterData(mContent,"getEntItemList");
						}else{
							getProblemData(mContent,"getInteQuestionlibItemList");
						}
					}
				}
				break;
			case R.id.zt_detial_head_layout_back:
				finish();
				overridePendingTransition(R.anim.zt_back_left_in, R.anim.zt_back_right_out);
				break;
			}
		}
	};
	/*
	 *  打开企业详情
	 */
	private void onItemClicked(int position,Business d){
		// isFastDoubleClick keeps rapid taps from opening the business detail twice; question
		// clicks below have no such check.
		if (!Constant.isFastDoubleClick()) {
			Intent mIntent = new Intent();
			String mId = d.getId();
			mIntent.setClass(mContext, BusinessDetialActivity.class);
			mIntent.putExtra("mId", mId);
			startActivity(mIntent);
			overridePendingTransition(R.anim.zt_base_slide_right_in, R.anim.zt_base_slide_remain);
		}
	}
	
	/*
	 *  打开问题详情
	 */
	private void onProblemClicked(int position,QA mQAData){
			// ProblemsActivity receives the question id and the fixed "getInteQuestionlibData"
			// action.
			Intent mIntent = new Intent();
			mIntent.putExtra("mId", mQAData.getId());
			mIntent.putExtra("action", "getInteQuestionlibData");
			mIntent.setClass(mContext, ProblemsActivity.class);
			startActivity(mIntent);			
			overridePendingTransition(R.anim.zt_base_slide_right_in, R.anim.zt_base_slide_remain);
	}

	

}
