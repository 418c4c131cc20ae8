/*
 * Receives the name picked in a category child dialog and writes it into the activity's selected
 * name and category text, reaching the activity through the owning click listener.
 */
package com.velrito.jsq.activity;

import com.velrito.jsq.wiget.OnNameSelectedListener;

class CategorySelectListener implements OnNameSelectedListener {
    CategorySelectListener(CategoryItemClickListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void onNameSelected(String name) {
        owner.activity.selectedName = name;
        owner.activity.categoryText.setText(name);
    }

    final CategoryItemClickListener2 owner;
}
