/*
 * Loads and lists the departments of one hospital. initView reads the hospital id from the
 * launching intent, builds the request parameters and starts GetDeskListTask. The task posts the
 * office-list request off the main thread and parses the reply into the deskList field. Back on
 * the main thread, it hides the progress bar and attaches a DeskAdapter when the parsed list is
 * present. onDestroy cancels the task so its result is not delivered to a closed screen.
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

import com.valradex.all.adapter.DeskAdapter;
import com.valradex.all.data.DataCenter;
import com.valradex.all.model.DeskList;
import com.valradex.all.utils.http.HttpUtils;
import com.valradex.all.utils.http.JsonUtils;
import com.valradex.all.utils.log.IWLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DeskActivity extends BaseActivity {
	public static final String TAG = "DeskActivity";

	private Map<String, String> apiParmasDeskList;

	private Button backButton;
	private TextView activityTitle;
	private ProgressBar progressBar;

	private ListView deskListView;

	private DeskList deskList;

	private GetDeskListTask getDeskListTask;
	private int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.desk);
		initView();
	}

	public void initView() {

		// Starts with an empty list so the field is never null before the first reply arrives.
		deskList = new DeskList();
		deskList.setMsg(new ArrayList<>());

		activityTitle = (TextView) findViewById(R.id.activity_title);
		activityTitle.setText(R.string.desk);
		backButton = (Button) findViewById(R.id.activity_return);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		progressBar = (ProgressBar) findViewById(R.id.progress_pb);
		progressBar.requestLayout();

		deskListView = (ListView) findViewById(R.id.desk_listview);
		deskListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

			}
		});

		Intent intent = getIntent();
		// getInt yields 0 when the key is absent, and that 0 is then sent as the hospital id; if
		// the intent has no extras at all, getExtras() is null and this line throws.
		id = intent.getExtras().getInt("hospitalid");
		apiParmasDeskList = new HashMap<String, String>();
		// This screen always sends type as "0".
		apiParmasDeskList.put("type", "0");
		apiParmasDeskList.put("hospitalid", String.valueOf(id));

		getDeskListTask = new GetDeskListTask();
		getDeskListTask.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// cancel(false) lets a running request finish, but AsyncTask then calls onCancelled
		// instead of onPostExecute, so the views are not touched after destroy.
		getDeskListTask.cancel(false);
	}

	/**
	 * 获取科室列表异步链接类
	 */
	private class GetDeskListTask extends AsyncTask<Void, Void, DeskList> {

		@Override
		protected DeskList doInBackground(Void... params) {
			String jsonDeskList = HttpUtils.doPost(DeskActivity.this,
					apiParmasDeskList, DataCenter.getCommonData()
							.getURL_NAMESPACE()
							+ DataCenter.getCommonData().getURL_POST(),
					DataCenter.getCommonData().getREQUEST_OFFICELIST());
			IWLog.i(TAG, jsonDeskList);
			// The parsed result replaces the empty placeholder list set in initView.
			deskList = JsonUtils.parseDeskListFromJson(jsonDeskList);
			return deskList;
		}

		@Override
		protected void onPostExecute(DeskList deskList) {
			progressBar.setVisibility(View.GONE);
			// A reply whose parsed message list is null leaves the list view empty, but the
			// progress bar is hidden either way.
			if (deskList.getMsg() != null) {
				deskListView.setAdapter(new DeskAdapter(
						getApplicationContext(), deskList, deskListView));
			}

			super.onPostExecute(deskList);
		}
	}

}
