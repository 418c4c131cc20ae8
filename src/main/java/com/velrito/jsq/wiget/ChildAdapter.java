/*
 * List adapter for the child categories shown in DecorationChildDialog, one row per CategoryItem
 * with a name, an edit icon and a delete icon. Rows are reused through a ViewHolder stored as the
 * view's tag, and the icons are wired to EditClickListener and DeleteItemClickListener, which call
 * back into the owning dialog to rename or delete that row's category.
 */
package com.velrito.jsq.wiget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrito.account.R;
import com.velrito.jsq.adapter.BaseListAdapter;
import com.velrito.jsq.model.CategoryItem;

import java.util.List;

// Referenced classes of package com.velrito.jsq.wiget:
//            DecorationChildDialog

class ChildAdapter extends BaseListAdapter {
    /**
     * Dialog that the row icon listeners call back into.
     */
    final DecorationChildDialog owner;

    public ChildAdapter(DecorationChildDialog owner, List items, Context context) {
        super(items, context);
        this.owner = owner;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;
        // A row is inflated only when no recycled view is passed in; otherwise the holder cached
        // in its tag saves the findViewById lookups.
        if (view == null) {
            holder = new ViewHolder(this);
            view = LayoutInflater.from(context).inflate(R.layout.decoration_children_dialog_list_item, null);
            holder.nameView = (TextView) view.findViewById(R.id.bill_manager_name);
            holder.editView = (ImageView) view.findViewById(R.id.bill_manager_bianji);
            holder.deleteView = (ImageView) view.findViewById(R.id.bill_manager_del);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        CategoryItem item = (CategoryItem) items.get(position);
        holder.nameView.setText(item.getLabel());
        // Only items with sort order 1 get usable icons; INVISIBLE keeps the icons' layout space,
        // and turning clicks off stops taps on the hidden icons.
        if (item.getSortOrder() == 1) {
            holder.editView.setVisibility(View.VISIBLE);
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.editView.setClickable(true);
            holder.deleteView.setClickable(true);
        } else {
            holder.editView.setVisibility(View.INVISIBLE);
            holder.deleteView.setVisibility(View.INVISIBLE);
            holder.editView.setClickable(false);
            holder.deleteView.setClickable(false);
        }
        // Listeners are replaced on every bind because a recycled row still carries the listeners
        // for the item it showed before.
        holder.editView.setOnClickListener(new EditClickListener(this, item));
        holder.deleteView.setOnClickListener(new DeleteItemClickListener(this, item));
        return view;
    }
}
