/*
 * Draws a grid of BusinessCategory cells, each with an icon, a name and a corner mark chosen by
 * mode. As an OnSelectListener it supports drag reordering: onSelect records the dragged index and
 * redraws so that cell is hidden, and onAction moves an item inside the list. The list is kept by
 * reference and reordered in place, so the caller sees the new order. setItems, setMode and
 * setTitle do not redraw; the caller must call notifyDataSetChanged.
 */
package com.velrito.jsq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrito.account.R;
import com.velrito.jsq.model.BusinessCategory;

import java.util.Collections;
import java.util.List;

/**
 * Grid adapter for categories; the mode decides which mark each item shows.
 */
public class CategoryGridAdapter extends BaseAdapter implements OnSelectListener {
    /**
     * -1 means no cell is being dragged, and getView hides the cell at this index.
     */
    private int dragPosition=-1;
    private Context context;

    private List items; // list<BusinessCategory>

    private int mode;   // 0:无标记 1:选中标记 2:无标记，title为"常用"时抖动 3:无标记 4:删除标记 5:编辑标记
    private String title; // when mode = 2;
    private LayoutInflater inflater;

    public CategoryGridAdapter(Context context, List items, int mode, String title) {
        super();
        this.context=context;
        this.items=items;
        this.mode = mode;
        this.title = title;

        // The inflater is fetched once here and reused for every new cell.
        this.inflater=(LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Sets the title of the current category page.
     *
     * @param title With mode 2 and the title "常用", the items shake.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Used to change the mode.
     *
     * @param mode One of the values 0 to 5
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Refresh items
     *
     * @param items New items be used
     */
    public void setItems(List items) {
        this.items = items;
    }

    public List getItems() {
        return this.items;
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
        // The id is the position, so ids change when onAction reorders the list.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CategoryGridViewHolder holder;
        // A new cell inflates the layout and caches its views; a recycled cell reuses the holder
        // stored as its tag.
        if(view==null)
        {
            view = inflater.inflate(R.layout.grid_item_sub_category, null);
            holder=new CategoryGridViewHolder(this);
            holder.background = view.findViewById(R.id.ll_info_bg);
            holder.iconView = (ImageView) view.findViewById(R.id.iv_item_icon);
            holder.nameView = (TextView) view.findViewById(R.id.tv_item_name);
            holder.checkView = (ImageView) view.findViewById(R.id.iv_check);
            view.setTag(holder);
        }else{
            holder=(CategoryGridViewHolder)view.getTag();
        }
        BusinessCategory businessCategory = (BusinessCategory) items.get(i);
        // A null entry skips the binding, so a recycled cell keeps the previous category's name,
        // icon and mark.
        if(businessCategory!=null)
        {
            holder.nameView.setText(businessCategory.getName());
            holder.background.setBackgroundResource(R.drawable.theme_normal_bg_category_icon);
            holder.iconView.setImageResource(businessCategory.getIconRes(context));
            // 通过mode来确定当前视图要呈现的样式：
            if (mode == 0) {// 不显示标记
                holder.checkView.setVisibility(View.GONE);
            } else if (mode == 1) {// 显示对勾，已选为红底，否则灰底
                holder.checkView.setVisibility(View.VISIBLE);
                holder.checkView.setImageResource(R.drawable.selected_category);
                // In mode 1, a status of 1 means selected and gets the red circle; any other
                // status gets the gray circle.
                if(businessCategory.getStatus() == 1){
                    holder.checkView.setBackgroundResource(R.drawable.bg_red_circle);
                } else {
                    holder.checkView.setBackgroundResource(R.drawable.bg_gray_circle);
                }

            } else if (mode== 2) {// 不显示标记
                holder.checkView.setVisibility(View.GONE);

            } else if (mode == 3) {// 不显示标记
                holder.checkView.setVisibility(View.GONE);

            } else if (mode == 4) {// 显示删除标记
                holder.checkView.setVisibility(View.VISIBLE);
                holder.checkView.setImageResource(R.drawable.del_category);
                holder.checkView.setBackgroundResource(R.drawable.bg_red_circle);

            } else if (mode == 5) {// 显示编辑标记
                holder.checkView.setVisibility(View.VISIBLE);
                holder.checkView.setImageResource(R.drawable.edit_category);
                holder.checkView.setBackgroundResource(R.drawable.bg_red_circle);

            }
        }

        // INVISIBLE keeps the cell's space in the grid while it is dragged, so the other cells do
        // not shift.
        if (i == dragPosition) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }

        // The title must be non-null in mode 2, because equals is called on it. In other cases
        // clearAnimation stops a shake left on a recycled cell.
        if(mode== 2 && title.equals("常用")){
            Animation shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shake_7);
            view.startAnimation(shakeAnimation);
        } else {
            view.clearAnimation();
        }
        return view;
    }

    /**
     * Moves the item from initialPosition to dragPosition by swapping neighbours, which shifts the
     * items in between by one. For example, [A,B,C,D] from 0 to 2 swaps (0,1) and then (1,2),
     * giving [B,C,A,D]. The list must support set, and this method does not redraw.
     */
    @Override
    public void onAction(int initialPosition, int dragPosition) {
        BusinessCategory animalItem = (BusinessCategory) items.get(initialPosition);
        if (initialPosition < dragPosition) {
            for (int i = initialPosition; i < dragPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else if (initialPosition > dragPosition) {
            for (int i = initialPosition; i > dragPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        // After the swaps the moved item is already at dragPosition, so this writes the same item
        // to that slot again.
        items.set(dragPosition, animalItem);
    }

    @Override
    public void onSelect(int position) {
        // Storing the position and redrawing hides the dragged cell; setting it back to -1 shows
        // every cell.
        this.dragPosition = position;
        notifyDataSetChanged();
    }
}
