/*
 * Logs a user in with a phone number and password. A login click with both fields non-empty shows
 * a modal dialog and posts the credentials on a plain Thread. On success it stores the token,
 * login flag, credentials and chat server settings in preferences, builds the chat base URL and
 * sends what 4 to the Handler. On failure it sends what 5. Case 4 starts a second thread that
 * fetches the user's address, then closes the dialog and finishes; case 5 closes the dialog and
 * toasts the server message.
 */
package com.valradex.fk;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valradex.all.data.DataCenter;
import com.valradex.all.data.ValraDexAndroidPreference;
import com.valradex.all.model.Login;
import com.valradex.all.model.UserInfo;
import com.valradex.all.utils.common.CommonUtils;
import com.valradex.all.utils.http.HttpUtils;
import com.valradex.all.utils.http.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener{
	private TextView activityTitle;
	private Button backButton;
	private EditText userTelNumEditText;
	private EditText userPasswordEditText;
	private Button loginButton;
	private Button cancelButton;
	private String userTelNumString;
	private String userPasswordString;
	private Map<String, String> apiParmasLogin;
	private Login login;
	private ProgressDialog dialog;
	private Map<String, String> apiParmasUserInfo;
	private UserInfo userInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// Without a network connection, initView is skipped: the layout appears but no listeners
		// are attached, so the buttons do nothing.
		if(CommonUtils.isNetworkConnected(getApplicationContext())){
			initView();
		}
	}
	
	public void initView(){
		activityTitle=(TextView) findViewById(R.id.activity_title);
		activityTitle.setText(R.string.user_login);
		backButton=(Button) findViewById(R.id.activity_return);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LoginActivity.this.finish();
			}
		});
		userTelNumEditText=(EditText) findViewById(R.id.user_tel_num_editText);
		userPasswordEditText=(EditText) findViewById(R.id.user_password_editText);
		loginButton=(Button) findViewById(R.id.login_button);
		cancelButton=(Button) findViewById(R.id.cancel_button);
		loginButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		// Not cancelable by the user; it closes only through the dialog.cancel() calls in the
		// handler paths.
		dialog=new ProgressDialog(this);
		dialog.setTitle("\u767b\u9646");
		dialog.setMessage("\u52a0\u8f7d\u4e2d\u8bf7\u7a0d\u5019...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);  
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_button:
			userTelNumString=userTelNumEditText.getText().toString();
			userPasswordString=userPasswordEditText.getText().toString();
			// Empty fields do nothing and show no message; whitespace counts as input.
			if(!userTelNumString.equalsIgnoreCase("")&&!userPasswordString.equalsIgnoreCase("")){
				dialog.show();
				// Network work runs off the UI thread; results come back through the handler.
				new Thread(){
					@Override
					public void run() {
						apiParmasLogin=new HashMap<String,String>();
						apiParmasLogin.put("username", userTelNumString);
						apiParmasLogin.put("password", userPasswordString);
						String loginJson=HttpUtils.doPost(apiParmasLogin, DataCenter.getCommonData().getURL_NAMESPACE()+DataCenter.getCommonData().getURL_POST(), DataCenter.getCommonData().getREQUEST_LOGIN(), LoginActivity.this);
						login=JsonUtils.parseLoginFromJson(loginJson);
						if(login.isResult()){
							// the user token is the integer part of the returned message
							String[] strs=login.getMsg().toString().split("[.]");
							// split takes a regex, and "[.]" matches a literal dot. For example, a
							// msg of "1234.0" splits into "1234" and "0", saving token 1234; a msg
							// with no dot is parsed whole.
							ValraDexAndroidPreference.setUserToken(getApplicationContext(),Integer.parseInt(strs[0]));
							ValraDexAndroidPreference.setLoginingTag(getApplicationContext(), true);
							ValraDexAndroidPreference.setUserName(getApplicationContext(), userTelNumString);
							ValraDexAndroidPreference.setUserPassword(getApplicationContext(), userPasswordString);
							ValraDexAndroidPreference.setChatServer(getApplicationContext(),login.getChatservers().getChatserver());
							ValraDexAndroidPreference.setChatPort(getApplicationContext(),login.getChatservers().getChatport());
							ValraDexAndroidPreference.setChatNPort(getApplicationContext(),login.getChatservers().getChatnport());
							
							String url="http://"+ValraDexAndroidPreference.getChatServer(getApplicationContext())+":"+ValraDexAndroidPreference.getChatPort(getApplicationContext())+"/";
							DataCenter.getCommonData().setURL_NAMESPACE_SIMPLE_CHAT(url);
							Message message=new Message();
							// Code 4 means login succeeded, and the handler goes on to fetch user
							// info.
							message.what=4;
							handler.sendMessage(message);
						}else if(!login.isResult()){
							Message message=new Message();
							message.what=5;
							handler.sendMessage(message);
						}
					}
				}.start();
			}
			break;

		case R.id.cancel_button:
			// Opens registration and finishes this screen, so Back does not return to login.
			Intent intent=new Intent(LoginActivity.this, RegisterActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Created on the UI thread when the activity is constructed, so handleMessage runs on the main
	 * thread.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				Toast.makeText(getApplicationContext(), String.valueOf(login.getMsg()), Toast.LENGTH_SHORT).show();
				break;
			case 4:
				// Set before the user-info request, so it stays true even if that request fails.
				ValraDexAndroidPreference.setHaveAddressFlag(getApplicationContext(), true);
				new Thread(){
					@Override
					public void run() {
						apiParmasUserInfo=new HashMap<String,String>();
						// Sends the whole message text as the user id, not the integer token saved
						// earlier.
						apiParmasUserInfo.put("userid", login.getMsg().toString());
						String userInfoJson=HttpUtils.doPost(LoginActivity.this, apiParmasUserInfo, DataCenter.getCommonData().getURL_NAMESPACE()+DataCenter.getCommonData().getURL_POST(), DataCenter.getCommonData().getREQUEST_GETUSERINFO());
						userInfo=JsonUtils.parseUserInfoFromJson(userInfoJson);
						if(userInfo.isResult()){
							// City name and second city name are stored joined by a dot.
							ValraDexAndroidPreference.setUserAddressInfo(getApplicationContext(), userInfo.getMsg().getCityname()+"."+userInfo.getMsg().getCity2name());
							// The screen finishes only when user info succeeds; on failure the
							// dialog closes and the user stays on the login screen.
							dialog.cancel();
							finish();
						}else if(!userInfo.isResult()){
							dialog.cancel();
						}
					}
				}.start();
				break;
			case 5:
				dialog.cancel();
				// Shows the login reply's msg as the failure text.
				Toast.makeText(getApplicationContext(), String.valueOf(login.getMsg()), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
}
