/*
 * Abstract BaseAdapter that holds the data list and context and answers count and item queries
 * from the list, using the position as the id; subclasses supply getView.
 */
package com.velrito.jsq.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表BaseAdapter基类，用于简化Adapter使用时的模板化操作
 */
public abstract class BaseListAdapter extends BaseAdapter 
{
	/** 数据源 */
	protected List items;
	/** 上下文 */
	protected Context context;
	
	@Override
	public int getCount()
	{
		return items.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	/**
	 * 构造函数，初始化基本属性
	 * @param items 数据源
	 * @param ctx 上下文，可一般为Activity
	 */
	public BaseListAdapter(final List items, final Context ctx)
	{
		// A null list becomes an empty ArrayList, so getCount returns 0 instead of failing.
		this.items = items == null ? new ArrayList() : items;
		context = ctx;
	}
}
