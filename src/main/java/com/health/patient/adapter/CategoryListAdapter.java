/*
 * Shows a caller-owned list of maps, one category name per row, and hands the whole map back from
 * getItem.
 */
package com.health.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrizo.patient.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 文章分类列表, 每行显示 "name" 的值; getItem 返回该行的 map
 */
public class CategoryListAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, Object>> list;
	private LayoutInflater layoutInflater;

	public CategoryListAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
		// Kept by reference, not copied, so later changes to the caller's list appear once the
		// adapter is refreshed.
		this.list = list;
		this.layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.category_item, null);
		}
		TextView list_category = (TextView) convertView.findViewById(R.id.list_category);
		// String.valueOf turns a missing "name" key into the text "null" rather than throwing.
		list_category.setText(String.valueOf(list.get(position).get("name")));
		return convertView;
	}
}
