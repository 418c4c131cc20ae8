/*
 * Holds the background, icon, name and mark views that CategoryGridAdapter.getView looks up once
 * per inflated cell and reuses through the view's tag.
 */
package com.velrito.jsq.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A holder for the views of grid_item_sub_category.xml.
 *
 * item视图中背景，图标，名称，对勾的视图
 */
class CategoryGridViewHolder{
    View background;
    ImageView iconView;
    TextView nameView;
    ImageView checkView;
    final CategoryGridAdapter adapter;

    CategoryGridViewHolder(CategoryGridAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
