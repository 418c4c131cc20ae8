package com.velrito.jsq.activity;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class LayoutHeightListener5 implements ViewTreeObserver.OnGlobalLayoutListener {
    private final JiyibiV2TravelActivity activity;

    LayoutHeightListener5(JiyibiV2TravelActivity jiyibiV2FlowActivity) {
        activity = jiyibiV2FlowActivity;
    }

    @Override
    public void onGlobalLayout() {
        ViewGroup.LayoutParams para = activity.valueCoverView.getLayoutParams();
        // Setting an unchanged height would ask for another layout pass, forever.
        if (para.height == activity.transferWayPickerView.getHeight() / 5) {
            return;
        }
        // The cover is one fifth of the picker height, so a 500 px picker gives a 100 px cover.
        para.height = activity.transferWayPickerView.getHeight()/5;
        activity.valueCoverView.setLayoutParams(para);
    }
}
