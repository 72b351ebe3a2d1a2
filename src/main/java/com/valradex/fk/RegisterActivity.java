/*
 * Registers a new user, or updates an existing user's login data, after working out which region
 * the device is in. GPS fixes from the Baidu map manager are reverse-geocoded into a province,
 * city and district. That address is matched against the string-array resources to pick a
 * top-level region code (cityCode) and a sub-region code (cityChildCode). The register button then
 * posts the phone number, password, region codes and address detail on a background thread. On
 * success it logs in, stores the credentials, token and chat server settings in preferences, and
 * reports back through a Handler that updates the UI on the main thread.
 */
package com.valradex.fk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.valradex.all.data.DataCenter;
import com.valradex.all.data.ValraDexAndroidPreference;
import com.valradex.all.model.Login;
import com.valradex.all.model.Register;
import com.valradex.all.model.VerifyNum;
import com.valradex.all.utils.common.CommonUtils;
import com.valradex.all.utils.http.HttpUtils;
import com.valradex.all.utils.http.JsonUtils;
import com.valradex.all.utils.log.IWLog;
import com.valradex.all.views.MyCityDialog;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity implements View.OnClickListener{
	
	public static final String TAG = "RegisterActivity";
	
	private String cityStr;
	/**
	 * Set either from the reverse-geocode result as "province.district" or "province.city", or to
	 * a fixed default when the area button is pressed first; public static, so its value outlives
	 * this activity instance.
	 */
	public static String area ;
	private String city;
	private String district;
    private String province;
    private String latString;
    private String lngString;
    private String streetNumber;
    private String street;
    private TextView activityTitle;
	private Button backButton;
	private EditText userTelNumEditText;
	private String userTelNumString;
	private EditText userTelVerifyNumEditText;
	private String userTelVerifyNumString;
	private EditText userPasswordEditText;
	private String userPasswordString;
	private Button userAreaButton;
	private Button getVerifyNumButton;
	private Button cancelButton;
	private Button registerButton;
	private VerifyNum verifyNum;
	private Login login;
	private Register register;
	private ProgressDialog dialog;
	private Map<String, String> apiParmasGetVerifyNum;
	private Map<String, String> apiParmasRegister;
	private Map<String, String> apiParmasLogin;
	private ProgressDialog dialogProgressGetProvince;
    private final int SING_CHOICE_CITY_DIALOG = 1;
    /**
     * cityCode and cityChildCode are sent to the server as the "city" and "city2" fields; both
     * stay null until a geocode result or a dialog choice fills them in.
     */
    public static String cityChildCode ;
    public static String cityCode ;
    /**
     * Row i of cities_child and cities_child_code holds the sub-regions and their codes for entry
     * i of the cities array, so all of these arrays must keep the same order and lengths.
     */
    private String[][] cities_child;
    private String[][] cities_child_code;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		// Only the presence of the "upduserlogindata" extra matters, not its value; when present,
		// the register button posts to the update-login-data request instead of register.
		upduserlogindataFlag = getIntent().hasExtra("upduserlogindata");
		initView();
		// getArea must run before the next line because it creates mBMapMan and mLocationListener;
		// both are still null until then.
		getArea();
		
        mBMapMan.getLocationManager().requestLocationUpdates(mLocationListener);
        mBMapMan.start();
	}

	@Override
	protected void onPause() {
		// Location updates are unregistered and the manager is stopped while paused, so no reverse
		// geocode is started in the background; onResume registers them again.
		mBMapMan.getLocationManager().removeUpdates(mLocationListener);
		mBMapMan.stop();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mBMapMan.getLocationManager().requestLocationUpdates(mLocationListener); // onPause停止的定位在此恢复
		mBMapMan.start();
	}
	
    BMapManager mBMapMan = null;
    MKSearch mSearch = null;
    LocationListener mLocationListener=null;
	/**
	 * Creates and starts the map manager once, then wires a search whose address callback fills
	 * the address fields and region codes. It also creates the location listener that feeds each
	 * non-null fix into that search. The address callback therefore runs once per location fix,
	 * and each run overwrites the earlier values.
	 */
	public void getArea(){
		if (mBMapMan == null) {
			mBMapMan = new BMapManager(getApplication());
			mBMapMan.init(DataCenter.BAIDU_MAP_KEY, null/* MKGeneralListener */);
		}
		mBMapMan.start();
		mSearch = new MKSearch();
		mSearch.init(mBMapMan, new MKSearchListener() {
			@Override
			public void onGetAddrResult(MKAddrInfo res, int error) {
				// Only error code 0 is treated as success; any other code skips the field updates
				// and shows the code in a toast below, leaving the progress dialog open.
				if (error == 0) {  
					dialogProgressGetProvince.cancel();
					streetNumber = res.addressComponents.streetNumber;
		            street = res.addressComponents.street;
		            district = res.addressComponents.district;
		            city = res.addressComponents.city;
		            province = res.addressComponents.province;

		            String[] citiesZXTQ = getResources().getStringArray(R.array.cities_zhixiatequ);
			        boolean zxtqFlag = false;
			        for (int i = 0; i < citiesZXTQ.length; i++) {
						// Provinces that appear in the cities_zhixiatequ array use the district as
						// the second part of area, because their city component is not used; every
						// other province uses the city.
						if(province.contains(citiesZXTQ[i])){
							zxtqFlag = true;
						}
					}
			        if(zxtqFlag){
		              area = res.addressComponents.province + "." + res.addressComponents.district  ;  
			        }else{
			          area = res.addressComponents.province + "." + res.addressComponents.city ;  
			        }
			        userAreaButton.setText(area); 
			        
			        String[] cities = getResources().getStringArray(R.array.cities);
			        int selPosition = 0;
			        // A match means area contains the name, and the loop keeps the last match, not
			        // the first. If entries 3 and 5 both match, selPosition ends at 5; if none
			        // match, it stays 0.
			        for (int i = 0; i < cities.length; i++) {
						if(area.contains(cities[i])){
							selPosition = i;
							IWLog.i(TAG, "cities[i]="+ cities[i]);
							IWLog.i(TAG, "cities[i]I="+ String.valueOf(selPosition));
						}
					}
			        String[] cities_code = getResources().getStringArray(R.array.cities_code);
			        // cities_code is indexed with the position taken from cities, so the two
			        // arrays must line up entry for entry.
			        cityCode = cities_code[selPosition];
			        
			        int two_index = 0;
			        // Same last-match rule within the chosen row: two_index is the last sub-region
			        // whose name occurs in area, or 0 when none does.
			        for(int i=0; i < cities_child[selPosition].length; i++){
			        	IWLog.i(TAG, "cities_child[selPosition][i]="+ cities_child[selPosition][i]);
			        	if(area.contains(cities_child[selPosition][i])){
			        		two_index = i;
			        	}
			        }
			        IWLog.i(TAG, cities_child_code[selPosition][two_index]);
			        cityChildCode = cities_child_code[selPosition][two_index];
			        
					return;  
				}  
				// On failure the region codes keep whatever an earlier call set, or stay null on
				// the first attempt.
				String str = String.format("错误号：%d", error);  
				Toast.makeText(RegisterActivity.this, str, Toast.LENGTH_LONG)  
						.show();  
			} 
			@Override 
			public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {  
			}		 
			@Override 
			public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {  
			}			 
			@Override 
			public void onGetDrivingRouteResult(MKDrivingRouteResult res,  
					int error) {				 
			}	 
			@Override 
			public void onGetTransitRouteResult(MKTransitRouteResult res,  
					int error) {				 
			}  
			@Override 
			public void onGetWalkingRouteResult(MKWalkingRouteResult res,  
					int error) {			 
			}

			@Override
			public void onGetBusDetailResult(MKBusLineResult result, int iError) {
			}

			@Override
			public void onGetRGCShareUrlResult(String arg0, int arg1) {
			}		 

		});

		// Each non-null fix saves the latitude and longitude as decimal strings for later use as
		// address detail and preferences. It then starts a reverse geocode whose result arrives in
		// onGetAddrResult above.
		mLocationListener =  new LocationListener(){
	        public void onLocationChanged(Location location) { 
			    if (location != null){
				    String strLog = String.format("您当前的位置:\r\n纬度:%f\r\n经度:%f", location.getLatitude(),location.getLongitude());
				    
				    // GeoPoint takes microdegrees, so degrees are scaled by one million and
				    // truncated: a longitude of 116.404 becomes 116404000.
				    int lng = (int) (location.getLongitude() * 1E6);  
				    int lat = (int) (location.getLatitude() * 1E6); 
				    latString = String.valueOf(location.getLatitude());
				    lngString = String.valueOf(location.getLongitude());
				    IWLog.i(TAG, strLog);
				    GeoPoint ptCenter = new GeoPoint(lat,lng);   
				    // 反Geo搜索   
				    mSearch.reverseGeocode(ptCenter);   
			    }
	        }
	    };  
	}
	
	@Override 
	protected Dialog onCreateDialog(int id) { 
		// Only SING_CHOICE_CITY_DIALOG builds a dialog; any other id returns null.
		Dialog dialog = null; 
		switch(id){ 
		case SING_CHOICE_CITY_DIALOG: 
			String[] cities = getResources().getStringArray(R.array.cities);
			int selPosition = 0;
	        for (int i = 0; i < cities.length; i++) {
				// The initial selection uses the same last-match rule as the geocode callback, so
				// area must already be set when this dialog is created.
				if(area.contains(cities[i])){
					selPosition = i;
				}
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this); 
			builder.setIcon(R.drawable.ic_launcher); 
			builder.setTitle("选择所属地区"); 
			//设置单项选择 
			ChoiceOnClickListener choiceListener = new ChoiceOnClickListener(); 
			builder.setSingleChoiceItems(R.array.cities, selPosition, choiceListener); 


			DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {  
				public void onClick(DialogInterface dialog, int which) { 
					// Confirming applies the last tapped row, or row 0 if none was tapped. It
					// updates only cityCode and the button text; cityChildCode and area keep their
					// earlier values.
					int choiceWhich = choiceListener.getWhich(); 
					cityStr = getResources().getStringArray(R.array.cities)[choiceWhich];
					IWLog.i(TAG, cityStr);
					String cityCodeStr = getResources().getStringArray(R.array.cities_code)[choiceWhich];
					IWLog.i(TAG, cityCodeStr);
					cityCode = cityCodeStr;
					userAreaButton.setText(cityStr);
				} 
			}; 
			builder.setPositiveButton("确定",btnListener); 
			dialog = builder.create(); 
			break; 
		} 
		return dialog; 
	} 
	
	/**
	 * Remembers the index of the most recently tapped item so the positive button can read it;
	 * starts at 0 to match the default selection.
	 */
	private class ChoiceOnClickListener implements DialogInterface.OnClickListener{ 
		private int which = 0; 
		@Override 
		public void onClick(DialogInterface dialog, int which) { 
			this.which = which; 

		} 
		public int getWhich(){ 
			return which; 
		} 
	} 
	
	public void initView(){
		activityTitle = (TextView)findViewById(R.id.activity_title);
		activityTitle.setText(R.string.user_register);
		backButton = (Button)findViewById(R.id.activity_return);
		backButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		userTelNumEditText = (EditText)findViewById(R.id.user_tel_num_editText);
		userPasswordEditText = (EditText)findViewById(R.id.user_password_editText);
		registerButton = (Button)findViewById(R.id.register_button);
		userAreaButton = (Button)findViewById(R.id.user_area_button);
		registerButton.setOnClickListener(this);
		userAreaButton.setOnClickListener(this);
		// Shown until the first successful reverse geocode cancels it; it can also be dismissed
		// with the back key, so registration can go ahead before any region is known.
		dialogProgressGetProvince =ProgressDialog.show(this, "","获取所在省份",true);
		//设置ProgressDialog 是否可以按退回按键取消
		dialogProgressGetProvince.setCancelable(true);
		dialogProgressGetProvince.show();
		
	    // This field is the blocking progress dialog for the register and login requests; it
	    // cannot be cancelled, so the handler must always close it.
	    dialog = new ProgressDialog(this);
	    dialog.setTitle("注册");
	    dialog.setMessage("加载中请稍候...");
	    dialog.setIndeterminate(true);
	    dialog.setCancelable(false);
		
	    // Row 0 (cities_no_sel) is the fallback used when no entry in cities matches the address;
	    // the rows that follow it must be in the same order as the entries of the cities resource.
	    cities_child = new String[][]{getResources().getStringArray(R.array.cities_no_sel), 
	    		getResources().getStringArray(R.array.city_beijing_child),
	    		getResources().getStringArray(R.array.city_shanghai_child),
	    		getResources().getStringArray(R.array.city_tianjin_child),
	    		getResources().getStringArray(R.array.city_guangdong_child),
	    		getResources().getStringArray(R.array.city_fujian_child),
	    		getResources().getStringArray(R.array.city_hainan_child),
	    		getResources().getStringArray(R.array.city_anhui_child),
	    		getResources().getStringArray(R.array.city_guizhou_child),
	    		getResources().getStringArray(R.array.city_gansu_child),
	    		getResources().getStringArray(R.array.city_guangxi_child),
	    		getResources().getStringArray(R.array.city_hebei_child),
	    		getResources().getStringArray(R.array.city_henan_child),
	    		getResources().getStringArray(R.array.city_heilongjiang_child),
	    		getResources().getStringArray(R.array.city_hubei_child),
	    		getResources().getStringArray(R.array.city_hunan_child),
	    		getResources().getStringArray(R.array.city_jilin_child),
	    		getResources().getStringArray(R.array.city_jiangsu_child),
	    		getResources().getStringArray(R.array.city_jiangxi_child),
	    		getResources().getStringArray(R.array.city_liaoning_child),
	    		getResources().getStringArray(R.array.city_neimenggu_child),
	    		getResources().getStringArray(R.array.city_ningxia_child),
	    		getResources().getStringArray(R.array.city_qinghai_child),
	    		getResources().getStringArray(R.array.city_shandong_child),
	    		getResources().getStringArray(R.array.city_shanxi_child),
	    		getResources().getStringArray(R.array.city_shanxi_sx_child),
	    		getResources().getStringArray(R.array.city_sichuan_child),
	    		getResources().getStringArray(R.array.city_xizang_child),
	    		getResources().getStringArray(R.array.city_xinjiang_child),
	    		getResources().getStringArray(R.array.city_yunnan_child),
	    		getResources().getStringArray(R.array.city_zhejiang_child),
	    		getResources().getStringArray(R.array.city_chongqing_child),
	    		getResources().getStringArray(R.array.city_xianggang_child),
	    		getResources().getStringArray(R.array.city_taiwan_child),
	    		getResources().getStringArray(R.array.city_aomen_child)};
	    cities_child_code = new String[][]{getResources().getStringArray(R.array.cities_no_sel_code), 
	    		getResources().getStringArray(R.array.city_beijing_child_code),
	    		getResources().getStringArray(R.array.city_shanghai_child_code),
	    		getResources().getStringArray(R.array.city_tianjin_child_code),
	    		getResources().getStringArray(R.array.city_guangdong_child_code),
	    		getResources().getStringArray(R.array.city_fujian_child_code),
	    		getResources().getStringArray(R.array.city_hainan_child_code),
	    		getResources().getStringArray(R.array.city_anhui_child_code),
	    		getResources().getStringArray(R.array.city_guizhou_child_code),
	    		getResources().getStringArray(R.array.city_gansu_child_code),
	    		getResources().getStringArray(R.array.city_guangxi_child_code),
	    		getResources().getStringArray(R.array.city_hebei_child_code),
	    		getResources().getStringArray(R.array.city_henan_child_code),
	    		getResources().getStringArray(R.array.city_heilongjiang_child_code),
	    		getResources().getStringArray(R.array.city_hubei_child_code),
	    		getResources().getStringArray(R.array.city_hunan_child_code),
	    		getResources().getStringArray(R.array.city_jilin_child_code),
	    		getResources().getStringArray(R.array.city_jiangsu_child_code),
	    		getResources().getStringArray(R.array.city_jiangxi_child_code),
	    		getResources().getStringArray(R.array.city_liaoning_child_code),
	    		getResources().getStringArray(R.array.city_neimenggu_child_code),
	    		getResources().getStringArray(R.array.city_ningxia_child_code),
	    		getResources().getStringArray(R.array.city_qinghai_child_code),
	    		getResources().getStringArray(R.array.city_shandong_child_code),
	    		getResources().getStringArray(R.array.city_shanxi_child_code),
	    		getResources().getStringArray(R.array.city_shanxi_sx_child_code),
	    		getResources().getStringArray(R.array.city_sichuan_child_code),
	    		getResources().getStringArray(R.array.city_xizang_child_code),
	    		getResources().getStringArray(R.array.city_xinjiang_child_code),
	    		getResources().getStringArray(R.array.city_yunnan_child_code),
	    		getResources().getStringArray(R.array.city_zhejiang_child_code),
	    		getResources().getStringArray(R.array.city_chongqing_child_code),
	    		getResources().getStringArray(R.array.city_xianggang_child_code),
	    		getResources().getStringArray(R.array.city_taiwan_child_code),
	    		getResources().getStringArray(R.array.city_aomen_child_code)};
	}
	
	/**
	 * Created on the main thread, so handleMessage runs there and may touch views. The worker
	 * thread in onClick sends what codes 2 and 3; codes 1 and 6 show the verify-number message.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				dialog.cancel();
				Toast.makeText(getApplicationContext(),
						String.valueOf(verifyNum.getMsg()), Toast.LENGTH_SHORT).show();
				break;
			case 2:
				// Success path: saves the area and coordinates as "lng,lat", in that order. It
				// then closes the progress dialog and ends the activity.
				ValraDexAndroidPreference.setUserAddressInfo(getApplicationContext(), area);
				ValraDexAndroidPreference.setJingWei(getApplicationContext(), lngString+","+latString);
				dialog.cancel();
				finish();
				break;
			case 3:	// 注册失败，或注册成功而登录失败
				dialog.cancel();
				Toast.makeText(getApplicationContext(),
						String.valueOf(register.isResult() ? login.getMsg() : register.getMsg()), Toast.LENGTH_SHORT).show();
				break;
			case 6:
				dialog.cancel();
				Toast.makeText(getApplicationContext(),
						String.valueOf(verifyNum.getMsg()), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	//是否为更新登录资料
	private boolean upduserlogindataFlag = false;

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.register_button://注册
			{
				userTelNumString = userTelNumEditText.getText().toString();
				userPasswordString = userPasswordEditText.getText().toString();
				// Only empty fields are rejected; no length or format check happens before the
				// network request.
				if(userTelNumString.equalsIgnoreCase("")||userPasswordString.equalsIgnoreCase("")){
					Toast.makeText(getApplicationContext(), R.string.input_error, Toast.LENGTH_SHORT).show();
				}else{
					dialog.show();
					// Network calls run off the main thread; results return only through handler
					// messages, and the fields register and login are read there later.
					new Thread() {
						public void run() {
							String getRegisterJson = "";
							IWLog.i(TAG, "city="+cityCode);
							IWLog.i(TAG, "city2="+cityChildCode);
							apiParmasRegister = new HashMap<String, String>();
							apiParmasRegister.put("city", cityCode);
							apiParmasRegister.put("city2", cityChildCode);
							apiParmasRegister.put("username", userTelNumString);// 注册手机号
							apiParmasRegister.put("source", DataCenter.SOURCE);
							apiParmasRegister.put("password", userPasswordString);// 注册密码
							apiParmasRegister.put("addrdetail", CommonUtils.pinAddrdetail(latString, lngString, streetNumber, street, district, city, province));// 地址详情
							// In update mode the stored user token is added as "userid" and a
							// different request name is posted; the rest of the parameters are the
							// same as for a new registration.
							if(upduserlogindataFlag){
								apiParmasRegister.put("userid",String.valueOf(ValraDexAndroidPreference.getUserToken(getApplicationContext())));
								getRegisterJson = HttpUtils.doPost(RegisterActivity.this,apiParmasRegister,
										DataCenter.getCommonData().getURL_NAMESPACE()+DataCenter.getCommonData().getURL_POST(), DataCenter.getCommonData().getREQUEST_UPD_USER_LOGIN_DATA());
							}else{
								getRegisterJson = HttpUtils.doPost(RegisterActivity.this,apiParmasRegister,
										DataCenter.getCommonData().getURL_NAMESPACE()+DataCenter.getCommonData().getURL_POST(), DataCenter.getCommonData().getREQUEST_REGISTER());
							}
							register = JsonUtils.parseRegisterFromJson(getRegisterJson);
							// Registering alone does not sign the user in: a second request logs
							// in with the same phone number and password. A login failure after a
							// successful register also ends in message 3.
							if(register.isResult()){
								ValraDexAndroidPreference.setHaveAddressFlag(getApplicationContext(), true);
								apiParmasLogin = new HashMap<String, String>();
								apiParmasLogin.put("username", userTelNumString);
								apiParmasLogin.put("password", userPasswordString);
								String getLoginJson = HttpUtils.doPost(apiParmasLogin, 
										DataCenter.getCommonData().getURL_NAMESPACE()+DataCenter.getCommonData().getURL_POST(), DataCenter.getCommonData().getREQUEST_LOGIN(), RegisterActivity.this);
								login = JsonUtils.parseLoginFromJson(getLoginJson);
								if(login.isResult()){
									// The login message is split on dots, and its first part is
									// parsed as the integer user token. For a message "123.abc",
									// the token is 123. A first part that is not numeric throws
									// NumberFormatException on this worker thread.
									String[] strs = login.getMsg().toString().split("[.]");
									ValraDexAndroidPreference.setUserName(getApplicationContext(), userTelNumString);
									ValraDexAndroidPreference.setUserPassword(getApplicationContext(), userPasswordString);
									ValraDexAndroidPreference.setUserToken(getApplicationContext(), Integer.parseInt(strs[0]));
									ValraDexAndroidPreference.setLoginingTag(getApplicationContext(), true);
									
									ValraDexAndroidPreference.setChatServer(getApplicationContext(), login.getChatservers().getChatserver());
									ValraDexAndroidPreference.setChatPort(getApplicationContext(), login.getChatservers().getChatport());
									ValraDexAndroidPreference.setChatNPort(getApplicationContext(), login.getChatservers().getChatnport());
									String urlNameSpaceSimpleChat = "http://"+ValraDexAndroidPreference.getChatServer(getApplicationContext())+":"
											+ValraDexAndroidPreference.getChatPort(getApplicationContext())+"/";
									DataCenter.getCommonData().setURL_NAMESPACE_SIMPLE_CHAT(urlNameSpaceSimpleChat);
									Message msg = new Message();
									msg.what = 2;
									handler.sendMessage(msg);
								}else if(!login.isResult()){
									Message msg = new Message();
									msg.what = 3;
									handler.sendMessage(msg);
								}
							}else if(!register.isResult()){
								Message msg = new Message();
								msg.what = 3;
								handler.sendMessage(msg);
							}
							
						}
					}.start();
				}
			}
			break;
			case R.id.user_area_button:
			{
				// If no geocode result has arrived yet, area gets a fixed default string so that
				// MyCityDialog receives a non-null value.
				if(area == null){
					area = "-?????.-?????";
				}
				// This local dialog hides the progress-dialog field; the button and TAG are passed
				// to MyCityDialog along with the current area.
				MyCityDialog dialog = new MyCityDialog(RegisterActivity.this, R.style.MyDialog,area,userAreaButton,TAG);
				dialog.show();
			}
			break;
		}
	}

	
}
