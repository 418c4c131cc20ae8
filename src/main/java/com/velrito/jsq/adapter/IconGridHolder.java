/*
 * Keeps one grid cell's icon view and the IconGridAdapter given at creation.
 */
package com.velrito.jsq.adapter;

import android.widget.ImageView;

class IconGridHolder {
	final IconGridAdapter adapter;
	IconGridHolder(IconGridAdapter a) {adapter = a;}
	
	ImageView iconView;
}
