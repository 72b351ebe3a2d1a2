/*
 * Lets the user write a consultation question, pick a sub-department from a grid, and post it to
 * the server together with an address taken from the device location. onCreate first builds the
 * views and the request parameters from the intent and DataCenter, then getArea sets up the Baidu
 * map manager, the reverse geocoder and the location listener, whose callbacks fill the latitude,
 * longitude and address fields. A send click either posts at once or, when not logged in, first
 * creates a user. Both steps run on worker threads and report back through the handler, which
 * updates the UI, stores the token and then chains on to sendQuestionMethod. The address fields
 * and both parameter maps are shared by the UI thread, the map callbacks and the worker threads.
 */
package com.valradex.fk;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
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
import com.valradex.all.adapter.GroupChildGridAdapter;
import com.valradex.all.data.DataCenter;
import com.valradex.all.data.ValraDexAndroidPreference;
import com.valradex.all.model.GroupChildGridInfo;
import com.valradex.all.model.NewQuestion;
import com.valradex.all.model.QuestionTypeChild;
import com.valradex.all.model.ResponseMessage;
import com.valradex.all.utils.common.CommonUtils;
import com.valradex.all.utils.http.HttpUtils;
import com.valradex.all.utils.http.JsonUtils;
import com.valradex.all.utils.log.IWLog;
import com.valradex.all.views.MyAlertDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendMyQuestionActivity extends BaseActivity implements
		View.OnClickListener {
	public static final String TAG = "SendMyQuestionActivity";
	private Button backButton;
	private GridView group_child_gridView;
	private GroupChildGridAdapter groupChildGridAdapter;
	private Button sendQuestionButton;
	private EditText myQuestionEditText;
	private TextView activityTitle;// 当前科室（发布者）
	private String myQuestionString;// 咨询内容
	private QuestionTypeChild questionTypeChild;
	private ResponseMessage responseMessage;
	private NewQuestion newQuestion;
	private ProgressDialog dialog;
	private Map<String, String> apiParmasPostQuestion;
	private Map<String, String> apiParmasCreateUserData;
	/**
	 * Read from the intent extras; it marks the selected grid cell and picks the first typechild
	 * id, so it must lie within questionTypeChild's list or get() throws.
	 */
	private int typeChildSelIndex = 0;// 用户选择的子科室位置信息
	private int departmentType;// 当前科室
	private Button titleSendButton;// 发布咨询按钮
	
	/**
	 * Created once in getArea, then started and stopped by onResume and onPause.
	 */
	BMapManager mBMapMan = null;
	MKSearch mSearch = null;
	LocationListener mLocationListener = null;// 用来 获取当前位置的标志
	/**
	 * Written by the location and geocode callbacks and read by the worker threads through
	 * pinAddrdetail; they stay null until the first fix or geocode result arrives.
	 */
	private String latString;
	private String lngString;
	private String streetNumber;
	private String street;
	private String district;
	private String city;
	private String province;
	private Dialog valueDialog;// 自定义对话框声明

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_my_question);
		initView();
		// This must run in onCreate because onResume, which follows onCreate, uses mBMapMan and
		// mLocationListener, and both are assigned only here.
		getArea();// 获取当前位置信息
	}

	@Override
	protected void onPause() {
		// 停止 接收位置更新。
		mBMapMan.getLocationManager().removeUpdates(mLocationListener);

		mBMapMan.stop();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Registers the listener on every resume, pairing with removeUpdates in onPause, so
		// location fixes keep feeding reverse geocoding while the screen is visible.
		mBMapMan.getLocationManager().requestLocationUpdates(mLocationListener);
		mBMapMan.start();
		super.onResume();
	}

	public void initView() {
		Intent intent = getIntent();
		// getExtras() is used without a check, so the starting intent must carry extras.
		typeChildSelIndex = intent.getExtras().getInt("typeChildSelIndex");
		activityTitle = (TextView) findViewById(R.id.activity_title);
		departmentType = DataCenter.getTransferData().getDEPARTMENT_TYPE();
		IWLog.i(TAG, "departmentType : " + departmentType);
		
		initTitle(departmentType);
		
		backButton = (Button) findViewById(R.id.activity_return);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SendMyQuestionActivity.this.finish();
			}
		});
		apiParmasPostQuestion = new HashMap<String, String>();
		apiParmasCreateUserData = new HashMap<String, String>();

		group_child_gridView = (GridView) findViewById(R.id.group_child_gridView);
		// This must come before changeState and getMsg, because it creates both
		// groupChildGridAdapter and questionTypeChild.
		setWindowChildData(String.valueOf(departmentType));
		groupChildGridAdapter.changeState(typeChildSelIndex);//选中位置
		// typechild starts from the selected index and is then overridden in order. Department
		// 1347 forces 47, and 100007 forces 18 with type 11. A "typeChild" extra wins over
		// everything since it is put last; for example, 1347 with the extra "5" gives typechild
		// "5".
		apiParmasPostQuestion.put("typechild",String.valueOf(questionTypeChild.getMsg().get(typeChildSelIndex).getId()));
		
		if (departmentType == 1347){
			apiParmasPostQuestion.put("typechild", "47");
		}
		
		if (departmentType == 100007){
			apiParmasPostQuestion.put("typechild", "18");
			apiParmasPostQuestion.put("type", "11");
		}
		
		/** 获取科室id */
		if (intent.getExtras().containsKey("typeChild")) {
			apiParmasPostQuestion.put("typechild", intent.getExtras().getString("typeChild"));
		}
		
		// A tap re-selects the cell and replaces typechild; ids 18 and 66 also set type.
		// sendQuestionMethod replaces type again unless departmentType is 100007.
		group_child_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				groupChildGridAdapter.changeState(arg2);
				apiParmasPostQuestion.put("typechild", String.valueOf(questionTypeChild.getMsg().get(arg2).getId()));
				IWLog.i(TAG, "questionTypeChild.getMsg().get(arg2).getId():" + questionTypeChild.getMsg().get(arg2).getId());
				/** 子科室18和66需要单独指定type */
				if (questionTypeChild.getMsg().get(arg2).getId() == 18){
					apiParmasPostQuestion.put("type", "11");
				} else if (questionTypeChild.getMsg().get(arg2).getId() == 66){
					apiParmasPostQuestion.put("type", "17");
				}
			}
		});

		sendQuestionButton = (Button) findViewById(R.id.send_question_button);
		myQuestionEditText = (EditText) findViewById(R.id.my_question_editText);
		sendQuestionButton.setOnClickListener(this);
		titleSendButton = (Button) findViewById(R.id.title_send_button);
		titleSendButton.setOnClickListener(this);
		
		// Not cancelable by the user; sendQuestionMethod shows it and the handler cancels it on
		// message 7 or 8.
		dialog = new ProgressDialog(this);
		dialog.setTitle("发布咨询");
		dialog.setMessage("加载中请稍候...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
	}

	public void getArea(){

		// The manager is created only when it is null, but mSearch and the listener below are
		// rebuilt on every call.
		if (mBMapMan == null) {
			mBMapMan = new BMapManager(getApplication());
			mBMapMan.init(DataCenter.BAIDU_MAP_KEY, null);
		}
		mBMapMan.start();

		mSearch = new MKSearch();
		mSearch.init(mBMapMan, new MKSearchListener() {
			// 反向地理编码结果，保存地址信息
			@Override
			public void onGetAddrResult(MKAddrInfo res, int error) {
				// A non-zero error only shows the code, and any address fields from an earlier
				// result are kept.
				if (error != 0) {
					String str = String.format("错误号：%d", error);
					Toast.makeText(SendMyQuestionActivity.this, str,
							Toast.LENGTH_LONG).show();
					return;
				} else {
					streetNumber = res.addressComponents.streetNumber;
					street = res.addressComponents.street;
					district = res.addressComponents.district;
					city = res.addressComponents.city;
					province = res.addressComponents.province;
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
			public void onGetBusDetailResult(MKBusLineResult result,
					int iError) {
			}

			@Override
			public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {
			}

			@Override
			public void onGetRGCShareUrlResult(String str, int error) {
			}
		});
		mLocationListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				// 收到location后使用该方法进行处理，参数为一个location对象。
				if (location != null) {
					String strLog = String.format("您当前的位置:\r\n纬度:%f\r\n经度:%f",
							location.getLatitude(), location.getLongitude());
					// GeoPoint takes microdegrees as ints, so degrees are scaled by a million;
					// latitude 31.2304 becomes 31230400.
					int lng = (int) (location.getLongitude() * 1E6);
					int lat = (int) (location.getLatitude() * 1E6);

					latString = String.valueOf(location.getLatitude());
					lngString = String.valueOf(location.getLongitude());
					// The flag is set as soon as a fix arrives, before the reverse geocode
					// answers. A send right after this can therefore see street, district, city
					// and province still null.
					ValraDexAndroidPreference.setHaveAddressFlag(getApplicationContext(), true);
					IWLog.i(TAG, strLog);
					GeoPoint ptCenter = new GeoPoint(lat, lng);
					mSearch.reverseGeocode(ptCenter);
				}
			}
		};
	}

	/** 初始化title科室 */
	public void initTitle(int departmentType){
		// Maps a department code to the title text; any other code, such as 100006 or 100007,
		// leaves the title as the layout set it.
		switch(departmentType){
		case 11:
			activityTitle.setText(R.string.fuke);
			break;
		case 12:
			activityTitle.setText(R.string.chanke);
			break;
		case 13:
			activityTitle.setText(R.string.pifuke);
			break;
		case 10:
			activityTitle.setText(R.string.meirongzhengxing);
			break;
		case 14:
			activityTitle.setText(R.string.yanke);
			break;
		case 15:
			activityTitle.setText(R.string.zhongyike);
			break;
		case 1347:
			activityTitle.setText(R.string.yechou);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		// Both buttons run the same steps: with no address flag, go to LoginActivity and finish;
		// when not logged in, create a user first; otherwise post directly.
		switch (v.getId()) {
		case R.id.title_send_button:// 发布咨询按钮
			if (ValraDexAndroidPreference.getHaveAddressFlag(getApplicationContext())) {
				if (!ValraDexAndroidPreference.getLoginingTag(getApplicationContext())) {// 登录
					createUserData();// 登录即请求网络获取userId
				} else {
					sendQuestionMethod();
				}
			} else {
				Intent intent = new Intent(SendMyQuestionActivity.this,
						LoginActivity.class);
				startActivity(intent);
				finish();
			}
			break;

		case R.id.send_question_button:
			if (ValraDexAndroidPreference.getHaveAddressFlag(getApplicationContext())) {
				if (!ValraDexAndroidPreference.getLoginingTag(getApplicationContext())) {// 登录
					createUserData();// 登录即请求网络获取userId
				} else {
					sendQuestionMethod();
				}
			} else {
				Intent intent = new Intent(SendMyQuestionActivity.this,
						LoginActivity.class);
				startActivity(intent);
				finish();
			}
			break;
		default:
			break;
		}
	}

	private void showWindowChild(List<GroupChildGridInfo> group_child) {
		// Each call builds a new adapter, and the click handlers then use this adapter and its
		// positions.
		groupChildGridAdapter = new GroupChildGridAdapter(this);
		groupChildGridAdapter.setList(group_child);
		group_child_gridView.setAdapter(groupChildGridAdapter);
	}

	private void setWindowChildData(String type) {
		// The grid list comes from CommonUtils for the department code passed as a string, and it
		// also supplies the ids used for typechild.
		questionTypeChild = CommonUtils.getWindowChildData(type, "未分类");
		showWindowChild(questionTypeChild.getMsg());
	}

	/**
	 * The worker threads post here so that dialogs, views and activity changes run on the main
	 * thread. 7 means the question was posted, 8 means posting failed, 80 means a user was
	 * created, and 81 that none was, which leads to the login.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 7:
				// On success the progress dialog closes, the text is cleared, and the service
				// indices and fast-search flag are reset. MAIN_PAGE is set to 2 before the main
				// activity starts and this one finishes.
				dialog.cancel();
				myQuestionEditText.setText("");
				// 还原所有选项为初始值
				ValraDexAndroidPreference.setServiceIndex(
						getApplicationContext(), 0);
				ValraDexAndroidPreference.setServiceIndexNomail(
						getApplicationContext(), 0);
				ValraDexAndroidPreference.setFastSearchFlag(
						getApplicationContext(), true);

				Toast.makeText(getApplicationContext(), "发布咨询成功",
						Toast.LENGTH_SHORT).show();
				DataCenter.getTransferData().setMAIN_PAGE(2);
				
				Intent intent = new Intent(SendMyQuestionActivity.this,
						ValraDexAndroidMainActivity.class);
				startActivity(intent);
				SendMyQuestionActivity.this.finish();
				break;
			case 8:
				dialog.cancel();
				// Appending "" turns a null message into the text "null" instead of throwing.
				Toast.makeText(getApplicationContext(),
						newQuestion.getMsg() + "", Toast.LENGTH_SHORT).show();
				break;
			case 80:
				// The server msg is parsed as the integer user token; a non-numeric msg makes
				// parseInt throw here on the main thread. Login is then marked and the post
				// follows at once, so one tap both creates the user and sends the question.
				ValraDexAndroidPreference.setUserToken(getApplicationContext(),
						Integer.parseInt(responseMessage.getMsg()));
				ValraDexAndroidPreference.setLoginingTag(getApplicationContext(),
						true);
				sendQuestionMethod();
				break;
			case 81:	// 创建用户失败，跳到登录页面
				// Unlike the no-address path, this opens login without finishing, so back returns
				// to the question.
				startActivity(new Intent(SendMyQuestionActivity.this,
						LoginActivity.class));
				break;
			default:
				break;
			}
		}
	};

	private void createUserData() {
		// Without a network this does nothing and shows no message.
		if (CommonUtils.isNetworkConnected(getApplicationContext())) {
			new Thread() {
				@Override
				public void run() {
					// The address is built from the shared fields at the moment the thread runs,
					// not when the button was tapped.
					apiParmasCreateUserData.put("addrdetail", CommonUtils.pinAddrdetail(
								latString, lngString, streetNumber,
								street, district, city, province));

					String getCreateUserDataJson = HttpUtils.doPost(
							SendMyQuestionActivity.this,
							apiParmasCreateUserData,
							DataCenter.getCommonData().getURL_NAMESPACE()
									+ DataCenter.getCommonData().getURL_POST(),
							DataCenter.getCommonData()
									.getREQUEST_CREATE_USER_DATA());
					IWLog.i(TAG, "getCreateUserDataJson="
							+ getCreateUserDataJson);
					responseMessage = JsonUtils
							.parseResponseMessageFromJson(getCreateUserDataJson);
					// An unparsable reply (null) counts as failure and leads to message 81.
					if (responseMessage != null && responseMessage.isResult()) {
						// 创建用户成功
						Message msg = new Message();
						msg.what = 80;
						handler.sendMessage(msg);
					} else {
						// 创建用户失败
						Message msg = new Message();
						msg.what = 81;
						handler.sendMessage(msg);
					}
				};
			}.start();
		}
	}

	private void sendQuestionMethod() {
		if (CommonUtils.isNetworkConnected(getApplicationContext())) {
			// The text is read on the UI thread before the worker starts; text made only of
			// whitespace counts as empty.
			myQuestionString = myQuestionEditText.getText().toString();
			if (!myQuestionString.trim().equalsIgnoreCase("")) {
				dialog.show();
				new Thread() {
					@Override
					public void run() {
						apiParmasPostQuestion.put("question", myQuestionString);
						
						// type is the first two digits of the department code, so 1347 gives "13"
						// and 11 gives "11". 100006 first gets "10" and is then replaced by
						// "100006". 100007 keeps the type set in initView or by a grid tap.
						if (departmentType != 100007) {
							// 前两位才是父科室的id，100006除外
							apiParmasPostQuestion.put("type", String.valueOf(departmentType).substring(0, 2));
							
							if (departmentType == 100006) {
								apiParmasPostQuestion.put("type", String.valueOf(departmentType));
							}
						}

						CommonUtils.setBTSMessage(apiParmasPostQuestion,
								getApplicationContext());

						// The token comes from preferences, and handler case 80 stores it just
						// before calling this method after a user is created.
						apiParmasPostQuestion.put(
								"userid",
								String.valueOf(ValraDexAndroidPreference
										.getUserToken(getApplicationContext())));
						apiParmasPostQuestion.put("addrdetail", CommonUtils.pinAddrdetail(
								latString, lngString, streetNumber, street, district, city, province));

						String getPostQuestionJson = HttpUtils.doPost(
								SendMyQuestionActivity.this,
								apiParmasPostQuestion,
								DataCenter.getCommonData().getURL_NAMESPACE()
										+ DataCenter.getCommonData()
												.getURL_POST(),
								DataCenter.getCommonData()
										.getREQUEST_POSTQUESTION());
						newQuestion = JsonUtils
								.parseNewQuestionFromJson(getPostQuestionJson);
						// The parsed result is used without a null check, so an unparsable reply
						// throws on the worker thread and no message is sent to the handler.
						if (newQuestion.isResult()) {
							// 发布咨询成功
							Message msg = new Message();
							msg.what = 7;
							handler.sendMessage(msg);
						} else if (!newQuestion.isResult()) {
							// 发布咨询失败
							Message msg = new Message();
							msg.what = 8;
							handler.sendMessage(msg);
						}
					}
				}.start();
			} else {
				// Shows a prompt for an empty question; nothing is sent.
				valueDialog = new MyAlertDialog(
						SendMyQuestionActivity.this,
						R.style.MyDialog,
						"请详细描述咨询内容，这将有助于您的尽快回复。");
				valueDialog.show();
			}
		} else {
			CommonUtils.toastTint(SendMyQuestionActivity.this,
					R.string.no_network_error, Toast.LENGTH_SHORT);
		}
	}
}
