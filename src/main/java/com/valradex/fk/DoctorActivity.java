/*
 * Shows the doctors of one hospital as a tappable list. The hospital id comes in as the int extra
 * "hospitalid" and is posted, with type "0", on a background AsyncTask. The parsed DoctorList is
 * bound to the ListView through DoctorAdapter. The doctorList field is shared by the task and the
 * row-click handler: the task replaces it with the parsed list, so a tapped position indexes the
 * same rows the adapter shows and opens DoctorDetailsActivity for that doctor.
 */
package com.valradex.fk;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valradex.all.adapter.DoctorAdapter;
import com.valradex.all.data.DataCenter;
import com.valradex.all.model.DoctorInfo;
import com.valradex.all.model.DoctorList;
import com.valradex.all.utils.http.HttpUtils;
import com.valradex.all.utils.http.JsonUtils;
import com.valradex.all.utils.log.IWLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DoctorActivity extends BaseActivity {
	public static final String TAG = "DoctorActivity";
	
	private TextView activityTitle;
	private Button backButton;
	private ProgressBar progressBar;
	private ListView doctorListView;
	/**
	 * Replaced by the parsed list in doInBackground; the click handler indexes this field, not the
	 * adapter.
	 */
	private DoctorList doctorList;
	/**
	 * Built once in initView and only read by the background task.
	 */
	private Map<String, String> apiParmasDoctorList;
	private GetDoctorListTask getDoctorListTask;
	private int id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor);
		initView();
	}
	public void initView(){
		// An empty message list keeps doctorList and its getMsg() non-null before the task has
		// finished.
		doctorList=new DoctorList();
		doctorList.setMsg(new ArrayList<DoctorInfo>());
		activityTitle=(TextView) findViewById(R.id.activity_title);
		activityTitle.setText(R.string.doctor);
		backButton=(Button) findViewById(R.id.activity_return);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DoctorActivity.this.finish();
			}
		});
		progressBar=(ProgressBar) findViewById(R.id.progress_pb);
		progressBar.requestLayout();
		doctorListView=(ListView) findViewById(R.id.doctor_listview);
		doctorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(DoctorActivity.this,DoctorDetailsActivity.class);
				// The position indexes doctorList, which is the same object handed to the adapter
				// in onPostExecute; DoctorDetailsActivity reads this back as the int extra
				// "doctorid".
				intent.putExtra("doctorid", doctorList.getMsg().get(position).getId());
				startActivity(intent);
			}
		});
		Intent intent=getIntent();
		// The caller must supply extras, since getExtras() returns null without them; getInt gives
		// 0 when "hospitalid" is absent.
		id=intent.getExtras().getInt("hospitalid");
		apiParmasDoctorList=new HashMap<String,String>();
		apiParmasDoctorList.put("type", "0");
		apiParmasDoctorList.put("hospitalid", String.valueOf(id));
		getDoctorListTask=new GetDoctorListTask();
		// Kept in a field so onDestroy can cancel the same task.
		getDoctorListTask.execute();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// cancel(false) lets a running request finish but makes AsyncTask call onCancelled instead
		// of onPostExecute, so the views of a destroyed screen are not touched.
		getDoctorListTask.cancel(false);
	}
	private class GetDoctorListTask extends AsyncTask<Void, Void, DoctorList> {

		@Override
		protected DoctorList doInBackground(Void... params) {
			String doctorListJson=HttpUtils.doPost(DoctorActivity.this, apiParmasDoctorList, DataCenter.getCommonData().getURL_NAMESPACE()+DataCenter.getCommonData().getURL_POST(), DataCenter.getCommonData().getREQUEST_DOCTORLIST());
			IWLog.i(TAG, doctorListJson);
			// Runs off the UI thread and overwrites the shared field as well as returning it.
			doctorList=JsonUtils.parseDoctorListFromJson(doctorListJson);
			return doctorList;
		}

		@Override
		protected void onPostExecute(DoctorList result) {
			progressBar.setVisibility(View.GONE);
			// When msg is null, no adapter is set, so the list stays empty once the progress bar
			// is hidden.
			if(result.getMsg()!=null){
				 doctorListView.setAdapter(new DoctorAdapter(getApplicationContext(), result,doctorListView));
			}
			super.onPostExecute(result);
		}
		
	}
}
