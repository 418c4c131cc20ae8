/*
 * Caches a grid cell's background, icon, name and corner views so SecondCategoryAdapter can rebind
 * recycled cells without lookups.
 */
package com.velrito.jsq.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class SecondCategoryViewHolder
{
  View background;
  ImageView checkIcon;
  ImageView icon;
  TextView nameText;
  final SecondCategoryAdapter adapter;

  SecondCategoryViewHolder(SecondCategoryAdapter adapter)
  {
    this.adapter = adapter;
  }
}
