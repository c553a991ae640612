/*
 * Binds a list of complaint entries to rows of the list_comment layout, showing each entry's
 * object, a level icon with a label, and its content. Each row's modify and delete views post a
 * Message to the generalHandler of CommentActivity.instance: what 2 carries the whole entry and
 * what 3 carries only its id. setData must be called before the list is shown, because getCount
 * reads the list without a null check.
 */
package com.health.patient.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrizo.patient.R;
import com.health.patient.entity.ComplainInfoEntity;
import com.health.patient.ui.CommentActivity;

import java.util.List;

public class ComplainLstAdapter extends BaseAdapter {
	/**
	 * Holds the caller's list by reference, so changes to it appear on the next bind after the
	 * owner calls notifyDataSetChanged.
	 */
	private List<ComplainInfoEntity> list = null;
	private Context context;
	private LayoutInflater layoutInflater;

	public ComplainLstAdapter(Context context) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
	}
	
	public void setData(List<ComplainInfoEntity> lst) {
		this.list = lst;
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
		// The row position doubles as the id, so ids are not stable across changes to the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		
		// A recycled row keeps the values and listeners from its last bind, so every field below
		// is set again on each call.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.list_comment, null);
			view = convertView;
		} else {
			view = convertView;
		}
		
		TextView commentlist_doctor = (TextView) view.findViewById(R.id.commentlist_doctor);
		ImageView commentlist_pj_image = (ImageView) view.findViewById(R.id.commentlist_pj_image);
		TextView commentlist_pj_text = (TextView) view.findViewById(R.id.commentlist_pj_text);
		TextView commentlist_content = (TextView) view.findViewById(R.id.commentlist_content);
		View commentlist_modify = view.findViewById(R.id.commentlist_modify);
		View commentlist_delete = view.findViewById(R.id.commentlist_delete);
		
		commentlist_doctor.setText(list.get(position).getComplainObject());
		// The level is compared as a string: "1", "2" and "3" each pick a drawable and a label,
		// and any other value leaves the icon and label as they were.
		if(list.get(position).getComplainLevel().equals("1")) {
			commentlist_pj_image.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.hp_small));
			commentlist_pj_text.setText("好评");
		} else if(list.get(position).getComplainLevel().equals("2")) {
			commentlist_pj_image.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.zp_small));
			commentlist_pj_text.setText("中评");
		} else if(list.get(position).getComplainLevel().equals("3")) {
			commentlist_pj_image.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.comment_three));
			commentlist_pj_text.setText("差评");
		}
		commentlist_content.setText(list.get(position).getComplainContent());
		
		// Listeners are replaced on every bind, and position is final so the click targets the
		// entry bound to this row most recently.
		commentlist_modify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = Message.obtain();
				msg.what = 2;
				msg.obj = list.get(position);
				// Requires CommentActivity.instance to be set when the click happens; its handler
				// tells the actions apart by what, and for a delete it gets only the id.
				CommentActivity.instance.generalHandler.sendMessage(msg);
			}
		});
		
		commentlist_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = Message.obtain();
				msg.what = 3;
				msg.obj = list.get(position).getComplainId();
				CommentActivity.instance.generalHandler.sendMessage(msg);
			}
		});
		return view;
	}
}
