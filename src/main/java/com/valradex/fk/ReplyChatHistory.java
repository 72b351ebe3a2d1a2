/*
 * Shows the conversation between the current user and one doctor who replied to a question, under
 * a header card for that doctor and hospital. On creation it reads the question and a reply index
 * from the intent. It then starts a plain thread that fetches the header details and the pictures,
 * and an AsyncTask that loads the chat list into the ListView. Worker-thread results reach the UI
 * through one Handler keyed by message codes, while the chat task updates views in onPostExecute.
 * Scrolling past the list header shows a condensed copy of it in a popup, and both booking buttons
 * lead to booking, or first try to create an anonymous user when not logged in.
 */
package com.valradex.fk;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valradex.all.adapter.ChatAdapter;
import com.valradex.all.data.DataCenter;
import com.valradex.all.data.ValraDexAndroidPreference;
import com.valradex.all.model.Chat;
import com.valradex.all.model.ChatDetails;
import com.valradex.all.model.ChatHeadShow;
import com.valradex.all.model.Doctor;
import com.valradex.all.model.DoctorInfo;
import com.valradex.all.model.NewQuestion;
import com.valradex.all.model.Question;
import com.valradex.all.model.QuestionDetails;
import com.valradex.all.model.QuestionReplisDetails;
import com.valradex.all.model.ReplisDetails;
import com.valradex.all.model.Reply;
import com.valradex.all.model.ResponseMessage;
import com.valradex.all.utils.common.CommonUtils;
import com.valradex.all.utils.http.HttpUtils;
import com.valradex.all.utils.http.JsonUtils;
import com.valradex.all.utils.log.IWLog;

import java.util.HashMap;
import java.util.Map;

