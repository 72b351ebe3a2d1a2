/*
 * The home screen lays out a grid of department buttons, shows the current area and sends each tap
 * to another screen. A department tap writes a numeric department type into the shared DataCenter
 * transfer data and then starts the question list screen, so that screen gets its department from
 * that shared object and not from the Intent. onResume works out the area name from saved
 * preferences and maps it to a city code held in static fields. For dialog id 1, onCreateDialog
 * builds a city picker that posts the chosen code on a worker thread. The Handler then finishes on
 * message 22 (success) or 23 (failure).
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
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valradex.all.data.DataCenter;
import com.valradex.all.data.ValraDexAndroidPreference;
import com.valradex.all.model.ResponseMessage;
import com.valradex.all.model.UserInfo;
import com.valradex.all.utils.http.HttpUtils;
import com.valradex.all.utils.http.JsonUtils;
import com.valradex.all.utils.log.IWLog;
import com.valradex.all.views.MyCityDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能展示首页，里面可以进入到其它的各个模块中去
 */
public class ValraDexAndroidHomeActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * 标志
	 */
	public static final String TAG = "ValraDexAndroidHomeActivity";
	/**
	 * Top banner. initView sets its height from the window width so that it keeps a fixed aspect
	 * ratio.
	 */
	private RelativeLayout mainHomeTopLayout;
	private Button yankeButton;// 眼科
	private Button gangchangButton;// 肛肠科
	private Button qianliexianButton;// 前列腺科
	private Button nankeButton;// 男科
	private Button pfkButton;// 皮肤科
	private Button zongyiButton;// 中医/针灸
	/**
	 * The hzyy and hdzq buttons open web pages in MyBrowserActivity instead of the question list.
	 */
	private Button hzyyButton;
	private Button hdzqButton;
	private Button fukeButton;// 妇科
	private Button chankeButton;// 产科
	private Button meirongzhengxingButton;// 美容整形
	private Button jiakangButton, ganbingButton, naotanButton, gukeButton,
			dianxianButton;

	private TextView areaShowTextView;
	private Button changeAreaButton;
	private Button yechouButton;
	/**
	 * Uses department type 11, the same value as the fk button.
	 */
	private Button singleDepartmentButton;// 单独的各科室按钮
	/**
	 * Also sets type 11, but opens SendMyQuestionActivity instead of the question list.
	 */
	private Button singleDepartmentAskButton;// 单独的各科室提问按钮

	private Button mblkButton;
	private Button xbButton;
	private Button wgButton;
	private Button wzxButton;
	private Button jfsxButton;
	private Button smButton;

	/** 以下部分为专属与弹窗的业务处理部分 */
	ChoiceOnClickListener choiceListener;

	/** 提交用户资料业务 */
	private ResponseMessage responseMessage;
	private UserInfo userInfo;// 用户资料
	/**
	 * Rebuilt on the worker thread for each city update. It holds only the city code and the user
	 * token.
	 */
	private Map<String, String> apiParmasUpdatePersonalDetails;

	/**
	 * Created once in initView and reused for every update. It is not cancelable, so it stays up
	 * until the Handler cancels it on either outcome.
	 */
	private ProgressDialog dialogUpdUserInfo;// 更新资料加载框
	private Button buyunbuyuButton;
	/**
	 * Created during construction on the main thread, so handleMessage runs there. That lets it
	 * touch views and show toasts after the worker thread posts a result.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Success path. It reads the picked index again and looks up the same position in the
			// parallel arrays cities and cities_code, so index 3 yields the fourth name and the
			// fourth code. The name is saved as the user address, which onResume then prefers over
			// the stored city name.
			case 22: {
				int choiceWhich = choiceListener.getWhich();
				String cityStr = getResources().getStringArray(R.array.cities)[choiceWhich];
				IWLog.i(ValraDexAndroidHomeActivity.TAG, cityStr);
				String cityCodeStr = getResources().getStringArray(
						R.array.cities_code)[choiceWhich];
				IWLog.i(ValraDexAndroidHomeActivity.TAG, cityCodeStr);
				cityCode = cityCodeStr;
				areaShowTextView.setText(cityStr);
				ValraDexAndroidPreference.setUserAddressInfo(
						getApplicationContext(), cityStr);
				// Both branches cancel the progress dialog first, then show the server's message
				// text. String.valueOf turns a null message into the text "null".
				dialogUpdUserInfo.cancel();
				Toast.makeText(
						getApplicationContext(),
						String.valueOf(ValraDexAndroidHomeActivity.this.responseMessage
								.getMsg()), Toast.LENGTH_SHORT).show();
			}
				break;
			// Failure path. The label, the saved address and the city code chosen in the dialog
			// listener are left as they are.
			case 23:
				dialogUpdUserInfo.cancel();
				Toast.makeText(
						getApplicationContext(),
						String.valueOf(ValraDexAndroidHomeActivity.this.responseMessage
								.getMsg()), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Dialog id that makes onCreateDialog build the city picker.
	 */
	private final int SING_CHOICE_CITY_DIALOG = 1;
	/**
	 * Static, so the values outlive this instance and can be read by other classes. cityCode is
	 * set in onResume and again when the picker is confirmed.
	 */
	public static String cityCode, cityChildCode;
	/**
	 * Area name resolved in the latest onResume. The city picker and MyCityDialog use it to
	 * preselect a city.
	 */
	public static String area;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_home);
		// Runs after setContentView, because every findViewById call in initView needs the
		// inflated layout.
		this.initView();
	}

	/**
	 * 参数初始化配置
	 */
	private void initView() {
		mainHomeTopLayout = (RelativeLayout) findViewById(R.id.main_home_top_layout);
		// The height is width * 100 / 235 with integer division. For example, a 470-pixel-wide
		// window gives 200, and 480 gives 204 (204.25 truncated).
		int topLayoutHeight = ValraDexAndroidPreference.getWindowWidth(getApplicationContext())
				* 100 / 235;
		LinearLayout.LayoutParams mainHomeTopLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, topLayoutHeight);
		mainHomeTopLayout
				.setLayoutParams(new LinearLayout.LayoutParams(mainHomeTopLayoutParams));
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(TELEPHONY_SERVICE);
		// If the permission is missing, the exception is swallowed so the screen still opens. The
		// device id is only used later, in the hdzq URL.
		try {
			imei = tm.getDeviceId();
		} catch (SecurityException e) { // 无读取手机状态的权限时imei为null
		}

		yankeButton = (Button) this.findViewById(R.id.btn_yk);
		gangchangButton = (Button) this.findViewById(R.id.btn_gck);
		qianliexianButton = (Button) this.findViewById(R.id.btn_qlxk);
		nankeButton = (Button) this.findViewById(R.id.btn_nk);
		pfkButton = (Button) this.findViewById(R.id.btn_pfk);
		zongyiButton = (Button) this.findViewById(R.id.btn_zy);
		hzyyButton = (Button) this.findViewById(R.id.btn_hzyy);
		hdzqButton = (Button) this.findViewById(R.id.btn_hdzq);
		fukeButton = (Button) this.findViewById(R.id.btn_fk);
		chankeButton = (Button) this.findViewById(R.id.btn_ck);
		meirongzhengxingButton = (Button) this.findViewById(R.id.btn_mrzx);
		jiakangButton = (Button) this.findViewById(R.id.btn_jk);
		ganbingButton = (Button) this.findViewById(R.id.btn_gb);
		naotanButton = (Button) this.findViewById(R.id.btn_nt);
		gukeButton = (Button) this.findViewById(R.id.btn_gk);
		dianxianButton = (Button) this.findViewById(R.id.btn_dx);

		// All these buttons share this activity as their listener, and onClick tells them apart by
		// view id.
		dianxianButton.setOnClickListener(this);
		ganbingButton.setOnClickListener(this);
		naotanButton.setOnClickListener(this);
		gukeButton.setOnClickListener(this);
		jiakangButton.setOnClickListener(this);
		fukeButton.setOnClickListener(this);
		chankeButton.setOnClickListener(this);
		meirongzhengxingButton.setOnClickListener(this);
		yankeButton.setOnClickListener(this);
		gangchangButton.setOnClickListener(this);
		qianliexianButton.setOnClickListener(this);
		nankeButton.setOnClickListener(this);
		pfkButton.setOnClickListener(this);
		zongyiButton.setOnClickListener(this);
		hzyyButton.setOnClickListener(this);
		hdzqButton.setOnClickListener(this);

		changeAreaButton = (Button) this.findViewById(R.id.change_area_button);
		changeAreaButton.setOnClickListener(this);
		areaShowTextView = (TextView) this
				.findViewById(R.id.area_show_textView);

		yechouButton = (Button) this.findViewById(R.id.btn_yechou);
		yechouButton.setOnClickListener(this);

		dialogUpdUserInfo = new ProgressDialog(this);
		dialogUpdUserInfo.setTitle("更新位置信息");
		dialogUpdUserInfo.setMessage("加载中请稍后...");
		dialogUpdUserInfo.setIndeterminate(true);
		dialogUpdUserInfo.setCancelable(false);
		
		mblkButton = (Button) this.findViewById(R.id.btn_mblk);
		mblkButton.setOnClickListener(this);
		xbButton = (Button) this.findViewById(R.id.btn_xb);
		xbButton.setOnClickListener(this);
		jfsxButton = (Button) this.findViewById(R.id.btn_jfsx);
		jfsxButton.setOnClickListener(this);
		smButton = (Button) this.findViewById(R.id.btn_sm);
		smButton.setOnClickListener(this);
		wzxButton = (Button) this.findViewById(R.id.btn_wzx);
		wzxButton.setOnClickListener(this);
		wgButton = (Button) this.findViewById(R.id.btn_wg);
		wgButton.setOnClickListener(this);
		buyunbuyuButton = (Button) this.findViewById(R.id.btn_byby);
		buyunbuyuButton.setOnClickListener(this);
		singleDepartmentButton = (Button) this
				.findViewById(R.id.btn_single_department);
		singleDepartmentButton.setOnClickListener(this);
		singleDepartmentAskButton = (Button) this
				.findViewById(R.id.btn_single_department_ask);
		singleDepartmentAskButton.setOnClickListener(this);
	}

	/**
	 * Device id read in initView. It is appended as the token parameter of the hdzq page URL.
	 */
	String imei;

	@Override
	protected void onResume() {
		super.onResume();
		IWLog.i(TAG, ValraDexAndroidPreference.getUserAddressInfo(getApplicationContext()));
		// An empty saved address means the user never picked a city here, so the stored city name
		// is shown instead. Otherwise the user's pick wins.
		if (ValraDexAndroidPreference.getUserAddressInfo(getApplicationContext()).equalsIgnoreCase("")) {
			area = ValraDexAndroidPreference.getCityName(getApplicationContext());
			areaShowTextView.setText(ValraDexAndroidPreference.getCityName(getApplicationContext()));
		} else {
			area = ValraDexAndroidPreference.getUserAddressInfo(getApplicationContext());
			areaShowTextView.setText(ValraDexAndroidPreference.getUserAddressInfo(getApplicationContext()));
		}
		// A substring scan over every city, where the last match wins. If nothing matches,
		// selPositionResume keeps its earlier value, which starts at 0, so cityCode falls back to
		// the first code.
		String[] cities = getResources().getStringArray(R.array.cities);
		for (int i = 0; i < cities.length; i++) {
			if (area.contains(cities[i])) {
				selPositionResume = i;
			}
		}
		String[] cities_code = getResources().getStringArray(
				R.array.cities_code);
		// Assumes cities_code has the same length and order as cities, so each index maps a name
		// to its code.
		cityCode = cities_code[selPositionResume];
	}

	/**
	 * Index of the resolved area. It also seeds ChoiceOnClickListener, so pressing OK without
	 * tapping an item uses this index.
	 */
	int selPositionResume = 0;

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_gck:
			Intent gckIntent = new Intent(this,
					DepartmentAllQuestionActivity.class);
			// Each department case sets the type before startActivity, so the new screen reads the
			// value just written.
			DataCenter.getTransferData().setDEPARTMENT_TYPE(18);
			startActivity(gckIntent);
			break;
		case R.id.btn_qlxk:
			Intent qlxkIntent = new Intent(this,
					DepartmentAllQuestionActivity.class);
			DataCenter.getTransferData().setDEPARTMENT_TYPE(19);
			startActivity(qlxkIntent);
			break;
		case R.id.btn_nk:
			Intent nkIntent = new Intent(this,
					DepartmentAllQuestionActivity.class);
			DataCenter.getTransferData().setDEPARTMENT_TYPE(17);
			startActivity(nkIntent);
			break;

		case R.id.btn_fk:
			Intent fkIntent = new Intent(this,
					DepartmentAllQuestionActivity.class);
			DataCenter.getTransferData().setDEPARTMENT_TYPE(11);
			startActivity(fkIntent);
			break;

		case R.id.btn_ck:
			Intent ckIntent = new Intent(this,
					DepartmentAllQuestionActivity.class);
			DataCenter.getTransferData().setDEPARTMENT_TYPE(12);
			startActivity(ckIntent);
			break;
		case R.id.btn_xb:
			Intent xbIntent = new Intent(this,
					DepartmentAllQuestionActivity.class);
			DataCenter.getTransferData().setDEPARTMENT_TYPE(100004);
			startActivity(xbIntent);
			break;
		case R.id.btn_pfk:
			Intent pfkIntent = new Intent(this,
					DepartmentAllQuestionActivity.class);
			DataCenter.getTransferData().setDEPARTMENT_TYPE(13);
			startActivity(pfkIntent);
			break;
		case R.id.btn_yk:
			Intent ykIntent = new Intent(this,
					DepartmentAllQuestionActivity.class);
			DataCenter.getTransferData().setDEPARTMENT_TYPE(14);
			startActivity(ykIntent);
			break;
		case R.id.btn_yechou:
			Intent yechouIntent = new Intent(this,
					DepartmentAllQuestionActivity.class);
			DataCenter.getTransferData().setDEPARTMENT_TYPE(1347);
			startActivity(yechouIntent);
			break;

		case R.id.btn_byby:
			Intent bybyIntent = new Intent(this,
					DepartmentAllQuestionActivity.class);
			DataCenter.getTransferData().setDEPARTMENT_TYPE(100007);
			startActivity(bybyIntent);
			break;
		case R.id.btn_wg:
			Intent wgIntent = new Intent(this,
					DepartmentAllQuestionActivity.class);
			DataCenter.getTransferData().setDEPARTMENT_TYPE(100001);
			startActivity(wgIntent);
			break;
		case R.id.btn_mblk:
			Intent mblkIntent = new Intent(this,
					DepartmentAllQuestionActivity.class);
			DataCenter.getTransferData().setDEPARTMENT_TYPE(100003);
			startActivity(mblkIntent);
			break;
		case R.id.btn_wzx:
			Intent wzxIntent = new Intent(this,
					DepartmentAllQuestionActivity.class);
			DataCenter.getTransferData().setDEPARTMENT_TYPE(100002);
			startActivity(wzxIntent);
			break;
		case R.id.btn_jfsx:
			Intent jfsxIntent = new Intent(this,
					DepartmentAllQuestionActivity.class);
			DataCenter.getTransferData().setDEPARTMENT_TYPE(100005);
			startActivity(jfsxIntent);
			break;
		case R.id.btn_sm:
			Intent smIntent = new Intent(this,
					DepartmentAllQuestionActivity.class);
			DataCenter.getTransferData().setDEPARTMENT_TYPE(100006);
			startActivity(smIntent);
			break;
		case R.id.change_area_button:
			// Area changes from this button go through MyCityDialog. It receives the current area
			// and the label to update, not the onCreateDialog picker.
			new MyCityDialog(this,R.style.MyDialog,area,areaShowTextView,TAG).show();
			break;
		case R.id.btn_single_department:// 单科问答点击触发事件
			Intent singleDepartmentIntent = new Intent(this,
					DepartmentAllQuestionActivity.class);
			DataCenter.getTransferData().setDEPARTMENT_TYPE(11);
			startActivity(singleDepartmentIntent);
			break;
		case R.id.btn_single_department_ask:// 单科我要提问点击触发事件
			Intent singleDepartmentAskIntent = new Intent(this,
					SendMyQuestionActivity.class);
			// Passes child index 0 to the question screen together with department type 11.
			singleDepartmentAskIntent.putExtra("typeChildSelIndex", 0);
			DataCenter.getTransferData().setDEPARTMENT_TYPE(11);
			startActivity(singleDepartmentAskIntent);
			break;
		case R.id.btn_mrzx:
			Intent mrzxIntent = new Intent(this,
					DepartmentAllQuestionActivity.class);
			DataCenter.getTransferData().setDEPARTMENT_TYPE(10);
			startActivity(mrzxIntent);
			break;
		case R.id.btn_zy:
			Intent zyIntent = new Intent(this,
					DepartmentAllQuestionActivity.class);
			DataCenter.getTransferData().setDEPARTMENT_TYPE(16);
			startActivity(zyIntent);
			break;
		case R.id.btn_jk:
			Intent jkIntent = new Intent(this,
					DepartmentAllQuestionActivity.class);
			DataCenter.getTransferData().setDEPARTMENT_TYPE(20);
			startActivity(jkIntent);
			break;
		case R.id.btn_gb:
			Intent gbIntent = new Intent(this,
					DepartmentAllQuestionActivity.class);
			DataCenter.getTransferData().setDEPARTMENT_TYPE(21);
			startActivity(gbIntent);
			break;
		case R.id.btn_nt:
			Intent ntIntent = new Intent(this,
					DepartmentAllQuestionActivity.class);
			DataCenter.getTransferData().setDEPARTMENT_TYPE(22);
			startActivity(ntIntent);
			break;
		case R.id.btn_gk:
			Intent gkIntent = new Intent(this,
					DepartmentAllQuestionActivity.class);
			DataCenter.getTransferData().setDEPARTMENT_TYPE(23);
			startActivity(gkIntent);
			break;
		case R.id.btn_dx:
			Intent dxIntent = new Intent(this,
					DepartmentAllQuestionActivity.class);
			DataCenter.getTransferData().setDEPARTMENT_TYPE(24);
			startActivity(dxIntent);
			break;
		case R.id.btn_hzyy:
			// The page URL is the shared namespace plus the hospital path, with the saved city
			// code, the activate value as deviceid, and the appid.
			Intent hzyyIntent = new Intent(this, MyBrowserActivity.class);
			hzyyIntent
					.putExtra(
							"html5url",
							DataCenter.getCommonData().getURL_NAMESPACE() + "/hospital/?citycode="
									+ ValraDexAndroidPreference.getCityCode(getApplicationContext())
									+ "&deviceid="
									+ ValraDexAndroidPreference.getActivateValue(getApplicationContext())
									+ "&appid="
						+ DataCenter.appid);
			startActivity(hzyyIntent);
			break;
		case R.id.btn_hdzq:
			Intent hdzqIntent = new Intent(this, MyBrowserActivity.class);
			// Fixed page address with these query values: the user token as userid, the saved city
			// name and code, the jingwei value, the activate value as deviceid, the device id as
			// token, and the appid. The values are concatenated as they are.
			hdzqIntent
					.putExtra(
							"html5url",
							"https://app.example/html5/?userid="
									+ ValraDexAndroidPreference.getUserToken(getApplicationContext())
									+ "&city="
									+ ValraDexAndroidPreference.getCityName(getApplicationContext())
									+ "&citycode="
									+ ValraDexAndroidPreference.getCityCode(getApplicationContext())
									+ "&jingwei="
									+ ValraDexAndroidPreference.getJingWei(getApplicationContext())
									+ "&deviceid="
									+ ValraDexAndroidPreference.getActivateValue(getApplicationContext())
									+ "&token="
									+ imei
						+ "&appid="+ DataCenter.appid);
			startActivity(hdzqIntent);
			break;
		default:
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		// Any id other than SING_CHOICE_CITY_DIALOG leaves this null.
		Dialog dialog = null;
		switch (id) {
		case SING_CHOICE_CITY_DIALOG:
			// The same substring scan as onResume, but into a local that starts at 0. It only
			// chooses which radio item is checked first.
			int selPosition = 0;
			String[] cities = getResources().getStringArray(R.array.cities);
			for (int i = 0; i < cities.length; i++) {
				if (area.contains(cities[i])) {
					selPosition = i;
				}
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.ic_launcher);
			builder.setTitle("选择所属地区");
			// A fresh listener is made for each build. Its starting index comes from
			// selPositionResume, not from selPosition, so it matches the onResume match rather
			// than the checked item when those differ.
			choiceListener = new ChoiceOnClickListener();
			builder.setSingleChoiceItems(R.array.cities, selPosition,
					choiceListener);
			DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					int choiceWhich = choiceListener.getWhich();
					String cityCodeStr = getResources().getStringArray(
							R.array.cities_code)[choiceWhich];
					IWLog.i(ValraDexAndroidHomeActivity.TAG, cityCodeStr);
					cityCode = cityCodeStr;
					// Shown on the UI thread before the worker starts. The Handler dismisses it.
					dialogUpdUserInfo.show();
					// The HTTP post runs off the main thread. Its result goes back to the Handler
					// only through message codes 22 and 23.
					new Thread() {
						@Override
						public void run() {
							apiParmasUpdatePersonalDetails = new HashMap<String, String>();
							apiParmasUpdatePersonalDetails.put("city",
									cityCode);
							apiParmasUpdatePersonalDetails.put("userid",
									String.valueOf(ValraDexAndroidPreference.getUserToken(getApplicationContext())));
							String getUpdatePersonalDetailsJson = HttpUtils
									.doPost(
											ValraDexAndroidHomeActivity.this,
											apiParmasUpdatePersonalDetails,
											DataCenter.getCommonData().getURL_NAMESPACE()
													+ DataCenter.getCommonData().getURL_POST(),
											DataCenter.getCommonData().getREQUEST_UPDUSERINFO());
							// Kept in a field so the Handler can read its message after the thread
							// posts.
							responseMessage = JsonUtils
									.parseResponseMessageFromJson(getUpdatePersonalDetailsJson);
							// A true result posts 22 and a false result posts 23.
							if (responseMessage.isResult() == true) {
								Message msg = new Message();
								msg.what = 22;
								handler.sendMessage(msg);
							} else if (responseMessage.isResult() == false) {
								Message msg = new Message();
								msg.what = 23;
								handler.sendMessage(msg);
							}
						}
					}.start();
				}
			};
			builder.setPositiveButton("确定", btnListener);
			dialog = builder.create();
			break;
		default:
			break;
		}
		return dialog;
	}

	/**
	 * 内部类实现单选框事件
	 * */
	private class ChoiceOnClickListener implements
			DialogInterface.OnClickListener {
		/**
		 * Copied once, when the listener is created in onCreateDialog.
		 */
		private int which = selPositionResume;

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Records the latest radio tap. The dialog stays open until the positive button reads
			// this value back through getWhich.
			this.which = which;
		}

		public int getWhich() {
			return which;
		}
	}

}
