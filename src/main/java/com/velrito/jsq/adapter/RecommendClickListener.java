/*
 * Handles a recommendation row's button. It logs a MobclickAgent event carrying the entry's note,
 * parses its getExtra string into a Uri and starts a VIEW intent from the adapter's context. The
 * list is read at click time, so position must still be in range then.
 */
package com.velrito.jsq.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.velrito.jsq.model.BillDetail;
import com.umeng.analytics.MobclickAgent;

public class RecommendClickListener
  implements View.OnClickListener
{
  private int position;
  final RecommendAdapter adapter;
  
  public RecommendClickListener(RecommendAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }
  
  public void onClick(View view)
  {
    String appName = ((BillDetail)this.adapter.apps.get(this.position)).getNote();
    MobclickAgent.onEvent(this.adapter.context, "huanliangapp", appName);
    Uri url = Uri.parse(((BillDetail)this.adapter.apps.get(this.position)).getExtra());
    Intent intent = new Intent("android.intent.action.VIEW", url);
    intent.addFlags(268435456);
    this.adapter.context.startActivity(intent);
  }
}
