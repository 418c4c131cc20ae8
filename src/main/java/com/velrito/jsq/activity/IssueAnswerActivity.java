/*
 * Shows one question and its answer, chosen by the "RQC" int extra as an index into Const.issues
 * and Const.answers. Without the extra, the default −1 leaves both text views as laid out.
 */
package com.velrito.jsq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velrito.account.R;
import com.velrito.jsq.base.BaseActivity;
import com.velrito.jsq.entity.Const;
import com.umeng.message.PushAgent;

public class IssueAnswerActivity extends BaseActivity implements View.OnClickListener {

	private View topBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(getApplicationContext()).onAppStart();
		setContentView(R.layout.activity_answer_issue);

		topBar = (View) findViewById(R.id.panel_top_bar);
		

		TextView issueText = (TextView) findViewById(R.id.tv_issue);
		TextView answerText = (TextView) findViewById(R.id.tv_answer);
		
		// Any value of 0 or more is used directly as an index, so it must be within the bounds of
		// both arrays.
		int position = this.getIntent().getIntExtra("RQC", -1);
		if(position > -1){
			issueText.setText(Const.issues[position]);
			answerText.setText(Const.answers[position]);
		}

	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListener() {

		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		}
	}

}
