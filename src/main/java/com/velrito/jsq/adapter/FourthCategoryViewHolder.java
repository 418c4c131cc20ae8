/*
 * Caches a grid cell's background, icon, name and corner views so FourthCategoryAdapter can rebind
 * recycled cells without lookups.
 */
package com.velrito.jsq.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class FourthCategoryViewHolder
{
  View background;
  ImageView checkIcon;
  ImageView icon;
  TextView nameText;
  final FourthCategoryAdapter adapter;

  FourthCategoryViewHolder(FourthCategoryAdapter adapter)
  {
    this.adapter = adapter;
  }
}
