/*
 * Lists the foods of one meal. Rows for newly chosen foods (flag 1) have editable weight and count
 * fields, and their text is parsed and written straight into that row's AddFoodEntity; rows with
 * any other flag show disabled fields. A delete tap only sends a message to
 * HealthFilesActivity.instance.generalHandler with what = 10 + meal. The adapter never changes its
 * list itself.
 */
package com.health.patient.adapter;

import android.content.Context;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrizo.patient.R;
import com.health.patient.entity.AddFoodEntity;
import com.health.patient.ui.HealthFilesActivity;

import java.util.List;

/**
 * 一餐的食材列表。新选的食材（flag 1）可输入重量和份数，写回到食材里；删除发给HealthFilesActivity的handler（10+餐次）。
 */
public class MealFoodListAdapter extends BaseAdapter {
	/** 餐次：1早餐 2午餐 3晚餐 4加餐 */
	private final int meal;
	/**
	 * Held by reference, so typed weights and counts change the caller's entities directly.
	 * getCount treats null as an empty list.
	 */
	private List<AddFoodEntity> list = null;
	private LayoutInflater layoutInflater;

	public MealFoodListAdapter(Context context, int meal) {
		this.layoutInflater = LayoutInflater.from(context);
		this.meal = meal;
	}

	public void setData(List<AddFoodEntity> lst) {
		this.list = lst;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 每行都新建，输入框的监听只写本行的食材
		View view = layoutInflater.inflate(R.layout.list_shanshijilu, null);
		final AddFoodEntity entity = list.get(position);
		TextView ssjllist_xuhao = (TextView) view.findViewById(R.id.ssjllist_xuhao);
		TextView ssjllist_name = (TextView) view.findViewById(R.id.ssjllist_name);
		EditText ssjllist_weight = (EditText) view.findViewById(R.id.ssjllist_weight);
		EditText ssjllist_count = (EditText) view.findViewById(R.id.ssjllist_count);
		View ssjllist_delete = view.findViewById(R.id.ssjllist_delete);

		// Row numbers are 1-based: position 0 shows 1.
		ssjllist_xuhao.setText(String.valueOf(position + 1));
		ssjllist_name.setText(entity.getName());
		// Zero or a negative value shows an empty field, so a new food starts blank instead of
		// showing 0.0.
		ssjllist_weight.setText(entity.getWeight() > 0 ? String.valueOf(entity.getWeight()) : "");
		ssjllist_count.setText(entity.getCount() > 0 ? String.valueOf(entity.getCount()) : "");
		// 已保存的记录不能修改
		boolean edit = entity.getFlag() == 1;
		ssjllist_weight.setEnabled(edit);
		ssjllist_count.setEnabled(edit);
		// The listeners are attached after the fields are filled, so setting the initial text does
		// not write back into the entity.
		if (edit) {
			// Each change reparses the whole field. Typing 1, 12, 12.5 sets the weight to 1.0,
			// 12.0, 12.5; clearing the field or typing only "." sets 0.
			ssjllist_weight.addTextChangedListener(new Watcher() {
				@Override
				public void afterTextChanged(Editable s) {
					entity.setWeight(toDouble(s));
				}
			});
			ssjllist_count.addTextChangedListener(new Watcher() {
				@Override
				public void afterTextChanged(Editable s) {
					entity.setCount(toDouble(s));
				}
			});
		}

		ssjllist_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// arg1 is the row position, arg2 the entity's record id, and obj the flag as a
				// String, such as "1" for a food added in this session.
				Message msg = Message.obtain();
				// Gives 11 for breakfast, 12 for lunch, 13 for dinner and 14 for snacks.
				msg.what = 10 + meal;
				msg.arg1 = position;
				msg.arg2 = entity.getRecordId();
				msg.obj = String.valueOf(entity.getFlag());
				HealthFilesActivity.instance.generalHandler.sendMessage(msg);
			}
		});
		return view;
	}

	/**
	 * 输入的数字，空或不是数字为0
	 */
	private static double toDouble(Editable s) {
		try {
			return Double.parseDouble(s.toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Empty bodies for the two unused TextWatcher callbacks, so each listener above only
	 * implements afterTextChanged.
	 */
	private abstract static class Watcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}
}
