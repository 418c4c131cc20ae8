/*
 * Copies the spinner's chosen question into SafeQuestionDialog.selectedQuestion, which
 * SafeSubmitListener checks before submitting.
 */
package com.velrito.jsq.view;

import android.view.View;
import android.widget.AdapterView;

class QuestionSelectListener implements AdapterView.OnItemSelectedListener {
	
	final SafeQuestionDialog owner;
	final String[] questions;

	QuestionSelectListener(
			SafeQuestionDialog owner, String[] questions) {
		this.owner = owner;
		this.questions = questions;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes the array backing the spinner's adapter, so both must be the same
		// array.
		owner.selectedQuestion = questions[position];
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// nothing
	}

}
