/*
 * Writes the picker's selected date into timeText, returns that text as the "date" extra with
 * requestType as the result code, and finishes the activity held in DatePickActivity.instance.
 */
package com.velrito.jsq.activity;

import android.content.Intent;
import android.view.View;

class DatePickConfirmListener implements View.OnClickListener {

    final DatePickActivity activity;

    DatePickConfirmListener(DatePickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.timeText.setText(activity.pickerView.getSelectedDate());
        Intent intent = new Intent();
        intent.putExtra("date", activity.timeText.getText().toString());
        DatePickActivity.instance.setResult(activity.requestType, intent);
        DatePickActivity.instance.finish();
    }
}
