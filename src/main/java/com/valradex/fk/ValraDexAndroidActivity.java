/*
 * Shows the splash screen, then opens the main screen by one of three routes: a 3.5 second timer,
 * the first address upload after location, or straight away when there is no network. On resume it
 * activates the device with the server if that has not yet happened, then fetches question types
 * and starts Baidu location updates. Each location fix is reverse geocoded, and the result is
 * stored in preferences and posted to the server. Background threads and the timer hand their
 * results back through the handler's message codes (1, 57, 64) so that screen changes run on the
 * main thread.
 */
package com.valradex.fk;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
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
import com.valradex.all.model.GroupChildGridInfo;
import com.valradex.all.model.ResponseMessage;
import com.valradex.all.utils.common.CommonUtils;
import com.valradex.all.utils.common.DefaultExceptionHandler;
import com.valradex.all.utils.http.HttpUtils;
import com.valradex.all.utils.http.JsonUtils;
import com.valradex.all.utils.log.IWLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ValraDexAndroidActivity extends BaseActivity {
	
	public static final String TAG = "ValraDexAndroidActivity";
	
    /**
     * Lets only the first successful address upload open the main screen; it is never reset, so
     * later geocode results just update stored data.
     */
    private boolean firstFlag = true;
	/**
	 * Created lazily by getArea on the first activation message and reused after that; until then
	 * it stays null, which onPause checks for.
	 */
	BMapManager mBMapMan = null;
	MKSearch mSearch = null;
	/**
	 * These address fields are filled by the reverse-geocode callback, and latString and lngString
	 * by the location listener, before the address upload thread reads them.
	 */
	private String streetNumber;
	private String street;
	private String district;
	private String city;
	private String province;
	private String area;
	private String latString;
	private String lngString;
	private String cityCode;
	LocationListener mLocationListener = null; //激活后注册此listener，onPause时需要Remove
	
    /**
     * Fallback route to the main screen if activation or location has not already opened it.
     */
    Timer timer = new Timer();
    TimerTask task = new TimerTask() {
		public void run() {

			// Runs on the timer's own thread, so the screen change is passed to the handler
			// instead of being done here.
			Message message = new Message();

			message.what = 1;

			handler.sendMessage(message);
		}
    };
    
	/**
	 * Built when the activity is constructed, so it uses the main looper and every case below runs
	 * on the UI thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
			case 1:{
				if (isFinishing()) break; // 主界面已由地址提交或无网络分支打开
				startActivity(new Intent(ValraDexAndroidActivity.this, ValraDexAndroidMainActivity.class));
				overridePendingTransition(R.anim.fade, R.anim.hold);
				finish();
			}break;
			
			case 57:{
				//已激活，查询语音问诊类型并开始定位
				DataCenter.activateValue= ValraDexAndroidPreference.getActivateValue(getApplicationContext());
				IWLog.i(TAG,"activateValue="+DataCenter.activateValue);
				
				getQuestionTypeChild();
				
				getArea();
				// mLocationListener is assigned inside getArea, so getArea must run before this
				// registration or a null listener would be passed.
				mBMapMan.getLocationManager().requestLocationUpdates(mLocationListener);
				mBMapMan.start();
			}
				break;
				
			case 64: { //地址信息已提交
				// Only the first address post may open the main screen, and only while the splash
				// timer hasn't opened it. Later reverse-geocode results still post addresses but do
				// not start it again.
				if (firstFlag && !isFinishing()) {
					firstFlag = false;
					//跳转至主界面
					startActivity(new Intent(ValraDexAndroidActivity.this, ValraDexAndroidMainActivity.class));
					overridePendingTransition(R.anim.fade, R.anim.hold);
					finish();
				}
			}
				break;
				
			default:
				break;
			}
			
			super.handleMessage(msg);
		}
	};
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flash);


		// 3500 ms after creation the task posts message 1.
		timer.schedule(task, 3500);
		
		// 捕获程序Crash信息
        Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(getApplicationContext()));
		
		// Runs once per creation, before onResume, so the chat URL, activation value and screen
		// size are set before any request.
		initView();
    }

	@Override
	protected void onDestroy() {
		timer.cancel(); // 启动页已关闭，不再等待计时
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Still null if no message 57 arrived, for example when activation failed or the offline
		// branch ran.
		if (mBMapMan != null) {
			//删除监听
			mBMapMan.getLocationManager().removeUpdates(mLocationListener);
			mBMapMan.stop();
		}
		super.onPause();

	}

	@Override
	protected void onResume() {
		
		super.onResume();
		
		// If activation fails, no message is sent, and only the timer moves on to the main screen.
		if (CommonUtils.isNetworkConnected(getApplicationContext())) {
			if (!ValraDexAndroidPreference.getActivateTag(getApplicationContext())) { //未激活
				// Network calls must not run on the main thread, so activation posts from a worker
				// and reports back with message 57.
				new Thread() {
					@Override
					public void run() {
						Map<String, String> apiParmasActivate = new HashMap<String, String>();
						apiParmasActivate.put("source", DataCenter.SOURCE);
						CommonUtils.setBTSMessage(apiParmasActivate,getApplicationContext());
						
						String getActivateJson = HttpUtils.doPost(ValraDexAndroidActivity.this, apiParmasActivate, 
								DataCenter.getCommonData().getURL_NAMESPACE() + DataCenter.getCommonData().getURL_POST(), 
								DataCenter.getCommonData().getREQUEST_JIHUO());
						IWLog.i(TAG,"getActivateJson:"+getActivateJson);
						
						ResponseMessage responseMessage = JsonUtils.parseResponseMessageFromJson(getActivateJson);
						if(responseMessage.isResult())
						{
							//激活成功，保存激活码并将设备激活记号置为true
							ValraDexAndroidPreference.setActivateValue(getApplicationContext(), responseMessage.getMsg());
							
							ValraDexAndroidPreference.setActivateTag(getApplicationContext(), true);
						
							Message msg = new Message();
							msg.what = 57;
							handler.sendMessage(msg);
						}
					};
				}.start();
			}
			else { //已激活
				Message msg = new Message();
				msg.what = 57;
				handler.sendMessage(msg);
			}
		}
		else { //无网络连接
        	CommonUtils.toastTint(getApplicationContext(), R.string.no_network_error, Toast.LENGTH_SHORT);
        	
        	//读取已缓存的语音问诊类型
        	if (ValraDexAndroidPreference.getQuestionTypeChildJson(getApplicationContext()).equalsIgnoreCase("")) {
    			DataCenter.questionTypeChild.setResult(true);
    			List<GroupChildGridInfo> msg = new ArrayList<GroupChildGridInfo>();
    			DataCenter.questionTypeChild.setMsg(msg);
    		} else {
    			DataCenter.questionTypeChild = JsonUtils.parseQuestionTypeChildFromJson(ValraDexAndroidPreference.getQuestionTypeChildJson(getApplicationContext()));
    		}
        	
        	// Calling finish() here makes the later timer message see isFinishing() and skip
        	// opening the screen a second time.
        	startActivity(new Intent(this, ValraDexAndroidMainActivity.class));
        	finish();
        }
	}
	
	/**
	 * Online, it posts questiontype 0 from a worker thread and replaces
	 * DataCenter.questionTypeChild with the parsed reply. Offline, it parses the cached JSON. Both
	 * paths send message 65.
	 */
	public void getQuestionTypeChild() {
		if (CommonUtils.isNetworkConnected(getApplicationContext())) {
			new Thread() {
				@Override
				public void run() {
					//设置提交服务器地址
					Map<String, String> apiParmasQuestionTypeChild = new HashMap<String, String>();
					apiParmasQuestionTypeChild.put("questiontype", "0");
					String getQuestionTypeChildJson = HttpUtils.doPost(ValraDexAndroidActivity.this, apiParmasQuestionTypeChild, 
							DataCenter.getCommonData().getURL_NAMESPACE() + DataCenter.getCommonData().getURL_POST(), 
							DataCenter.getCommonData().getREQUEST_QUESTION_TYPE_CHILD());
					
					//缓存问题类型Json串
					ValraDexAndroidPreference.setQuestionTypeChildJson(getApplicationContext(), getQuestionTypeChildJson);
					DataCenter.questionTypeChild = JsonUtils.parseQuestionTypeChildFromJson(getQuestionTypeChildJson);
					if(DataCenter.questionTypeChild.isResult())
					{
						Message msg = new Message();
						msg.what = 65;
						handler.sendMessage(msg);
					}
				}
			}.start();
		} else {
			DataCenter.questionTypeChild=JsonUtils.parseQuestionTypeChildFromJson(ValraDexAndroidPreference.getQuestionTypeChildJson(getApplicationContext()));
			Message msg = new Message();
			msg.what = 65;
			handler.sendMessage(msg);
		}
	}
	
	
	/**
	 * Publishes values that other screens read from DataCenter and preferences: the chat server
	 * URL, activation value, cookie and screen size.
	 */
	private void initView() {

		// 设置图片聊天服务器地址
		String urlNameSpaceSimpleChat = "http://" + ValraDexAndroidPreference.getChatServer(getApplicationContext()) + ":"
				+ ValraDexAndroidPreference.getChatPort(getApplicationContext()) + "/";
		DataCenter.getCommonData().setURL_NAMESPACE_SIMPLE_CHAT(urlNameSpaceSimpleChat);
		
		// Starts a service in another package by action name.
		Intent intent = new Intent("com.valradex.man.service.MedService");
		intent.setPackage("com.valradex.man"); // Android 5+ refuses implicit service intents
		getApplicationContext().startService(intent);
		
		DataCenter.activateValue= ValraDexAndroidPreference.getActivateValue(getApplicationContext());
		//读取用户cookie
		DataCenter.userCookie=ValraDexAndroidPreference.getUserCookie(getApplicationContext());
		// 获取屏幕高度,宽度
		DisplayMetrics metric = new DisplayMetrics();
		// heightPixels and widthPixels reflect the current orientation, and both are stored in
		// memory and in preferences.
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		int height = metric.heightPixels; // 屏幕高度（像素）

		DataCenter.getCommonData().setHeight(height);
		DataCenter.getCommonData().setWidth(width);
		
		ValraDexAndroidPreference.setWindowHeight(getApplicationContext(), height);
		ValraDexAndroidPreference.setWindowWidth(getApplicationContext(), width);
	}
	
	/**
	 * Called on each message 57, so every resume after activation builds a new MKSearch and a new
	 * location listener. The map manager is initialised only once.
	 */
	public void getArea() {
		if (mBMapMan == null) {
			mBMapMan = new BMapManager(getApplication());
			mBMapMan.init(DataCenter.BAIDU_MAP_KEY, null);
		}
		
		mBMapMan.start();
		mSearch = new MKSearch();
		mSearch.init(mBMapMan, new MKSearchListener() {

			// 在此处理反地理编码结果
			@Override
			public void onGetAddrResult(MKAddrInfo res, int error) {
				// An error code of 0 means success. Any other code is shown in a toast and nothing
				// is stored.
				if (error == 0) {
					streetNumber = res.addressComponents.streetNumber;
					street = res.addressComponents.street;
					district = res.addressComponents.district;
					city = res.addressComponents.city;
					province = res.addressComponents.province;
					
					boolean zxtqFlag = false;
					String[] citiesZXTQ = ValraDexAndroidActivity.this.getResources().getStringArray(R.array.cities_zhixiatequ);
					// Sets the flag if the province contains any entry of cities_zhixiatequ. For
					// those provinces the district is shown instead of the city.
					for (int i = 0; i < citiesZXTQ.length; i++) {
						if (province.contains(citiesZXTQ[i])) {
							zxtqFlag = true;
						}	
					}
					
					// For example, province P with district D gives "P.D" when flagged; otherwise
					// P with city C gives "P.C".
					if (zxtqFlag == true) {
						area = res.addressComponents.province + "." + res.addressComponents.district;//用于显示界面的地区信息
					} else {
						area = res.addressComponents.province + "." + res.addressComponents.city;//用于显示界面的地区信息
					}
					
					//将地址信息放至后台并记录已有地址信息标记
					new Thread(){
						
						@Override
						public void run() {
							//设置提交服务器地址
							Map<String, String> apiParmasUpdaddrdetail = new HashMap<String, String>();
							apiParmasUpdaddrdetail.put("deviceid", ValraDexAndroidPreference.getActivateValue(getApplicationContext()));
							apiParmasUpdaddrdetail.put("addrdetail", 
									CommonUtils.pinAddrdetail(latString, lngString, streetNumber, street, district, city, province));
							HttpUtils.doPost(ValraDexAndroidActivity.this, apiParmasUpdaddrdetail, 
									DataCenter.getCommonData().getURL_NAMESPACE() + DataCenter.getCommonData().getURL_POST(), 
									DataCenter.getCommonData().getREQUEST_UPDADDRDETAIL());
							
							ValraDexAndroidPreference.setHaveAddressFlag(getApplicationContext(), true);//已获取到地址信息
							
							Message msg = new Message();
							msg.what = 64;
							handler.sendMessage(msg);
						}
					}.start();
					
					// The last entry of cities found in area wins. If entries 2 and 5 both match,
					// selPosition is 5; with no match it stays 0.
					int selPosition = 0;
					String[] cities = ValraDexAndroidActivity.this.getResources().getStringArray(R.array.cities);
					for (int i = 0; i < cities.length; i++) {
						if (area.contains(cities[i])) {
							selPosition = i;
						}
					}
					
					// Indexed in parallel with cities, so both arrays must keep the same order and
					// cities_code must have at least as many entries.
					String[] cities_code = ValraDexAndroidActivity.this.getResources().getStringArray(R.array.cities_code);
					cityCode = cities_code[selPosition];
					
					ValraDexAndroidPreference.setCityName(getApplicationContext(), area);
					ValraDexAndroidPreference.setCityCode(getApplicationContext(), cityCode);
					// Stored as longitude first, then latitude.
					ValraDexAndroidPreference.setJingWei(getApplicationContext(), lngString + "," + latString);
				}
				else {
					String str = String.format("错误号：%d", error);
					Toast.makeText(ValraDexAndroidActivity.this, str, Toast.LENGTH_LONG).show();	
				}
			}

			@Override
			public void onGetPoiResult(MKPoiResult res, int type, int error) {
				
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
			public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {
			}

			@Override
			public void onGetRGCShareUrlResult(String arg0, int arg1) {
				
			}
		});
		
		//注册GPS地址获取服务
		mLocationListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				if (location != null) {
					String strLog = String.format("您当前的位置:\r\n纬度:%f\r\n经度:%f",
							location.getLatitude(), location.getLongitude());
					// GeoPoint takes integer microdegrees, so a latitude of 39.915 becomes
					// 39915000. The cast truncates anything smaller than one microdegree.
					int lng = (int) (location.getLongitude() * 1E6);
					int lat = (int) (location.getLatitude() * 1E6);
					//取得当前经纬度并缓存
					latString = String.valueOf(location.getLatitude());
					lngString = String.valueOf(location.getLongitude());
					IWLog.i(TAG, strLog);
					// 按当前位置进行反地理编码
					GeoPoint ptCenter = new GeoPoint(lat, lng);
					// The answer arrives asynchronously in onGetAddrResult above.
					mSearch.reverseGeocode(ptCenter);
				}
			}
		};
	};

}
