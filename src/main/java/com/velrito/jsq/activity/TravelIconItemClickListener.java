/*
 * Handles a tap in the icon grid popup: the whole ",,"-separated spec goes into
 * selectedCategoryIconText for the confirm handler to parse, its second part names the drawable
 * shown in selectedCategoryIcon, and the popup closes.
 */
package com.velrito.jsq.activity;

import android.view.View;
import android.widget.AdapterView;

import com.velrito.jsq.adapter.IconGridAdapter;

class TravelIconItemClickListener implements AdapterView.OnItemClickListener {
    TravelIconItemClickListener(TravelCategoryClickListener listener, IconGridAdapter adapter) {
        this.outer = listener;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
        outer.activity.selectedCategoryIconText.setText((CharSequence) adapter.getItems().get(arg2));
        // The text view is only hidden, since its text is still read when the dialog is confirmed.
        outer.activity.selectedCategoryIconText.setVisibility(View.INVISIBLE);
        String iconUri = ((String) adapter.getItems().get(arg2)).split(",,")[1];
        // getIdentifier returns 0 when no drawable resource has that name.
        outer.activity.selectedCategoryIcon.setImageResource(outer.activity.getResources().getIdentifier(iconUri, "drawable", outer.activity.getPackageName()));
        outer.activity.selectedCategoryIcon.setVisibility(View.VISIBLE);
        outer.activity.pullDownIconPopup.dismiss();
    }

    final TravelCategoryClickListener outer;
    final IconGridAdapter adapter;
}