public class ReplyChatHistory extends BaseActivity implements OnClickListener {
	private Button backButton;
	private TextView activityTitle;
	/**
	 * Request parameters for the chat list, filled on the background thread of GetInitChatTask;
	 * the entries stay in the map after the request.
	 */
	private Map<String, String> apiParmasInitChat;
	/**
	 * Request parameters for the header details, created and filled on the header thread started
	 * in initView.
	 */
	private Map<String, String> apiParmasChathdintro;
	private ListView replyChatListview;
	private ProgressBar progressBar;
	/**
	 * Set to an empty Chat in initView and replaced by the parsed response in GetInitChatTask; the
	 * adapter and toOrderMethod read this field for the messages and the doctor info.
	 */
	private Chat chat;
	/**
	 * Written by the header thread and read by the description buttons and handler case 35; stays
	 * null until a response is parsed.
	 */
	private ChatHeadShow chatHeadShow;
	private TextView hospitalName;
	private TextView doctorName;
	private TextView doctorDesc;
	private Button toKeshiDescButton;
	private Button toDoctorDescButton;
	private Button toOrderButton;
	private ImageView doctorImageView;
	private Bitmap imageBitmapHospital;
	private Bitmap imageBitmapDoctor;
	private RelativeLayout chatHeadShowShenglueLayout;
	/**
	 * Root view of the condensed header layout, shown in the popup while the full list header is
	 * scrolled out of view.
	 */
	private View chatHeadShowShenglueLayoutPopupWindow;
	private PopupWindow pwChatHeadShowShenglueLayout;
	private ImageView doctorImageViewShenglue;
	private Button toOrderButtonShenglue;
	private TextView hospiralNameTextViewShenglue;
	private TextView doctorNameTextViewShenglue;
	private Question question;
	public static final String TAG = "ReplyChatHistory";
	/**
	 * Index into the question's reply list that selects whose conversation is shown.
	 */
	private int replyPosition;
	/**
	 * Written on the worker thread in createUserData before message 80 or 81 is sent; case 80
	 * reads the new user id from it.
	 */
	private ResponseMessage responseMessage;
	private int departmentType;
	private Button goSendNewQuestionButton;
	private ProgressDialog dialog;
	private NewQuestion newQuestion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reply_chat);
		initView();
	}

	/**
	 * Needs the intent extras "question" and "reply_position" and, when the transfer flag is set,
	 * "questionDetails"; a missing question or an index outside the reply list throws here.
	 */
	public void initView() {
		departmentType = DataCenter.getTransferData().getDEPARTMENT_TYPE();
		goSendNewQuestionButton=(Button)findViewById(R.id.go_send_new_question_button);
		goSendNewQuestionButton.setOnClickListener(this);
		// Not cancelable by the user; handler cases 7 and 8 cancel it.
		dialog = new ProgressDialog(this);
		dialog.setTitle("发布咨询");
		dialog.setMessage("加载中请稍候...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		
		// Placeholder with empty details so chat.getMsg() is not null before the task replaces the
		// chat.
		chat = new Chat();
		chat.setMsg(new ChatDetails());
		backButton = (Button) this.findViewById(R.id.activity_return);
		backButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		activityTitle = (TextView) this.findViewById(R.id.activity_title);

		Intent intent = getIntent();
		question = (Question) intent.getExtras().get("question");
		// Bundle.getInt gives 0 when the extra is missing, so the first reply is used in that
		// case.
		replyPosition = intent.getExtras().getInt("reply_position");

		apiParmasInitChat = new HashMap<String, String>();
		progressBar = (ProgressBar) this.findViewById(R.id.progress_pb);
		progressBar.requestLayout();
		replyChatListview = (ListView) this
				.findViewById(R.id.reply_chat_listview);
		// The list stays hidden behind the progress bar until onPostExecute swaps the two.
		replyChatListview.setVisibility(View.GONE);

		View head = LayoutInflater.from(this).inflate(R.layout.chat_head_show,
				null);
		// The header takes list position 0, which the scroll listener relies on to tell when it
		// has scrolled away.
		replyChatListview.addHeaderView(head);

		hospitalName = (TextView) head.findViewById(R.id.hospiral_name_textView);
		doctorName = (TextView) head.findViewById(R.id.doctor_name_textView);
		doctorDesc = (TextView) head.findViewById(R.id.doctor_desc_textView);
		toKeshiDescButton = (Button) head
				.findViewById(R.id.to_keshi_desc_button);
		toDoctorDescButton = (Button) head
				.findViewById(R.id.to_doctor_desc_button);
		toOrderButton = (Button) head.findViewById(R.id.to_order_button);
		doctorImageView = (ImageView) head.findViewById(R.id.doctor_imageView);

		// chatHeadShow is assigned by the header request thread below; until a successful response
		// the description buttons do nothing.
		toKeshiDescButton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if (chatHeadShow == null || !chatHeadShow.isResult()) return;
				Intent intent = new Intent(ReplyChatHistory.this,
						MyBrowserActivity.class);
				intent.putExtra("html5url", DataCenter.getCommonData()
						.getURL_NAMESPACE()
						+ "/hospital/rooms.php?hid="
						+ chatHeadShow.getMsg().getHospital().getId()
						+ "&hname="
						+ chatHeadShow.getMsg().getHospital().getName());
				startActivity(intent);
			}
		});
		toDoctorDescButton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if (chatHeadShow == null || !chatHeadShow.isResult()) return;
				Intent intent = new Intent(ReplyChatHistory.this,
						MyBrowserActivity.class);
				intent.putExtra("html5url", DataCenter.getCommonData()
						.getURL_NAMESPACE()
						+ "/hospital/dinfo.php?did="
						+ chatHeadShow.getMsg().getDoctor().getId()
						+ "&hid="
						+ chatHeadShow.getMsg().getHospital().getId()
						+ "&hname="
						+ chatHeadShow.getMsg().getHospital().getName()
						+ "&appid=" + DataCenter.appid);
				startActivity(intent);
			}
		});
		toOrderButton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if (!ValraDexAndroidPreference
						.getLoginingTag(getApplicationContext())) {
					createUserData();
				} else {
					toOrderMethod();
				}
			}
		});

		// Condensed header for the popup; its booking button follows the same login check as the
		// full header's button.
		chatHeadShowShenglueLayoutPopupWindow = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.chat_head_show_shenglue_layout, null, false);
		pwChatHeadShowShenglueLayout = new PopupWindow(
				chatHeadShowShenglueLayoutPopupWindow,
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		// 设置不能获取焦点
		pwChatHeadShowShenglueLayout.setFocusable(false);
		pwChatHeadShowShenglueLayout.setBackgroundDrawable(new BitmapDrawable());
		chatHeadShowShenglueLayout=(RelativeLayout)findViewById(R.id.chat_head_show_shenglue_layout);
		doctorImageViewShenglue=(ImageView)chatHeadShowShenglueLayoutPopupWindow.findViewById(R.id.doctor_imageView_shenglue);
		toOrderButtonShenglue=(Button)chatHeadShowShenglueLayoutPopupWindow.findViewById(R.id.to_order_button_shenglue);
		hospiralNameTextViewShenglue=(TextView)chatHeadShowShenglueLayoutPopupWindow.findViewById(R.id.hospiral_name_textView_shenglue);
		doctorNameTextViewShenglue=(TextView)chatHeadShowShenglueLayoutPopupWindow.findViewById(R.id.doctor_name_textView_shenglue);
		toOrderButtonShenglue.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!ValraDexAndroidPreference
						.getLoginingTag(getApplicationContext())) {
					createUserData();
				} else {
					toOrderMethod();
				}
				
			}
		});
		
		replyChatListview.setOnScrollListener(listScrollListener);
		
		// The header request always uses the did of the reply in question, even when the chat
		// itself is loaded from questionDetails below.
		new Thread() {
			public void run() {
				apiParmasChathdintro = new HashMap<String, String>();
				apiParmasChathdintro.put("doctorid",String.valueOf(question.getReplys().get(replyPosition).getDid()));
				String getChathdintroJson = HttpUtils.doPost(
						ReplyChatHistory.this, apiParmasChathdintro,
						DataCenter.getCommonData().getURL_NAMESPACE()
								+ DataCenter.getCommonData().getURL_POST(),
						DataCenter.getCommonData().getREQUEST_CHATHDINTRO());
				chatHeadShow = JsonUtils
						.parseChatHeadShowFromJson(getChathdintroJson);
				// On a null or failed parse nothing is sent, so the header keeps its layout
				// defaults and the description buttons stay inert.
				if (chatHeadShow!=null&&chatHeadShow.isResult()) {
					Message msg = new Message();
					msg.what = 35;
					// Message 35 goes out before the downloads so the text fills in without
					// waiting; both pictures are then fetched one after the other on this thread
					// before 36 is sent.
					handler.sendMessage(msg);
					String imageKeyDoctor = chatHeadShow.getMsg().getDoctor().getPic();
					// URL built from the picture key, a fixed type=150 and
					// DataCenter.GET_IMAGE_VERSION_CODE appended as is.
					String imageUrlDoctor = "http://img.example/client/image.php?key="
							+ imageKeyDoctor
							+ "&type=150"
							+ DataCenter.GET_IMAGE_VERSION_CODE;
					String imageKeyHospital = chatHeadShow.getMsg().getHospital().getPic();
					String imageUrlHospital = "http://img.example/client/image.php?key="
							+ imageKeyHospital
							+ "&type=150"
							+ DataCenter.GET_IMAGE_VERSION_CODE;
					imageBitmapDoctor = HttpUtils.getHttpBitmap(imageUrlDoctor);
					imageBitmapHospital = HttpUtils

							.getHttpBitmap(imageUrlHospital);
					Message msgImage = new Message();
					msgImage.what = 36;
					handler.sendMessage(msgImage);
				}
			}
			
		}.start();
		
		// When the transfer flag is set, the reply id, doctor name and doctor id come from the
		// first entry of questionDetails at the same index; otherwise from question. The user id
		// comes from question in both cases.
		if (DataCenter.getTransferData().isQuestionDetailsToReplyChatHistory()) {
			questionDetails = (QuestionDetails) intent.getExtras().get(
					"questionDetails");
			initTitle("与"+questionDetails.getMsg().get(0).getReplys().get(replyPosition).getDname()+"对话");
			getInitChatTask = new GetInitChatTask(String.valueOf(questionDetails.getMsg()
					.get(0).getReplys().get(replyPosition).getId()), String.valueOf(question.getUserid()), String.valueOf(questionDetails
					.getMsg().get(0).getReplys().get(replyPosition).getDoctorid()));
			getInitChatTask.execute();
			// The flag is cleared once used, so a later opening without questionDetails takes the
			// question branch.
			DataCenter.getTransferData().setQuestionDetailsToReplyChatHistory(false);
		} else {
			initTitle("与"+question.getReplys().get(replyPosition).getDname()+"对话");
			getInitChatTask = new GetInitChatTask(String.valueOf(question.getReplys()
					.get(replyPosition).getId()), String.valueOf(question.getUserid()), String.valueOf(question
					.getReplys().get(replyPosition).getDid()));
			getInitChatTask.execute();
		}

	}

	public void initTitle(String title) {
		activityTitle.setText(title);
	}

	/**
	 * Loads the chat for one reply: sourceid is the reply id, sent with the asking user and the
	 * doctor, and sourcetype is fixed to "reply".
	 */
	private class GetInitChatTask extends
			AsyncTask<Void, Void, Chat> {
		String sourcetype = "reply";
		String sourceid, userid, doctorid;

		public GetInitChatTask(String sourceid, String userid, String doctorid) {
			super();
			this.sourceid = sourceid;
			this.userid = userid;
			this.doctorid = doctorid;
		}

		@Override
		protected Chat doInBackground(Void... params) {
			// tag is always sent as "1".
			apiParmasInitChat.put("tag", "1");
			apiParmasInitChat.put("sourcetype", sourcetype);
			apiParmasInitChat.put("userid", userid);
			apiParmasInitChat.put("sourceid", sourceid);
			apiParmasInitChat.put("doctorid", doctorid);
			String jsonChat = HttpUtils.doPost(ReplyChatHistory.this,
					apiParmasInitChat,
					DataCenter.getCommonData().getURL_NAMESPACE()
							+ DataCenter.getCommonData().getURL_POST(),
					DataCenter.getCommonData().getREQUEST_INITCHATLIST());
			// Overwrites the activity's chat field from this background thread; onPostExecute
			// reads the field, not the returned value.
			chat = JsonUtils.parseChatFromJson(jsonChat);
			if (chat.getMsg() != null && chat.getMsg().getInfo() != null) {
				// Only when the response carries info is it merged into the history with
				// addChatInfoToHistory and passed through limitChat before returning.
				return CommonUtils.limitChat(CommonUtils.addChatInfoToHistory(chat, false));
			}
			return chat;
		}

		@Override
		protected void onPostExecute(Chat result) {
			// Runs on the main thread: shows the list in place of the progress bar and attaches a
			// ChatAdapter only when the chat has details.
			progressBar.setVisibility(View.GONE);
			replyChatListview.setVisibility(View.VISIBLE);
			if (chat.getMsg() != null) {
				replyChatListview.setAdapter(new ChatAdapter(
						ReplyChatHistory.this, chat, replyChatListview));
			}
			super.onPostExecute(result);
		}

	}
	
	/**
	 * Created as a field initializer, so it runs on the main thread. 35 fills the header text, 36
	 * sets the doctor image in both headers, 7 and 8 report the result of publishing a
	 * question, 80 (anonymous user created) stores the login and goes on to the booking, and 81
	 * (not created) leads to the login.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 35:
				hospiralNameTextViewShenglue.setText(chatHeadShow.getMsg().getHospital().getName());
				doctorNameTextViewShenglue.setText(chatHeadShow.getMsg().getDoctor().getName()+"\t"+chatHeadShow.getMsg().getDoctor().getTitle());
				hospitalName.setText(chatHeadShow.getMsg().getHospital().getName());
				doctorName.setText(chatHeadShow.getMsg().getDoctor().getName()+"\t"+chatHeadShow.getMsg().getDoctor().getTitle());
				doctorDesc.setText(chatHeadShow.getMsg().getDoctor().getContent());
				break;
			case 36:
				doctorImageView.setImageBitmap(imageBitmapDoctor);
				doctorImageViewShenglue.setImageBitmap(imageBitmapDoctor);
				break;
			case 7:
				dialog.cancel();
				ValraDexAndroidPreference.setServiceIndex(getApplicationContext(), 0);
				ValraDexAndroidPreference.setServiceIndexNomail(getApplicationContext(), 0);
				ValraDexAndroidPreference.setFastSearchFlag(getApplicationContext(), true);
				Toast.makeText(getApplicationContext(), "发布咨询成功",Toast.LENGTH_SHORT).show();
				break;
			case 8:		//发布咨询失败
				dialog.cancel();
				Toast.makeText(getApplicationContext(), String.valueOf(newQuestion.getMsg()),Toast.LENGTH_SHORT).show();
				break;
			case 80:	//匿名用户已创建：保存用户id与登录标记，继续预约
				// The response message must hold the new user id as a decimal string, e.g. "1024"
				// stores token 1024; other text makes parseInt throw on the main thread.
				ValraDexAndroidPreference.setUserToken(getApplicationContext(), Integer.parseInt(responseMessage.getMsg()));
				ValraDexAndroidPreference.setLoginingTag(getApplicationContext(), true);
				toOrderMethod();
				break;
			case 81:	//匿名用户创建失败：未登录，跳到登录页面
				// The login tag is still false here, so toOrderMethod opens the login screen.
				toOrderMethod();
				break;
			}
		}

	};

	private GetInitChatTask getInitChatTask;
	private QuestionDetails questionDetails;

	/**
	 * The header sits at position 0, so firstVisibleItem >= 1 means it is out of view and the
	 * condensed popup is shown; back at 0 the popup is dismissed. An empty list changes nothing.
	 */
	private OnScrollListener listScrollListener = new OnScrollListener() {

		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (totalItemCount > 0) {
				if (firstVisibleItem >= 1) {
					pwChatHeadShowShenglueLayout.setAnimationStyle(R.style.mypopwindow_anim_style);
					// Called on every scroll event while the header is away, anchored at the top
					// with a fixed y offset of 155 pixels.
					pwChatHeadShowShenglueLayout.showAtLocation(
							chatHeadShowShenglueLayoutPopupWindow,
							Gravity.TOP, 0, 155);
				} else if (firstVisibleItem < 1) {
					pwChatHeadShowShenglueLayout.dismiss();
				}
			}
		}
	};
	
	/**
	 * Asks the server for an anonymous user on a worker thread and reports 80 or 81 to the
	 * handler; without a network connection nothing happens, so the booking tap has no effect.
	 */
	private void createUserData() {
		// 判断网络是否连接
		if (CommonUtils.isNetworkConnected(getApplicationContext())) {
			new Thread() {
				public void run() {
					// The request sends no parameters.
					Map<String, String> apiParmasCreateUserData = new HashMap<String, String>();
					
					String getCreateUserDataJson = HttpUtils
							.doPost(ReplyChatHistory.this,
									apiParmasCreateUserData,
									DataCenter.getCommonData().getURL_NAMESPACE()
											+ DataCenter.getCommonData()
													.getURL_POST(),
									DataCenter.getCommonData()
											.getREQUEST_CREATE_USER_DATA());
					IWLog.i(TAG, "getCreateUserDataJson="
							+ getCreateUserDataJson);
					responseMessage = JsonUtils.parseResponseMessageFromJson(getCreateUserDataJson);
					if (responseMessage != null && responseMessage.isResult()) {
						Message msg = new Message();
						msg.what = 80;	//获取成功
						handler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 81;	//获取失败
						handler.sendMessage(msg);
					}
				}
			}.start();
		}
	}
	
	/**
	 * When logged in, wraps the doctor info of the loaded chat in a Doctor marked successful, sets
	 * the transfer flag and opens OrderNowActivity with it; otherwise opens LoginActivity.
	 */
	private void toOrderMethod(){
		if (ValraDexAndroidPreference.getLoginingTag(this)) {
			DataCenter.getTransferData().setOtherChatToOrderNow(true);
			DoctorInfo doctorInfo=chat.getMsg().getDoctorinfo();
			Doctor doctor=new Doctor();
			doctor.setMsg(doctorInfo);
			doctor.setResult(true);
			Intent intent = new Intent(ReplyChatHistory.this, OrderNowActivity.class);
			intent.putExtra("doctor", doctor);
			startActivity(intent);
		} else if (!ValraDexAndroidPreference.getLoginingTag(this)) { // 用户未登录
			Intent intent = new Intent(ReplyChatHistory.this, LoginActivity.class); // 跳到登录页面
			startActivity(intent); 
		}
	}

	/**
	 * Only the new question button is handled here; it opens SendMyQuestionActivity with the child
	 * type selection index from the transfer data.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_send_new_question_button:
			Intent intent = new Intent(ReplyChatHistory.this, SendMyQuestionActivity.class);	//跳到新的发布页面
			intent.putExtra("typeChildSelIndex",
					DataCenter.getTransferData().getTypeChildSelIndex());
			startActivity(intent);
			break;
		default:
			break;
		}
		
	}

	/**
	 * cancel(false) does not interrupt a request already running, but onPostExecute is then
	 * skipped; the popup is dismissed so it does not stay attached to the destroyed activity's
	 * window.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		getInitChatTask.cancel(false);
		pwChatHeadShowShenglueLayout.dismiss();
	}
	
}
