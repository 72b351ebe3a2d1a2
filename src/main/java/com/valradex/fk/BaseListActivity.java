/*
 * Shared base for list pages. Subclasses call initListView after setContentView, then call either
 * showNoMsg or load. load runs GetListTask, which posts the request, logs the reply and calls the
 * subclass parse off the main thread. onPostExecute then runs on the main thread and either hides
 * the progress bar and calls showList, or shows the no-content text. onDestroy cancels the last
 * task that was started.
 */
package com.valradex.fk;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valradex.all.data.DataCenter;
import com.valradex.all.model.BaseResult;
import com.valradex.all.utils.http.HttpUtils;
import com.valradex.all.utils.log.IWLog;

import java.util.List;
import java.util.Map;

/**
 * 列表页的公共部分：返回按钮（从个人中心打开时，即extra "fromMainInfo"，一定显示）、进度条、
 * 无内容提示，以及在后台请求列表并显示。
 */
public abstract class BaseListActivity<T> extends BaseActivity {

	protected ListView listView;
	private ProgressBar progressBar;
	private TextView noMsgTextView;
	private GetListTask getListTask;

	/** 找到列表页的公共控件 */
	protected void initListView(int listViewId) {
		Button backButton = (Button) findViewById(R.id.activity_return);
		// The back button is only switched to visible here; otherwise it keeps whatever visibility
		// the layout gives it.
		if (getIntent().getBooleanExtra("fromMainInfo", false)) {
			backButton.setVisibility(View.VISIBLE);
		}
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		progressBar = (ProgressBar) findViewById(R.id.progress_pb);
		listView = (ListView) findViewById(listViewId);
		noMsgTextView = (TextView) findViewById(R.id.no_msg_textView);
	}

	/** 没有可请求的内容 */
	protected void showNoMsg() {
		progressBar.setVisibility(View.GONE);
		noMsgTextView.setVisibility(View.VISIBLE);
	}

	/** 在后台发送请求，得到列表后显示 */
	protected void load(String request, Map<String, String> params) {
		// Each call replaces getListTask, so only the most recent task is cancelled in onDestroy.
		getListTask = new GetListTask(request, params);
		getListTask.execute();
	}

	/** 解析应答 */
	protected abstract BaseResult<List<T>> parse(String json);

	/** 显示非空的列表 */
	protected abstract void showList(List<T> list);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (getListTask != null) {
			// cancel(false) does not interrupt the HTTP call, but AsyncTask skips onPostExecute
			// for a cancelled task, so the views of the destroyed page are not touched.
			getListTask.cancel(false);
		}
	}

	private class GetListTask extends AsyncTask<Void, Void, BaseResult<List<T>>> {
		private final String request;
		private final Map<String, String> params;

		GetListTask(String request, Map<String, String> params) {
			this.request = request;
			this.params = params;
		}

		@Override
		protected BaseResult<List<T>> doInBackground(Void... voids) {
			// Posts to the namespace URL joined with the post path, with request naming the
			// action.
			String json = HttpUtils.doPost(BaseListActivity.this, params,
					DataCenter.getCommonData().getURL_NAMESPACE() + DataCenter.getCommonData().getURL_POST(), request);
			IWLog.i(BaseListActivity.this.getClass().getSimpleName(), json);
			// parse runs on the background thread, so subclass implementations must not touch
			// views.
			return parse(json);
		}

		@Override
		protected void onPostExecute(BaseResult<List<T>> result) {
			// A null list and an empty list both show the no-content text.
			if (result.getMsg() == null || result.getMsg().isEmpty()) {
				showNoMsg();
			} else {
				progressBar.setVisibility(View.GONE);
				showList(result.getMsg());
			}
		}
	}
}
