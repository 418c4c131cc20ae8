/*
 * Caches the five views of one RecommendAdapter row so recycled rows skip findViewById.
 */
package com.velrito.jsq.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class RecommendViewHolder
{
  ImageView appIcon;
  Button downloadButton;
  TextView descText;
  TextView nameText;
  ImageView startIcon;
  
  RecommendViewHolder() {}
}
