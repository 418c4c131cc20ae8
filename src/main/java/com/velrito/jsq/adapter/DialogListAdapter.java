package com.velrito.jsq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrito.account.R;

import java.util.List;

/**
 * Adapter for the text items of a dialog list.
 */
public class DialogListAdapter extends BaseAdapter{
    private Context context;
    /**
     * Null until setItems is called, and getCount reads it, so set items before attaching the
     * adapter. Entries must be CharSequence.
     */
    private List items;

    private LayoutInflater inflater;

    /**
     * Constructs a DialogListAdapter with a context.
     *
     * @param context A Context object.
     */
    public DialogListAdapter(Context context) {
        super();
        this.context=context;

        inflater=(LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     *  Use to set the objects show in the list
     *
     * @param items Data list
     */
    public void setItems(List items) {
        // Does not refresh the list. Call notifyDataSetChanged after replacing items on an
        // attached adapter.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DialogItemViewHolder holder;
        if (view==null) {
            // The item is inflated without a parent, so layout params on the item's root are not
            // applied.
            view = inflater.inflate(R.layout.dialog_list_item, null);
            holder=new DialogItemViewHolder(this);
            holder.titleView=((TextView) view.findViewById(R.id.title));
            view.setTag(holder);
        }else{
            holder=(DialogItemViewHolder)view.getTag();
        }
        holder.titleView.setText((CharSequence) items.get(i));
        return view;
    }


}
