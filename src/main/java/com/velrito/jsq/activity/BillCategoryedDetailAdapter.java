/*
 * Binds a list of BillEntity3 records to rows inflated from item_for_billcategorylist, one record
 * per row. getView inflates a row only when the list hands it no recycled view, and keeps that
 * row's child views in a BillCategoryedDetailViewHolder stored as the row's tag. On every call it
 * refills each field: the amount, the category, a type label and amount colour chosen from the
 * record's kind, the date with the description, and the category icon.
 */
package com.velrito.jsq.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrito.account.R;
import com.velrito.jsq.model.BillEntity3;
import com.velrito.jsq.util.DateConverter;

import java.util.List;

public class BillCategoryedDetailAdapter extends BaseAdapter {

	final BillCategoryedListActivity activity;

	/**
	 * Raw list whose elements getView casts to BillEntity3; an element of any other type fails
	 * with ClassCastException when its row is drawn.
	 */
	protected List items;

	private Context context;

	public BillCategoryedDetailAdapter(BillCategoryedListActivity billBookActivity, Context ctx, List items) {
		super();
		this.activity = billBookActivity;
		this.items = items;
		this.context = ctx;
	}

	/**
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be attached before any data is
		// loaded.
		return items == null ? 0 : items.size();
	}

	/**
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return items == null ? 0 : items.get(position);
	}

	/**
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * @see android.widget.Adapter#getView(int, View, ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BillCategoryedDetailViewHolder holder;
		// Only a fresh row is inflated and searched for its child views; a recycled row was built
		// here, so its tag already holds the holder.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_for_billcategorylist, null);
			holder = new BillCategoryedDetailViewHolder(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_category_icon);
			holder.category = (TextView) convertView.findViewById(R.id.tv_category);
			holder.categoryType = (TextView) convertView.findViewById(R.id.tv_category_type);
			holder.value = (TextView) convertView.findViewById(R.id.tv_value);
			holder.dateDesc = (TextView) convertView.findViewById(R.id.tv_date_desc);
			convertView.setTag(holder);
		} else {
			holder = (BillCategoryedDetailViewHolder) convertView.getTag();
		}
		// Two decimals after a yen prefix, e.g. a value of 12.5 shows as ¥ 12.50.
		holder.value.setText("¥ " + String.format("%.2f", ((BillEntity3) items.get(position)).getValue()));
		holder.category.setText(((BillEntity3) items.get(position)).getCategory());
		// Kinds 1 and -1 get fixed income and expense labels; 0, -2 and -3 show from->to, while 2
		// and 3 show to->from. Any other kind leaves the label untouched, so a recycled row keeps
		// the text of its previous record.
		if (((BillEntity3) items.get(position)).getKind() == 1) {
			holder.categoryType.setText("收入");
		} else if (((BillEntity3) items.get(position)).getKind() == -1) {
			holder.categoryType.setText("支出");
		} else if (((BillEntity3) items.get(position)).getKind() == 0) {
			holder.categoryType.setText(((BillEntity3) items.get(position)).getFrom() + "->"
					+ ((BillEntity3) items.get(position)).getTo());
		} else if (((BillEntity3) items.get(position)).getKind() == 2) {
			holder.categoryType.setText(((BillEntity3) items.get(position)).getTo() + "->"
					+ ((BillEntity3) items.get(position)).getFrom());
		} else if (((BillEntity3) items.get(position)).getKind() == -2) {
			holder.categoryType.setText(((BillEntity3) items.get(position)).getFrom() + "->"
					+ ((BillEntity3) items.get(position)).getTo());
		} else if (((BillEntity3) items.get(position)).getKind() == 3) {
			holder.categoryType.setText(((BillEntity3) items.get(position)).getTo() + "->"
					+ ((BillEntity3) items.get(position)).getFrom());
		} else if (((BillEntity3) items.get(position)).getKind() == -3) {
			holder.categoryType.setText(((BillEntity3) items.get(position)).getFrom() + "->"
					+ ((BillEntity3) items.get(position)).getTo());
		}
		// The colour follows only the sign of kind: e.g. 2 takes the income colour, -3 the
		// expenses colour and 0 the transfer colour.
		if (((BillEntity3) items.get(position)).getKind() > 0) {
			holder.value.setTextColor(context.getResources().getColor(R.color.bill_list_item_income_value_color));
		} else if (((BillEntity3) items.get(position)).getKind() < 0) {
			holder.value.setTextColor(context.getResources().getColor(R.color.bill_list_item_expenses_value_color));
		} else {
			holder.value.setTextColor(context.getResources().getColor(R.color.bill_list_item_transfer_value_color));
		}
		// Shows the formatted time, two spaces, then the description; a null description adds
		// nothing after the spaces.
		holder.dateDesc.setText(DateConverter.formatMillis(((BillEntity3) items.get(position)).getTime(),
				"yyyy年MM月dd日 HH:mm")
				+ "  "
				+ (((BillEntity3) items.get(position)).getDesc() == null ? "" : ((BillEntity3) items.get(position))
						.getDesc()));
		convertView.setBackgroundResource(R.drawable.bill_list_item_selector);
		holder.icon.setImageResource(((BillEntity3) items.get(position)).getCategoryIconRes(context));
		// The same margin_min dimension pads all four sides; the int cast truncates its float
		// pixel size.
		holder.icon.setPadding((int) context.getResources().getDimension(R.dimen.margin_min),
				(int) context.getResources().getDimension(R.dimen.margin_min),
				(int) context.getResources().getDimension(R.dimen.margin_min),
				(int) context.getResources().getDimension(R.dimen.margin_min));
		return convertView;
	}

}
