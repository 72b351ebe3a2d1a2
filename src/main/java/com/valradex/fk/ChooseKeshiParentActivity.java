/*
 * Presents a grid of department buttons. Each one opens SendMyQuestionActivity after storing that
 * button's department type id in the shared transfer data from DataCenter. The id travels through
 * that shared state, while the intent carries only typeChildSelIndex. Every button, the back
 * button included, goes through the single onClick, which switches on the view id. Adding a
 * department means declaring a button, binding it in initView, registering this class as its
 * listener and adding a case that sets the id before startActivity.
 */
package com.valradex.fk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valradex.all.data.DataCenter;

public class ChooseKeshiParentActivity extends BaseActivity implements View.OnClickListener {

	private Button backButton;
	private TextView titleTextView;

	/**
	 * One button per department; each is bound in initView and handled by a case in onClick.
	 */
	private Button kouqiangkeBtn;// 口腔科
	private Button yankeBtn;// 眼科
	private Button yechouBtn;

	private Button fukeBtn;// 妇科
	private Button chankeBtn;// 产科
	private Button xiongbuBtn;
	private Button pifukeBtn;// 皮肤科
	private Button nankeBtn;// 男科
	private Button qianliexianBtn;// 前列腺科
	private Button gangchangBtn;// 肛肠科
	private Button buyunbuyuBtn;
	private Button wuguanBtn;
	private Button mianbulunkuoBtn;
	private Button weizhengxingBtn;
	private Button jianfeisuxingBtn;
	private Button simiBtn;

