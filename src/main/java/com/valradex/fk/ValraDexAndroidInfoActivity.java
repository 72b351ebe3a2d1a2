/*
 * Shows and edits the signed-in user's profile (name, age, mobile, area) and offers logout,
 * password change, registration and links to other screens. Every network call runs on its own
 * worker thread, stores its parsed result in a field, and posts a numbered message to the
 * main-thread handler, which updates the views: 24 after loading the profile, 22 and 23 after an
 * update, 9 and 16 after logout. The flag firstFlag keeps the text watchers from marking the
 * profile as changed while case 24 fills the fields from the server. The static area and city
 * codes are shared between the area pickers and the update request.
 */
package com.valradex.fk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valradex.all.data.DataCenter;
import com.valradex.all.data.ValraDexAndroidPreference;
import com.valradex.all.model.Logout;
import com.valradex.all.model.ResponseMessage;
import com.valradex.all.model.UserInfo;
import com.valradex.all.utils.common.CommonUtils;
import com.valradex.all.utils.http.HttpUtils;
import com.valradex.all.utils.http.JsonUtils;
import com.valradex.all.utils.log.IWLog;
import com.valradex.all.views.MyCityDialog;

import java.util.HashMap;
import java.util.Map;

public class ValraDexAndroidInfoActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Progress dialog for the profile update; it is not cancelable, so only handler cases 22 and
	 * 23 close it.
	 */
	private ProgressDialog dialog;
	/**
	 * Progress dialog for logout; it is not cancelable, so only handler cases 9 and 16 close it.
	 */
	private ProgressDialog dialogLogout;
	private ProgressDialog dialogProgressGetProvince;
	
	private TextView usernameTextView;
	private TextView ageTextView;
	private TextView mobileTextView;
	private RelativeLayout nameButtonLayout;
	private RelativeLayout ageButtonLayout;
	private RelativeLayout mobileButtonLayout;
	private EditText nameEditText,ageEditText,telEditText;
	private Button areaSelButton;
	private TextView accountTextview;
	private Button changePasswordButton,logoutButton,updateInfoButton,changeUsernameButton,changeAgeButton,changeTelButton;
	private Button goToOrdersButton, goToMyQuestionButton, goToAdviceAppsButton;
	
	/**
	 * Request parameters for the update and logout calls, rebuilt on the worker thread for each
	 * request.
	 */
	private Map<String,String> apiParmasUpdatePersonalDetails,apiParmasLoginOut;
	/**
	 * Written on the profile-loading thread before message 24 is sent, then read by the handler on
	 * the main thread.
	 */
	private UserInfo userInfo;
	private ResponseMessage responseMessage;
	private Logout logout;
	
	private TextView activityTitle;//Activity标题
	//登录/注册
	private RelativeLayout loginFlagLayout,loginRegisterFlagLayout;
	private Button loginButton,register2Button;
	
	private Button registerButton;
	
	private String cityStr;
	/**
	 * Shared by every instance and public to other classes; area is the display text
	 * "city.subcity", and the two codes go into the update request as "city" and "city2".
	 */
	public static String area,cityCode,cityChildCode;
	private final int SING_CHOICE_CITY_DIALOG = 1;
	/**
	 * Starts true, so edits made before a profile has loaded never set the change flag; handler
	 * case 24 sets it false once the fields are filled.
	 */
	boolean firstFlag = true;
	public static final String TAG = "ValraDexAndroidInfoActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_info);
		initView();
		// The ad check runs on every create, whatever the login state; the profile load below
		// needs both a network connection and a logged-in state.
		checkad();
		
		if(CommonUtils.isNetworkConnected(getApplicationContext())){
			if(ValraDexAndroidPreference.getLoginingTag(getApplicationContext())){
				getUserInfo();
			}
		}
	}
	
	public void checkad(){
		// Posts an empty parameter map on a worker thread and only logs the reply; nothing in this
		// activity reads it.
		new Thread(){
			@Override
			public void run() {
				Map<String,String> apiParmasCheckad = new HashMap<String,String>();
				String getCheckadJson = HttpUtils.doPost(ValraDexAndroidInfoActivity.this,apiParmasCheckad,DataCenter.getCommonData().getURL_NAMESPACE() + DataCenter.getCommonData().getURL_POST(), DataCenter.getCommonData().getREQUEST_CHECKAD());
				IWLog.i(TAG, "getCheckadJson=" + getCheckadJson);
			}
		}.start();
		
	}
	
	@Override
	protected void onResume(){
		super.onResume();
	}
	
	private void initView(){
		loginFlagLayout = (RelativeLayout) findViewById(R.id.login_flag_layout);
		//如果未登录，隐藏tab标签
		if(!ValraDexAndroidPreference.getLoginingTag(getApplicationContext())){
			loginFlagLayout.setVisibility(View.GONE);
		}else if(ValraDexAndroidPreference.getLoginingTag(getApplicationContext())){
			loginFlagLayout.setVisibility(View.VISIBLE);
		}
		//未登录
		loginRegisterFlagLayout = (RelativeLayout) findViewById(R.id.login_register_flag_layout);
		loginButton = (Button) findViewById(R.id.login_button);
		register2Button = (Button) findViewById(R.id.register2_button);
		if(ValraDexAndroidPreference.getLoginingTag(getApplicationContext()) == false){
			loginRegisterFlagLayout.setVisibility(View.VISIBLE);
		}else if(ValraDexAndroidPreference.getLoginingTag(getApplicationContext()) == true){
			loginRegisterFlagLayout.setVisibility(View.GONE);
		}
		
		loginButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ValraDexAndroidInfoActivity.this,LoginActivity.class);
				startActivity(intent);
			}
		});
		register2Button.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ValraDexAndroidInfoActivity.this,RegisterActivity.class);
				startActivity(intent);
			}
		});
		
		registerButton = (Button) findViewById(R.id.register_button);
		registerButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ValraDexAndroidInfoActivity.this,RegisterActivity.class);
				// The extra tells the register screen it is upgrading a user who is already logged
				// in, as opposed to the plain register path from register2Button.
				intent.putExtra("upduserlogindata","upduserlogindata");//升级的用户登录态
				startActivity(intent);
			}
		});
		
		
		activityTitle = (TextView) findViewById(R.id.activity_title);
		activityTitle.setText(R.string.personal_center);
		
		nameButtonLayout = (RelativeLayout) findViewById(R.id.name_button);
		nameButtonLayout.setOnClickListener(this);
		ageButtonLayout = (RelativeLayout) findViewById(R.id.age_button);
		ageButtonLayout.setOnClickListener(this);
		mobileButtonLayout = (RelativeLayout) findViewById(R.id.mobile_button);
		mobileButtonLayout.setOnClickListener(this);
		usernameTextView = (TextView) findViewById(R.id.username_textView);
		ageTextView = (TextView) findViewById(R.id.age_textView);
		mobileTextView = (TextView) findViewById(R.id.mobile_textView);
		changePasswordButton = (Button) findViewById(R.id.change_password_button);
		changePasswordButton.setOnClickListener(this);
		logoutButton = (Button) findViewById(R.id.logout_button);
		logoutButton.setOnClickListener(this);
		accountTextview = (TextView) findViewById(R.id.account_textview);
		accountTextview.setText(ValraDexAndroidPreference.getUserName(getApplicationContext()) + "");
		
		nameEditText = (EditText) findViewById(R.id.username_editText);
		ageEditText = (EditText) findViewById(R.id.userage_editText);
		telEditText = (EditText) findViewById(R.id.usertel_editText);
		// This watcher and the three below share one rule: any text change after the profile has
		// loaded marks the info as changed in the shared transfer data.
		nameEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(!firstFlag){
					DataCenter.getTransferData().setChangeInfoFlag(true);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		ageEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(!firstFlag){
					DataCenter.getTransferData().setChangeInfoFlag(true);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		telEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(!firstFlag){
					DataCenter.getTransferData().setChangeInfoFlag(true);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		areaSelButton = (Button) findViewById(R.id.area_sel_button);
		// Also fires when the city dialog or the profile load sets the button text, so picking an
		// area counts as a change once firstFlag is false.
		areaSelButton.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(!firstFlag){
					DataCenter.getTransferData().setChangeInfoFlag(true);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		areaSelButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// MyCityDialog is given area as a string, so a null area is replaced with the
				// placeholder text before the dialog is built.
				if(area == null){
					area = "-?????.-?????";
				}
				MyCityDialog customDialog = new MyCityDialog(ValraDexAndroidInfoActivity.this,R.style.MyDialog,area,areaSelButton,TAG);
				customDialog.show();
			}
		});
		
		updateInfoButton = (Button) findViewById(R.id.update_info_button);
		changeUsernameButton = (Button) findViewById(R.id.change_username_button);
		changeAgeButton = (Button) findViewById(R.id.change_age_button);
		changeTelButton = (Button) findViewById(R.id.change_tel_button);
		updateInfoButton.setOnClickListener(this);
		changeUsernameButton.setOnClickListener(this);
		changeAgeButton.setOnClickListener(this);
		changeTelButton.setOnClickListener(this);
		
		goToOrdersButton = (Button) findViewById(R.id.btn_info_top_to_order);
		goToMyQuestionButton = (Button) findViewById(R.id.btn_info_top_to_my_question);
		goToAdviceAppsButton = (Button) findViewById(R.id.btn_info_top_to_advice_apps);
		
		goToOrdersButton.setOnClickListener(this);
		goToMyQuestionButton.setOnClickListener(this);
		goToAdviceAppsButton.setOnClickListener(this);
		
		// Both progress dialogs are indeterminate and block cancellation, so the user waits until
		// the worker thread reports back.
		dialog = new ProgressDialog(this);
        dialog.setTitle("提交个人信息");
        dialog.setMessage("加载中请稍后...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        
        dialogLogout = new ProgressDialog(this);
        dialogLogout.setTitle("登出");
        dialogLogout.setMessage("加载中请稍候...");
        dialogLogout.setIndeterminate(true);
        dialogLogout.setCancelable(false);
	}
	
	/**
	 * Sends the stored user token as "userid" and checks the raw reply only by looking for the
	 * substring "true"; on a match it parses the reply into userInfo and sends message 24. Any
	 * other reply is only logged, so the form stays empty.
	 */
	public void getUserInfo(){
		new Thread(){
			@Override
			public void run() {
				Map<String,String> apiParmasGetUserInfo = new HashMap<String,String>();
				IWLog.i(TAG, "userid=" + ValraDexAndroidPreference.getUserToken(getApplicationContext()) + "");
				apiParmasGetUserInfo.put("userid", ValraDexAndroidPreference.getUserToken(getApplicationContext()) + "");
				//获取后台用户信息
				String getUserInfoJson = HttpUtils.doPost(ValraDexAndroidInfoActivity.this,apiParmasGetUserInfo, DataCenter.getCommonData().getURL_NAMESPACE() + DataCenter.getCommonData().getURL_POST(), DataCenter.getCommonData().getREQUEST_GETUSERINFO());
				IWLog.i(TAG, "getUserInfoJson=" + getUserInfoJson);
				if(getUserInfoJson.contains("true")){
					userInfo = JsonUtils.parseUserInfoFromJson(getUserInfoJson);
					Message msg = new Message();
					msg.what = 24;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
	
	@Override
	protected Dialog onCreateDialog(int id){
		Dialog dialog = null;
		switch(id){
			case SING_CHOICE_CITY_DIALOG:
				int selPosition = 0;
				String[] cities = getResources().getStringArray(R.array.cities);
				// The selected index ends up as the last city whose name appears in area; for
				// example, if area is "X.Y" and only entry 3 is contained in it, the list opens
				// with entry 3 selected, and with no match it stays at 0.
				for(int i=0; i<cities.length; i++){
					if(area.contains(cities[i])){
						selPosition = i;
					}
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				
				builder.setIcon(R.drawable.ic_launcher);
				builder.setTitle("选择所属地区");
				ChoiceOnClickListener choiceListener = new ChoiceOnClickListener();
				builder.setSingleChoiceItems(R.array.cities, selPosition, choiceListener);
				DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						// The index comes from the listener, not from the list's initial
						// selection, so confirming without tapping an entry uses index 0.
						int choiceWhich = choiceListener.getWhich();
						cityStr = getResources().getStringArray(R.array.cities)[choiceWhich];
						IWLog.i(TAG, cityStr);
						// cities and cities_code are read with the same index, so the two arrays
						// must stay in the same order and have the same length. Only cityCode is
						// updated; cityChildCode keeps its old value.
						String cityCodeStr = getResources().getStringArray(R.array.cities_code)[choiceWhich];
						IWLog.i(TAG, cityCodeStr);
						cityCode = cityCodeStr;
						areaSelButton.setText(cityStr);
						if(!firstFlag){
							DataCenter.getTransferData().setChangeInfoFlag(true);
						}
					}
				};
				builder.setPositiveButton("确定", btnListener);
				dialog = builder.create();
				break;
		}
		return dialog;
	}
	
	/**
	 * Remembers the last tapped index for the positive button to read; it starts at 0 and changes
	 * only when the user taps an entry.
	 */
	private class ChoiceOnClickListener implements DialogInterface.OnClickListener{
		private int which = 0;
		
		@Override
		public void onClick(DialogInterface dialogInterface, int which) {
			this.which = which;
		}
		
		public int getWhich(){
			return which;
		}
	}
	
	public void updateUserInfo(){
		final String name = nameEditText.getText().toString();
		final String age = ageEditText.getText().toString();
		final String tel = telEditText.getText().toString();
		final String city = cityCode;
		final String city2 = cityChildCode;
		// Returns only when all four inputs are empty. area is null until the user info loads or
		// the area is picked, and counts as empty then.
		if(name.equalsIgnoreCase("") && age.equalsIgnoreCase("") &&tel.equalsIgnoreCase("") && (area == null || area.equalsIgnoreCase("")) ){
			return;
		}
		// The mobile number must be exactly 11 characters, so an empty mobile field also shows the
		// prompt and sends nothing; for example, a 10-digit entry stops here.
		if(tel.length() != 11){
			Toast.makeText(getApplicationContext(), "请输入11位电话号码", Toast.LENGTH_SHORT).show();
		}else{
			// The dialog is shown on the main thread before the worker starts; handler case 22 or
			// 23 closes it.
			dialog.show();
			new Thread(){
				@Override
				public void run() {
					// Empty fields are left out of the request so that they are not sent as blank
					// values; only "userid" is always present.
					apiParmasUpdatePersonalDetails = new HashMap<String,String>();
					if(!name.equalsIgnoreCase("")){
						apiParmasUpdatePersonalDetails.put("name", name);
					}
					if(!age.equalsIgnoreCase("")){
						apiParmasUpdatePersonalDetails.put("age", age);
					}
					if(!tel.equalsIgnoreCase("")){
						apiParmasUpdatePersonalDetails.put("mobile", tel);
					}
					// city and city2 are the static codes, filled from the server in case 24 or by
					// the city dialog, and null until one of them runs.
					if(city != null && !city.equalsIgnoreCase("")){
						apiParmasUpdatePersonalDetails.put("city", city);
					}
					if(city2 != null && !city2.equalsIgnoreCase("")){
						apiParmasUpdatePersonalDetails.put("city2", city2);
					}
					apiParmasUpdatePersonalDetails.put("userid", ValraDexAndroidPreference.getUserToken(getApplicationContext()) + "");
					//更新用户信息请求到服务器处理
					String getUpdatePersonalDetailsJson = HttpUtils.doPost(ValraDexAndroidInfoActivity.this,apiParmasUpdatePersonalDetails, DataCenter.getCommonData().getURL_NAMESPACE() + DataCenter.getCommonData().getURL_POST(), DataCenter.getCommonData().getREQUEST_UPDUSERINFO());
					responseMessage = JsonUtils.parseResponseMessageFromJson(getUpdatePersonalDetailsJson);
					// The reply is parsed before it is branched on, and the parsed object is kept
					// in responseMessage so the handler can show its message text.
					if(responseMessage.isResult()){
						Message msg = new Message();
						msg.what = 22;
						handler.sendMessage(msg);
					}else if(!responseMessage.isResult()){
						Message msg = new Message();
						msg.what = 23;
						handler.sendMessage(msg);
					}
				}
			}.start();
		}
	}
	
	/**
	 * Runs on the main thread. Cases 22, 23 and 24 come from the profile threads and cases 9 and
	 * 16 from the logout thread.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg){
			switch(msg.what){
				//更新个人信息分支
				case 22:
					// After a successful update each editor is hidden and its label shows the text
					// that was just sent; the mobile editor is hidden and its label made visible
					// in the same way.
					ageEditText.setVisibility(View.GONE);
					ageTextView.setVisibility(View.VISIBLE);
					
					nameEditText.setVisibility(View.GONE);
					usernameTextView.setVisibility(View.VISIBLE);

					telEditText.setVisibility(View.GONE);
					
					usernameTextView.setText(nameEditText.getText().toString());
					ageTextView.setText(ageEditText.getText().toString());
					mobileTextView.setText(telEditText.getText().toString());
					mobileTextView.setVisibility(View.VISIBLE);
					
					// Stores the area display text, not the codes; it may still be the placeholder
					// if the profile never loaded and no area was chosen.
					ValraDexAndroidPreference.setUserAddressInfo(getApplicationContext(), area);
					
					// Both flags are cleared so that leaving the screen no longer counts as having
					// unsaved changes.
					DataCenter.getTransferData().setShowExitDialogFlag(false);
					DataCenter.getTransferData().setChangeInfoFlag(false);
					dialog.cancel();
					Toast.makeText(getApplicationContext(), responseMessage.getMsg() + "", Toast.LENGTH_SHORT).show();
					break;
					
				case 23:
					dialog.cancel();
					Toast.makeText(getApplicationContext(), responseMessage.getMsg() + "", Toast.LENGTH_SHORT).show();
					break;
				case 24:
					// When the server username equals the stored activation value, registration is
					// offered and logout is hidden; INVISIBLE keeps the logout button's space in
					// the layout.
					if(userInfo.getMsg().getUsername().equalsIgnoreCase(ValraDexAndroidPreference.getActivateValue(getApplicationContext()))){
						registerButton.setVisibility(View.VISIBLE);
						logoutButton.setVisibility(View.INVISIBLE);
					}else{
						registerButton.setVisibility(View.GONE);
						logoutButton.setVisibility(View.VISIBLE);
					}
					// Setting firstFlag to true before filling the fields stops the watchers from
					// treating these programmatic edits as user changes; it is set to false again
					// after the last field.
					firstFlag = true;
					nameEditText.setText(userInfo.getMsg().getName());
					ageEditText.setText(userInfo.getMsg().getAge() + "");
					telEditText.setText(userInfo.getMsg().getMobile());
					usernameTextView.setText(userInfo.getMsg().getName());
					ageTextView.setText(userInfo.getMsg().getAge() + "");
					mobileTextView.setText(userInfo.getMsg().getMobile());
					// The display text joins the two names with a dot; for example, city "A" and
					// sub-city "B" give "A.B", which the city dialog later matches against its
					// list.
					area = userInfo.getMsg().getCityname() + "." + userInfo.getMsg().getCity2name();
					areaSelButton.setText(area);
					cityCode = userInfo.getMsg().getCityid();
					cityChildCode = userInfo.getMsg().getCity2id();
					firstFlag = false;
					
					break;
				case 9:
					dialogLogout.cancel();
					// Page 1 is recorded in shared transfer data before the main activity is
					// started, for that screen to read.
					DataCenter.getTransferData().setMAIN_PAGE(1);
					Intent intent = new Intent(ValraDexAndroidInfoActivity.this,ValraDexAndroidMainActivity.class);
					startActivity(intent);
					break;
					
				case 16:
					dialogLogout.cancel();
					Toast.makeText(getApplicationContext(), logout.getMsg() + "", Toast.LENGTH_SHORT).show();
					break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			// The order and question buttons open their screens only when logged in, with
			// "fromMainInfo" set to true; otherwise both lead to ChooseKeshiParentActivity
			// instead.
			case R.id.btn_info_top_to_order:
				if(ValraDexAndroidPreference.getLoginingTag(getApplicationContext())){
					Intent intentOrder = new Intent(this,ValraDexAndroidOrderActivity.class);
					intentOrder.putExtra("fromMainInfo", true);
					startActivity(intentOrder);
				}else{
					Intent intent = new Intent(this,ChooseKeshiParentActivity.class);
					startActivity(intent);
				}
				break;
				
			case R.id.btn_info_top_to_my_question:
				if(ValraDexAndroidPreference.getLoginingTag(getApplicationContext())){
					Intent intentQuestion = new Intent(this,ValraDexAndroidChatListActivity.class);
					intentQuestion.putExtra("fromMainInfo", true);
					startActivity(intentQuestion);
				}else{
					Intent intent = new Intent(this,ChooseKeshiParentActivity.class);
					startActivity(intent);
				}
				break;
				
			case R.id.btn_info_top_to_advice_apps:
				Intent intentAdviceApps = new Intent(this,MyBrowserActivity.class);
				// The app id from DataCenter is appended to the query, so the page knows which app
				// opened it.
				intentAdviceApps.putExtra("html5url","http://apps.example/applist.php?appid="+DataCenter.appid);
				startActivity(intentAdviceApps);
				break;
				
			case R.id.logout_button:
				dialogLogout.show();
				new Thread(){
					@Override
					public void run() {
						apiParmasLoginOut = new HashMap<String,String>();
						apiParmasLoginOut.put("userid", ValraDexAndroidPreference.getUserToken(getApplicationContext()) + "");
						//登出
						String getLoginOutJson = HttpUtils.doPost(ValraDexAndroidInfoActivity.this,apiParmasLoginOut, DataCenter.getCommonData().getURL_NAMESPACE() + DataCenter.getCommonData().getURL_POST(), DataCenter.getCommonData().getREQUEST_LOGOUT());
						logout = JsonUtils.parseLogoutFromJson(getLoginOutJson);
						// On success the token is reset to -1, the login flag to false and the
						// cookie to empty before message 9 is sent, so the main screen already
						// sees a logged-out state.
						if(logout.isResult()){
							ValraDexAndroidPreference.setUserToken(getApplicationContext(), -1);
							ValraDexAndroidPreference.setLoginingTag(getApplicationContext(), false);
							ValraDexAndroidPreference.setUserCookie(getApplicationContext(), "");
							Message msg = new Message();
							msg.what = 9;
							handler.sendMessage(msg);
						}else if(logout.isResult() == false){
							Message msg = new Message();
							msg.what = 16;
							handler.sendMessage(msg);
						}
					};
				}.start();
				break;
			case R.id.name_button:
				// Each of the three row buttons swaps its label for its editor and focuses it; the
				// label comes back only after a successful update in case 22.
				nameEditText.setVisibility(View.VISIBLE);
				nameEditText.requestFocus();
				usernameTextView.setVisibility(View.GONE);
				break;
				
			case R.id.age_button:
				ageEditText.setVisibility(View.VISIBLE);
				ageEditText.requestFocus();
				ageTextView.setVisibility(View.GONE);
				break;
				
			case R.id.mobile_button:
				telEditText.setVisibility(View.VISIBLE);
				telEditText.requestFocus();
				mobileTextView.setVisibility(View.GONE);
				break;
				
			case R.id.change_password_button:
				Intent intent2 = new Intent(this,ChangePasswordActivity.class);
				startActivity(intent2);
				break;
			case R.id.update_info_button:
				updateUserInfo();
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns false without calling the base class, so this activity neither consumes the
		// key nor runs the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
}
