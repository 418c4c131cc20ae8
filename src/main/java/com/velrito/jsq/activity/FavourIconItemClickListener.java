/*
 * Handles a tap in the icon grid popup: the full ",,"-separated spec is stored in
 * selectedCategoryIconText for the confirm handler to parse, its second part names the drawable
 * shown in selectedCategoryIcon, and the popup closes.
 */
package com.velrito.jsq.activity;

import android.view.View;
import android.widget.AdapterView;

import com.velrito.jsq.adapter.IconGridAdapter;

class FavourIconItemClickListener implements AdapterView.OnItemClickListener {
    FavourIconItemClickListener(FavourCategoryClickListener2 listener2, IconGridAdapter adapter) {
        this.outer = listener2;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
        outer.activity.selectedCategoryIconText.setText((CharSequence) adapter.getItems().get(arg2));
        // The text view is hidden rather than cleared, because its text is still read on confirm.
        outer.activity.selectedCategoryIconText.setVisibility(View.INVISIBLE);
        String engName = ((String) adapter.getItems().get(arg2)).split(",,")[1];
        // getIdentifier returns 0 when no drawable has that name.
        outer.activity.selectedCategoryIcon.setImageResource(outer.activity.getResources().getIdentifier(engName, "drawable", outer.activity.getPackageName()));
        outer.activity.selectedCategoryIcon.setVisibility(View.VISIBLE);
        outer.activity.subCategoryPopupWindow.dismiss();
    }

    final FavourCategoryClickListener2 outer;
    final IconGridAdapter adapter;
}
