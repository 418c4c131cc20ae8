/*
 * Holds the views of one child bill row, looked up once at inflation and reused through the view
 * tag.
 */
package com.velrito.jsq.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ChildViewHolder {
    View topDivider;

    TextView typeText;
    TextView typeDetailText;
    TextView numText;
    ImageView iconView;
    ImageView photoView;
    TextView timeText;
    TextView descText;
    View bottomDivider;
    View bottomLine;
    View imageContainer;

}
