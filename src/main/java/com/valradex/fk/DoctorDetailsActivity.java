/*
 * Shows one doctor's profile, identified by the int extra "doctorid". GetDoctorTask posts that id,
 * parses the reply into a Doctor and, when the reply carries doctor info, also downloads the
 * doctor's picture as a Bitmap. onPostExecute then fills the text views and image through
 * initDoctorDetails. The fields doctor and bm are written on the background thread and read on the
 * UI thread only after the task returns. A pre-draw listener pins the description width to the
 * stored screen width minus 30.
 */
package com.valradex.fk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valradex.all.data.DataCenter;
import com.valradex.all.model.Doctor;
import com.valradex.all.model.DoctorInfo;
import com.valradex.all.utils.http.HttpUtils;
import com.valradex.all.utils.http.JsonUtils;
import com.valradex.all.utils.log.IWLog;

import java.util.HashMap;
import java.util.Map;

public class DoctorDetailsActivity extends BaseActivity {
	public static final String TAG = "DoctorDetailsActivity";
	
	private TextView activityTitle;
	private Button backButton;
	private ProgressBar progressBar;
	/**
	 * Starts with an empty DoctorInfo and is replaced by the parsed reply; initDoctorDetails reads
	 * this field rather than the task result.
	 */
	private Doctor doctor;
	private Map<String, String> apiParmasDoctor;
	private GetDoctorTask getDoctorTask;
	private TextView doctorTitle;
	private TextView doctorName;
	private TextView doctorOname;
	private TextView doctorHname;
	private TextView doctorDesc;
	private Button orderNowButton;
	private Button chatNowButton;
	/**
	 * Set only when the reply has doctor info; otherwise it stays null.
	 */
	private Bitmap bm;
	private ImageView doctorIcon;
	private RelativeLayout doctorDescLayout;
	private int did;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_details);
		initView();
	}
	public void initView(){
		doctor=new Doctor();
		doctor.setMsg(new DoctorInfo());
		activityTitle=(TextView) findViewById(R.id.activity_title);
		initTitle();
		backButton=(Button) findViewById(R.id.activity_return);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DoctorDetailsActivity.this.finish();
			}
		});
		apiParmasDoctor=new HashMap<String,String>();
		progressBar=(ProgressBar) findViewById(R.id.progress_pb);
		progressBar.requestLayout();
		doctorIcon=(ImageView) findViewById(R.id.doctor_icon);
		doctorTitle=(TextView) findViewById(R.id.doctor_title);
		doctorName=(TextView) findViewById(R.id.doctor_name);
		doctorOname=(TextView) findViewById(R.id.doctor_oname);
		doctorHname=(TextView) findViewById(R.id.doctor_hname);
		doctorDesc=(TextView) findViewById(R.id.doctor_desc);
	
		doctorDescLayout=(RelativeLayout) findViewById(R.id.doctor_desc_layout);
		// onPreDraw fires before every draw, not just the first, so the width is reapplied each
		// frame; returning true lets the draw proceed. For example, a stored width of 720 gives a
		// description 690 pixels wide.
		doctorDescLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            
            @Override
            public boolean onPreDraw() {
            	IWLog.i(TAG, String.valueOf(DataCenter.getCommonData().getWidth()-30));
                doctorDesc.setWidth(DataCenter.getCommonData().getWidth()-30);
                return true;
            }
        });
		
		Intent intent=getIntent();
		// Needs extras on the intent; getInt yields 0 if "doctorid" is missing.
		did=intent.getExtras().getInt("doctorid");
		// The id travels as a String because the request parameter map holds only strings.
		getDoctorTask=new GetDoctorTask(String.valueOf(did));
		getDoctorTask.execute();
	}
	public void initTitle(){
		activityTitle.setText(R.string.doctor_details);
	}
	private class GetDoctorTask extends AsyncTask<Void, Void, Doctor> {
		String did;
		public GetDoctorTask(String did){
			this.did=did;
		}
		@Override
		protected Doctor doInBackground(Void... params) {
			// The map is created empty in initView and the id is added here, just before the
			// request.
			apiParmasDoctor.put("doctorid", did);
			String doctorJson=HttpUtils.doPost(DoctorDetailsActivity.this, apiParmasDoctor, DataCenter.getCommonData().getURL_NAMESPACE()+DataCenter.getCommonData().getURL_POST(), DataCenter.getCommonData().getREQUEST_DOCTORINFO());
			IWLog.i(TAG, doctorJson);
			doctor=JsonUtils.parseDoctorFromJson(doctorJson);
			if(doctor.getMsg()!=null){
				// The picture is fetched only for a reply with doctor info; its pic value becomes
				// the key in the image query string.
				String key=doctor.getMsg().getPic();
				String url="http://valradex.example/client/image.php?key="+key+"&type=l"+DataCenter.GET_IMAGE_VERSION_CODE;
				bm=HttpUtils.getHttpBitmap(url);
			}
			return doctor;
		}

		@Override
		protected void onPostExecute(Doctor result) {
			progressBar.setVisibility(View.GONE);
			// Guarding on msg means initDoctorDetails never dereferences a null DoctorInfo.
			if(result.getMsg()!=null){
				initDoctorDetails();
			}
			super.onPostExecute(result);
		}
		
	}
	/**
	 * Must run on the UI thread after the task has set both doctor and bm.
	 */
	public void initDoctorDetails(){
		doctorTitle.setText(doctor.getMsg().getTitle());
		doctorName.setText(doctor.getMsg().getName());
		doctorOname.setText(doctor.getMsg().getOname());
		doctorHname.setText(doctor.getMsg().getHname());
		doctorDesc.setText(doctor.getMsg().getIntro());
		doctorIcon.setImageBitmap(bm);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Same cancel(false) rule as the list screen: a finished request then skips onPostExecute.
		getDoctorTask.cancel(false);
	}
}