	/**
	 * Never reassigned in this class, so every launched screen receives 0 for this extra.
	 */
	private int typeChildSelIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_keshi_parent);
		initView();
	}

	private void initView() {
		this.backButton = (Button) findViewById(R.id.activity_return);
		// The back button shares the same listener; onClick finishes the activity for its id.
		backButton.setOnClickListener(this);

		titleTextView = (TextView) findViewById(R.id.activity_title);
		titleTextView.setText(R.string.choose_parent_keshi);

		// Each lookup must match an id in choose_keshi_parent; a missing view returns null and the
		// setOnClickListener call below would then throw a NullPointerException.
		this.nankeBtn = (Button) findViewById(R.id.btn_nk);// 男科
		this.qianliexianBtn = (Button) findViewById(R.id.btn_qlxk);// 前列腺科
		this.gangchangBtn = (Button) findViewById(R.id.btn_gc);
		this.fukeBtn = (Button) findViewById(R.id.btn_fk);
		this.chankeBtn = (Button) findViewById(R.id.btn_ck);
		this.xiongbuBtn = (Button) findViewById(R.id.btn_xb);
		this.pifukeBtn = (Button) findViewById(R.id.btn_pfk);
		this.kouqiangkeBtn = (Button) findViewById(R.id.btn_kqk);
		this.yankeBtn = (Button) findViewById(R.id.btn_yk);
		this.yechouBtn = (Button) findViewById(R.id.btn_yechou);
		this.buyunbuyuBtn = (Button) findViewById(R.id.btn_byby);
		this.wuguanBtn = (Button) findViewById(R.id.btn_wg);
		this.mianbulunkuoBtn = (Button) findViewById(R.id.btn_mblk);
		this.weizhengxingBtn = (Button) findViewById(R.id.btn_wzx);
		this.jianfeisuxingBtn = (Button) findViewById(R.id.btn_jfsx);
		this.simiBtn = (Button) findViewById(R.id.btn_sm);
		

		// Registering this activity as the listener is what routes a tap into onClick; a button
		// left out here does nothing when tapped.
		nankeBtn.setOnClickListener(this);
		qianliexianBtn.setOnClickListener(this);
		gangchangBtn.setOnClickListener(this);
		fukeBtn.setOnClickListener(this);
		chankeBtn.setOnClickListener(this);
		xiongbuBtn.setOnClickListener(this);
		pifukeBtn.setOnClickListener(this);
		kouqiangkeBtn.setOnClickListener(this);
		yankeBtn.setOnClickListener(this);
		yechouBtn.setOnClickListener(this);
		buyunbuyuBtn.setOnClickListener(this);
		wuguanBtn.setOnClickListener(this);
		mianbulunkuoBtn.setOnClickListener(this);
		weizhengxingBtn.setOnClickListener(this);
		jianfeisuxingBtn.setOnClickListener(this);
		simiBtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View arg0) {
		// Every department case follows the same order: build the intent, add the index extra, set
		// the department type in DataCenter, then start the activity. The id is written before
		// startActivity, so the shared value is already in place when the new screen is created.
		switch (arg0.getId()) {
		case R.id.btn_nk:

			// This activity is not finished here, so pressing back on the question screen returns
			// to this grid.
			Intent nanKeActivity = new Intent(this,SendMyQuestionActivity.class);
			nanKeActivity.putExtra("typeChildSelIndex", typeChildSelIndex);
			// The shared value is overwritten on each tap, so the last button pressed decides the
			// department.
			DataCenter.getTransferData().setDEPARTMENT_TYPE(17); // 设置科室ID初始值
			startActivity(nanKeActivity);
			
			break;
		case R.id.btn_qlxk:

			Intent qianLieXianActivity = new Intent(this,SendMyQuestionActivity.class);
			qianLieXianActivity.putExtra("typeChildSelIndex", typeChildSelIndex);
			DataCenter.getTransferData().setDEPARTMENT_TYPE(19); // 设置科室ID初始值
			startActivity(qianLieXianActivity);
			
			break;
		case R.id.btn_gc:
			Intent ganChangKeActivity = new Intent(this,SendMyQuestionActivity.class);
			ganChangKeActivity.putExtra("typeChildSelIndex", typeChildSelIndex);
			DataCenter.getTransferData().setDEPARTMENT_TYPE(18); // 设置科室ID初始值
			startActivity(ganChangKeActivity);
			
			break;
		case R.id.btn_fk:
			
			Intent fuKeActivity=new Intent(this,SendMyQuestionActivity.class);
			fuKeActivity.putExtra("typeChildSelIndex", typeChildSelIndex);
			DataCenter.getTransferData().setDEPARTMENT_TYPE(11); // 设置科室ID初始值
			startActivity(fuKeActivity);
			break;
		case R.id.btn_ck:
			
			Intent chanKeActivity=new Intent(this,SendMyQuestionActivity.class);
			chanKeActivity.putExtra("typeChildSelIndex", typeChildSelIndex);
			DataCenter.getTransferData().setDEPARTMENT_TYPE(12); // 设置科室ID初始值
			startActivity(chanKeActivity);
			
			break;
		case R.id.btn_xb:
			
			Intent xiongBuActivity=new Intent(this,SendMyQuestionActivity.class);
			xiongBuActivity.putExtra("typeChildSelIndex", typeChildSelIndex);
			// The ids do not form one sequence; small and six-digit values sit side by side, so
			// each literal has to be copied exactly and not derived from a neighbouring case.
			DataCenter.getTransferData().setDEPARTMENT_TYPE(100004); // 设置科室ID初始值
			startActivity(xiongBuActivity);
			
			break;
		case R.id.btn_pfk:
			Intent  pifuKeActivity=new Intent(this,SendMyQuestionActivity.class);
			pifuKeActivity.putExtra("typeChildSelIndex", typeChildSelIndex);
			DataCenter.getTransferData().setDEPARTMENT_TYPE(13); // 设置科室ID初始值
			startActivity(pifuKeActivity);
			break;
		case R.id.btn_kqk:
			
			Intent kouQiangKeActivity=new Intent(this,SendMyQuestionActivity.class);
			kouQiangKeActivity.putExtra("typeChildSelIndex", typeChildSelIndex);
			DataCenter.getTransferData().setDEPARTMENT_TYPE(16); // 设置科室ID初始值
			startActivity(kouQiangKeActivity);
			
			break;
		case R.id.btn_yk:
			Intent yanKeActivity=new Intent(this,SendMyQuestionActivity.class);
			yanKeActivity.putExtra("typeChildSelIndex", typeChildSelIndex);
			DataCenter.getTransferData().setDEPARTMENT_TYPE(14); // 设置科室ID初始值
			startActivity(yanKeActivity);
			
			break;
		case R.id.btn_yechou:
			Intent yechouActivity=new Intent(this,SendMyQuestionActivity.class);
			yechouActivity.putExtra("typeChildSelIndex", typeChildSelIndex);
			DataCenter.getTransferData().setDEPARTMENT_TYPE(1347); // 设置科室ID初始值
			startActivity(yechouActivity);
			
			break;
		case R.id.btn_byby:
			
			Intent buyunbuyuActivity=new Intent(this,SendMyQuestionActivity.class);
			buyunbuyuActivity.putExtra("typeChildSelIndex", typeChildSelIndex);
			DataCenter.getTransferData().setDEPARTMENT_TYPE(100007); // 设置科室ID初始值
			startActivity(buyunbuyuActivity);
			
			break;
		case R.id.btn_wg:
			
			Intent wuGuanActivity=new Intent(this,SendMyQuestionActivity.class);
			wuGuanActivity.putExtra("typeChildSelIndex", typeChildSelIndex);
			DataCenter.getTransferData().setDEPARTMENT_TYPE(100001); // 设置科室ID初始值
			startActivity(wuGuanActivity);
			
			break;
		case R.id.btn_mblk:
			
			Intent mianBuLunKuoActivity=new Intent(this,SendMyQuestionActivity.class);
			mianBuLunKuoActivity.putExtra("typeChildSelIndex", typeChildSelIndex);
			DataCenter.getTransferData().setDEPARTMENT_TYPE(100003); // 设置科室ID初始值
			startActivity(mianBuLunKuoActivity);
			
			break;
		case R.id.btn_wzx:
			
			Intent weiZhengXingActivity=new Intent(this,SendMyQuestionActivity.class);
			weiZhengXingActivity.putExtra("typeChildSelIndex", typeChildSelIndex);
			DataCenter.getTransferData().setDEPARTMENT_TYPE(100002); // 设置科室ID初始值
			startActivity(weiZhengXingActivity);
			
			break;
		case R.id.btn_jfsx:
			
			Intent jianFeiSuXingActivity=new Intent(this,SendMyQuestionActivity.class);
			jianFeiSuXingActivity.putExtra("typeChildSelIndex", typeChildSelIndex);
			DataCenter.getTransferData().setDEPARTMENT_TYPE(100005); // 设置科室ID初始值
			startActivity(jianFeiSuXingActivity);
			
			break;
		case R.id.btn_sm:
			
			Intent siMiActivity=new Intent(this,SendMyQuestionActivity.class);
			siMiActivity.putExtra("typeChildSelIndex", typeChildSelIndex);
			DataCenter.getTransferData().setDEPARTMENT_TYPE(100006); // 设置科室ID初始值
			startActivity(siMiActivity);
			break;
		// Back simply finishes; no department type is set on this path, so the shared value keeps
		// whatever an earlier tap left.
		case R.id.activity_return:
			finish();
			break;
		}

	}
}
