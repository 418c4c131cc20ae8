/*
 * Shows BillDetail entries as rows with an icon, a name, a description, a star image and a button.
 * The string from getAmount goes to an ImageLoader2 for the icon, getNote fills the name and
 * getTag fills the description. Each bind attaches a RecommendClickListener holding the row
 * position, and that listener reads the same list on click. A null list counts as zero rows.
 */
package com.velrito.jsq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrito.account.R;
import com.velrito.jsq.model.BillDetail;
import com.velrito.jsq.util.ImageCache;

import java.util.List;

public class RecommendAdapter
  extends BaseAdapter
{
  /**
   * The field is static, so one ImageCache is shared by every RecommendAdapter in the process.
   */
  public static ImageCache sharedHelper = new ImageCache();
  Context context;
  com.velrito.jsq.util.ImageLoader2 imageLoader;
  List apps;
  
  public RecommendAdapter(Context context, List apps)
  {
    this.context = context;
    this.apps = apps;
    this.imageLoader = new com.velrito.jsq.util.ImageLoader2(context);
  }
  
  public int getCount()
  {
    return apps == null ? 0 : apps.size();
  }
  
  public Object getItem(int position)
  {
    return apps == null ? Integer.valueOf(0) : apps.get(position);
  }
  
  public long getItemId(int position)
  {
    return apps == null ? 0L : position;
  }
  
  public View getView(int position, View convertView, ViewGroup parent)
  {
	  // The entry is read before convertView is checked, so apps must be non-null here.
	  BillDetail app = (BillDetail) apps.get(position);
    RecommendViewHolder holder;
    View view;
    
    // A new row is inflated against parent without being attached, and its five views are cached
    // in a RecommendViewHolder tag. Recycled rows reuse that holder.
    if (convertView == null)
    {
      holder = new RecommendViewHolder();
      view = LayoutInflater.from(context).inflate(R.layout.tuijian_item, parent, false);
      holder.appIcon = ((ImageView)view.findViewById(R.id.appimage));
      holder.descText = ((TextView)view.findViewById(R.id.appjieshao));
      holder.nameText = ((TextView)view.findViewById(R.id.appname));
      view.setTag(holder);
      holder.startIcon = ((ImageView)view.findViewById(R.id.appstart));
      view.setTag(holder);
      holder.downloadButton = ((Button)view.findViewById(R.id.appdown));
      view.setTag(holder);
      
      
    }else{
    	holder = (RecommendViewHolder)convertView.getTag();
        view = convertView;
    }
    
      // The listener is replaced on every bind, because a recycled row's button would otherwise
      // still point at the position it showed before.
      holder.downloadButton.setOnClickListener(new RecommendClickListener(this,position));
      
    	// Skips the loader on a null or empty URL and clears the recycled icon instead.
    	if (app.getAmount() != null && !app.getAmount().equals("")) {
    	      this.imageLoader.displayImage(((BillDetail)apps.get(position)).getAmount(), holder.appIcon);
    	    } else {
    	      holder.appIcon.setImageDrawable(null);
    	    }
    	holder.nameText.setText(((BillDetail)apps.get(position)).getNote());
        holder.descText.setText(((BillDetail)apps.get(position)).getTag());
      if(position/2 ==0){
        
        holder.startIcon.setImageResource(R.drawable.star3);
      }else{
        
      holder.startIcon.setImageResource(R.drawable.star3);
      }
  
    return view;
  }

}
