/*
 * Shows bill records as the groups of an expandable list, one row per record and no children.
 * getGroupView inflates a row or reuses one, keeps its subviews in a BillListHolder stored as the
 * view's tag, and then fills in the amount, category, a label and color that depend on the kind,
 * the time, an optional description and an optional photo thumbnail. A tap on a thumbnail goes
 * through BillItemClickListener to the OnBillClickListener given to setOnItemClickListener, which
 * must be set before any thumbnail is tapped.
 */
package com.velrito.jsq.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.velrito.account.R;
import com.velrito.jsq.model.BillEntity2;
import com.velrito.jsq.util.DateConverter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BillListAdapter4 extends BaseExpandableListAdapter {

	/**
	 * Each element is cast to BillEntity2 when its row is bound; a null list passed to the
	 * constructor becomes an empty one, which gives zero rows.
	 */
	protected List items;
	protected Context context;
	protected boolean enabled;
	/**
	 * Shared by all rows: each getGroupView call overwrites it with the holder of the row being
	 * bound.
	 */
	BillListHolder holder;
	/**
	 * Read when a thumbnail is clicked, not when the row is bound, so a listener set after rows
	 * exist still receives clicks; a null value at click time throws NullPointerException.
	 */
	OnBillClickListener itemClickListener;
	public BillListAdapter4(List billEntity2s, Boolean isEmptyShow,
			Context context) {
		this.items = billEntity2s == null ? new ArrayList()
				: billEntity2s;
		this.context = context;
		// Unboxing means a null isEmptyShow throws NullPointerException here.
		this.enabled = isEmptyShow.booleanValue();
	}

	@Override
	public int getGroupCount() {
		return items.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Records are flat rows, so no group ever expands; getChild, getChildId, getChildView and
		// isChildSelectable agree with this.
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return items.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// The position serves as the id; because hasStableIds returns false, the list does not
		// treat ids as fixed across data changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A new row is inflated and its subviews looked up once; a recycled row gets its holder
		// back from the tag set below.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_for_billlist_forday_adapter, null);
			holder = new BillListHolder(this);
			holder.container = (LinearLayout) convertView.findViewById(R.id.forday_ll);
			holder.imageLayout = convertView.findViewById(R.id.ll_show_image);
			holder.amountText = (TextView) convertView.findViewById(R.id.num);
			holder.detailText = (TextView) convertView
					.findViewById(R.id.typeDetail);
			holder.typeText = (TextView) convertView.findViewById(R.id.type);
			holder.timeText = (TextView) convertView.findViewById(R.id.time);
			holder.descText = (TextView) convertView.findViewById(R.id.desc);
			holder.typeIcon = (ImageView) convertView
					.findViewById(R.id.imageview);
			holder.photo = (ImageView) convertView
					.findViewById(R.id.show_image);
			convertView.setTag(holder);
		} else {
			holder = (BillListHolder) convertView.getTag();
		}

		// The photo view's tag carries the image path of the record now bound, which may be null.
		holder.photo.setTag(((BillEntity2) items.get(groupPosition))
				.getImagePath());
		// Two decimals are always shown: a value of 12.5 displays as ¥ 12.50.
		holder.amountText.setText("¥ "
				+ String.format("%.2f", ((BillEntity2) items
						.get(groupPosition)).getValue()));
		holder.detailText.setText(((BillEntity2) items.get(groupPosition))
				.getCategory());

		// 1 income, -1 expense; other kinds show the two accounts involved
		if (((BillEntity2) items.get(groupPosition)).getKind() == 1) {
			holder.typeText.setText("收入");
		} else if (((BillEntity2) items.get(groupPosition)).getKind() == -1) {
				holder.typeText.setText("支出");
		} else if (((BillEntity2) items.get(groupPosition)).getKind() == 0) {
				// Kinds 0, -2 and -3 show from->to, while 2 and 3 show to->from; a kind outside
				// the seven listed here sets no label.
				holder.typeText.setText(((BillEntity2) items.get(groupPosition))
						.getFrom()
						+ "->"
						+ ((BillEntity2) items.get(groupPosition)).getTo());
		} else if (((BillEntity2) items.get(groupPosition)).getKind() == 2) {
			holder.typeText.setText(((BillEntity2) items.get(groupPosition))
					.getTo()
					+ "->"
					+ ((BillEntity2) items.get(groupPosition)).getFrom());
		} else if (((BillEntity2) items.get(groupPosition)).getKind() == -2) {
			holder.typeText.setText(((BillEntity2) items.get(groupPosition))
					.getFrom()
					+ "->"
					+ ((BillEntity2) items.get(groupPosition)).getTo());
		} else if (((BillEntity2) items.get(groupPosition)).getKind() == 3) {
			holder.typeText.setText(((BillEntity2) items.get(groupPosition))
					.getTo()
					+ "->"
					+ ((BillEntity2) items.get(groupPosition)).getFrom());
		} else if (((BillEntity2) items.get(groupPosition)).getKind() == -3) {
			holder.typeText.setText(((BillEntity2) items.get(groupPosition))
					.getFrom()
					+ "->"
					+ ((BillEntity2) items.get(groupPosition)).getTo());
		}
		

		// Only the sign picks the color, so kinds 2 and 3 get the income color, -2 and -3 the
		// expense color, and only kind 0 gets the transfer color.
		if (((BillEntity2) items.get(groupPosition)).getKind() > 0) {
			holder.amountText.setTextColor(context.getResources().getColor(
					R.color.bill_list_item_income_value_color));
		} else if (((BillEntity2) items.get(groupPosition)).getKind() < 0) {
			holder.amountText.setTextColor(context.getResources().getColor(
					R.color.bill_list_item_expenses_value_color));
		} else {
			holder.amountText.setTextColor(context.getResources().getColor(
					R.color.bill_list_item_transfer_value_color));
		}

		holder.timeText.setText(DateConverter.formatDate(
				((BillEntity2) items.get(groupPosition)).getTime(),
				"yyyy年MM月dd日 HH:mm"));
		// A null or empty description hides the view with GONE so that it takes no space in the
		// row.
		if (((BillEntity2) items.get(groupPosition)).getDesc() != null
				&& !((BillEntity2) items.get(groupPosition)).getDesc().equals(
						"")) {
			holder.descText.setText(((BillEntity2) items.get(groupPosition))
					.getDesc());
			holder.descText.setVisibility(View.VISIBLE);
		} else {
			holder.descText.setVisibility(View.GONE);
		}

		convertView.setBackgroundResource(R.drawable.bill_list_item_selector);

		holder.typeIcon
				.setImageResource(((BillEntity2) items.get(groupPosition))
						.getIconResId(context));

		// The same margin_min dimension pads all four sides; the cast truncates the pixel value,
		// so 6.75 becomes 6.
		holder.typeIcon.setPadding(
				(int) context.getResources().getDimension(R.dimen.margin_min),
				(int) context.getResources().getDimension(R.dimen.margin_min),
				(int) context.getResources().getDimension(R.dimen.margin_min),
				(int) context.getResources().getDimension(R.dimen.margin_min));

		// A thumbnail appears only when the record has an image path and the layout has the photo
		// view; otherwise the whole image area is hidden.
		if (((BillEntity2) items.get(groupPosition)).getImagePath() != null
				&& holder.photo != null) {
			final String p = ((BillEntity2) items.get(groupPosition))
					.getImagePath();
			final int id = ((BillEntity2) items.get(groupPosition))
					.getId();
			holder.imageLayout.setVisibility(View.VISIBLE);
			// request image and set it
			File file = new File(
					((BillEntity2) items.get(groupPosition))
					.getImagePath());
			// Picasso loads the file, scales it to 300 by 400 pixels and crops the center to fill
			// the view.
			Picasso.with(context).load(file)
					.resize(300, 400)
					.centerCrop().into(holder.photo);

			// The record's id, not its list position, goes into the listener's position field and
			// reaches onItemClick as the id.
			holder.photo.setOnClickListener(new BillItemClickListener(this, p, id));
			// Rows with a photo get a light grey background, and rows without one get plain white.
			holder.container.setBackgroundColor(Color.parseColor("#fbfbfb"));
		} else {
				holder.imageLayout.setVisibility(View.GONE);
				holder.container.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		 
		// Keyed tags record the group position, with child index -1 because group rows here have
		// no child.
		convertView.setTag(R.id.expandable_group,
				Integer.valueOf(groupPosition));
		convertView.setTag(R.id.expandable_child, Integer.valueOf(-1));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	public void setOnItemClickListener(OnBillClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

}
