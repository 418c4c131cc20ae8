/*
 * Caches a grid cell's background, icon, name and corner views so ThirdCategoryAdapter can rebind
 * recycled cells without lookups.
 */
package com.velrito.jsq.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ThirdCategoryViewHolder
{
  View background;
  ImageView checkIcon;
  ImageView icon;
  TextView nameText;
  final ThirdCategoryAdapter adapter;

  ThirdCategoryViewHolder(ThirdCategoryAdapter adapter)
  {
    this.adapter = adapter;
  }
}
