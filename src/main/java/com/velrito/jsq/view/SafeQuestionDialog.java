/*
 * Builds a centered, untitled dialog, created by DialogFactory, where the user picks a security
 * question from a spinner and types an answer. Three helper listeners share this object's
 * package-private fields. QuestionSelectListener writes selectedQuestion. SafeSubmitListener reads
 * answerInput, inputMethodManager and callback, validates both values and calls onSubmit.
 * SafeCancelListener calls onCancel. setCallback must be called before show, since both the submit
 * and cancel paths call the callback directly.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.velrito.account.R;
import com.velrito.jsq.util.ProtectedAppLists;
import com.velrito.jsq.wiget.DialogFactory;

public class SafeQuestionDialog {

	//弹出的窗口
	Dialog dialog;
	//输入管理者
	InputMethodManager inputMethodManager;
	//回调接口
	SafeQuestionCallback callback;
	
	//安全问题
	private Spinner questionSpinner;
	//答案输入框
	EditText answerInput;
	//提交按钮
	private Button submitButton;
	
	/**
	 * Set by QuestionSelectListener when an item is selected; SafeSubmitListener refuses to submit
	 * while it is empty.
	 */
	String selectedQuestion;
	/**
	 * Trimmed text of the answer box, rewritten on each press of submit.
	 */
	String answer;
	
	//上下文
	Context context;

	//构造方法
	public SafeQuestionDialog(Context context) {
		this.context = context;
		
		//初始化界面
		initView();
	}

	@SuppressLint("InflateParams")
	private void initView() {
		//创建弹出窗口
		dialog = DialogFactory.createTranslucentDialog(context);
		//获取输入管理者
		inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		//获取安全问题输入界面
		View view = LayoutInflater.from(context).inflate(R.layout.window_safequestion, null);
		
		//安全问题下拉框
		questionSpinner = (Spinner) view.findViewById(R.id.sp_safequestion);
		//答案输入框
		answerInput = (EditText) view.findViewById(R.id.et_safequestion);
		//提交按钮
		submitButton = (Button) view.findViewById(R.id.bt_submit);

		//获取问题数组
		final String[] questions = ProtectedAppLists.securityQuestions;
		//使用数组适配器填充下拉框
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_dropdown_item, questions);
		questionSpinner.setAdapter(adapter);
		//给下拉框添加选择事件
		questionSpinner
				.setOnItemSelectedListener(new QuestionSelectListener(this, questions));

		//给提交按钮添加事件
		submitButton.setOnClickListener(new SafeSubmitListener(this));

		//设置窗口位置
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
		layoutParams.gravity = Gravity.CENTER;
		dialog.onWindowAttributesChanged(layoutParams);

		//指定窗口属性
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		//设置取消监听
		dialog.setOnCancelListener(new SafeCancelListener(this));
		
		// Touching outside does not close the dialog, but back still cancels it, and that cancel
		// reaches SafeCancelListener.
		dialog.setCanceledOnTouchOutside(false);
		//填充窗口
		dialog.setContentView(view);
	}

	//设置监听者
	public void setCallback(SafeQuestionCallback callback) {
		this.callback = callback;
	}

	//显示弹窗
	public void show() {
		//显示
		dialog.show();
	}
}
