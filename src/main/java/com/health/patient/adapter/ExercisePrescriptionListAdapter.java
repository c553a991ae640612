/*
 * Shows exercise prescription items as numbered rows whose layout depends on the item type. Type 2
 * and type 4 items show only a type label and their content. Type 3 items also show a heart-rate
 * range row and a time row, with their divider lines. getCount returns 0 until setData supplies a
 * list, so the adapter can be attached before data arrives.
 */
package com.health.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrizo.patient.R;
import com.health.patient.entity.PrescriptionBase;

import java.util.List;

public class ExercisePrescriptionListAdapter extends BaseAdapter {
	private List<PrescriptionBase> list = null;
	private Context context;
	private LayoutInflater layoutInflater;

	public ExercisePrescriptionListAdapter(Context context) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
	}

	public void setData(List<PrescriptionBase> lst) {
		this.list = lst;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before setData is called.
		return list!=null ? list.size() : 0;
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
		View view = null;
		
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.exercise_prescription_list, null);
			view = convertView;
		} else {
			view = convertView;
		}

		TextView prescription_no = (TextView)view.findViewById(R.id.prescription_no);
		TextView prescription_type = (TextView)view.findViewById(R.id.prescription_type);
		TextView prescription_type_content = (TextView)view.findViewById(R.id.prescription_type_content);
		TextView prescription_range = (TextView)view.findViewById(R.id.prescription_range);
		TextView prescription_range_content = (TextView)view.findViewById(R.id.prescription_range_content);
		TextView prescription_time = (TextView)view.findViewById(R.id.prescription_time);
		TextView prescription_time_content = (TextView)view.findViewById(R.id.prescription_time_content);
		LinearLayout prescription_range_layout = (LinearLayout)view.findViewById(R.id.prescription_range_layout);
		LinearLayout prescription_time_layout = (LinearLayout)view.findViewById(R.id.prescription_time_layout);
		View prescription_range_line = view.findViewById(R.id.prescription_range_line);
		View prescription_time_line = view.findViewById(R.id.prescription_time_line);

		// Evaluation runs left to right, so position + 1 is added as an int before the "" turns it
		// into text: position 0 shows "1" and position 9 shows "10".
		prescription_no.setText(position + 1 + "");
		// Each branch sets the visibility of all four range and time views both ways, because a
		// recycled row may come from another type. For example, a type 3 row reused for a type 2
		// item has to hide them again.
		if(list.get(position).getType() == 2) {
			prescription_range_layout.setVisibility(View.GONE);
			prescription_time_layout.setVisibility(View.GONE);
			prescription_range_line.setVisibility(View.GONE);
			prescription_time_line.setVisibility(View.GONE);
			prescription_type.setText("抗阻运动");
			prescription_type_content.setText(list.get(position).getContent());
		} else if(list.get(position).getType() == 3) {
			prescription_range_layout.setVisibility(View.VISIBLE);
			prescription_time_layout.setVisibility(View.VISIBLE);
			prescription_range_line.setVisibility(View.VISIBLE);
			prescription_time_line.setVisibility(View.VISIBLE);
			prescription_type.setText("有氧运动");
			// For type 3 the main text comes from getOxyProject, not getContent, and the range and
			// time values come from the oxy-specific getters.
			prescription_type_content.setText(list.get(position).getOxyProject());
			prescription_range.setText("心率范围");
			prescription_range_content.setText(list.get(position).getOxyHeartRange());
			prescription_time.setText("运动时间");
			prescription_time_content.setText(list.get(position).getOxyTime());
		} else if(list.get(position).getType() == 4) {
			// Type 4 uses the same layout as type 2; only the type label differs.
			prescription_range_layout.setVisibility(View.GONE);
			prescription_time_layout.setVisibility(View.GONE);
			prescription_range_line.setVisibility(View.GONE);
			prescription_time_line.setVisibility(View.GONE);
			prescription_type.setText("拉伸运动");
			prescription_type_content.setText(list.get(position).getContent());
		}
		return view;
	}
}
