/*
 * Builds a centered, untitled dialog that shows the stored security question and checks a typed
 * answer against the stored one. The constructor inflates the layout and wires
 * SubmitAnswerListener. That listener reads answerInput, context and listener from this object,
 * calls the listener's onCorrect on a match and dismisses the dialog. setListener has to be called
 * before the user can submit, because the submit handler calls the listener directly.
 */
package com.velrito.jsq.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velrito.account.R;
import com.velrito.jsq.util.AppPreferences;

public class AnswerQuestionDialog {
	
	//弹窗
	Dialog dialog;
	private TextView questionText;
	EditText answerInput;
	private Button submitButton;

	//上下文
	Context context;
	//数据
	String answer;
	//监听器
	CorrectAnswerListener listener;
	
	//构造方法
	public AnswerQuestionDialog(Context context) {
		this.context = context;
		
		//初始化界面
		initView();
	}
	
	@SuppressLint("InflateParams")
	private void initView() {
		//创建窗口
		dialog = new Dialog(context);
		
		//获取安全问题输入界面
		View view = LayoutInflater.from(context).inflate(R.layout.window_answerquestion, null);
		
		//提问
		questionText = (TextView) view.findViewById(R.id.tv_answerquestion_question);
		// The question is read only once, at construction, so a question saved later is not shown
		// until a new dialog is built.
		String questionStr = AppPreferences.getInstance(context).getQuestion();
		questionText.setText(questionStr);
		//答案输入框
		answerInput = (EditText) view.findViewById(R.id.et_safequestion);
		//提交按钮
		submitButton = (Button) view.findViewById(R.id.bt_submit);
		submitButton.setOnClickListener(new SubmitAnswerListener(this));
		
		//设置窗口位置
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
		layoutParams.gravity = Gravity.CENTER;
		dialog.onWindowAttributesChanged(layoutParams);
		
		//指定窗口属性
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		//填充窗口
		dialog.setContentView(view);
	}
	
	//设置监听器
	public void setListener(CorrectAnswerListener listener) {
		this.listener = listener;
	}
	
	//显示弹窗
	public void show() {
		dialog.show();
	}
}
