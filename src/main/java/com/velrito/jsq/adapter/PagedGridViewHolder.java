/*
 * Caches a page cell's background, icon and name views so PagedGridAdapter can rebind recycled
 * cells.
 */
package com.velrito.jsq.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class PagedGridViewHolder
{
  View background;
  ImageView icon;
  TextView nameText;
  final PagedGridAdapter adapter;

  PagedGridViewHolder(PagedGridAdapter adapter)
  {
    this.adapter = adapter;
  }
}
