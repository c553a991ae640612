/*
 * Each row shows a prescription's date and a summary built from its base entries. Each entry of
 * type 3, 2, 4 or 1 adds one line with a kind label before its content, and entries of other types
 * are skipped. The entry list of each prescription must be non-null, because it is read without a
 * check.
 */
package com.health.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrizo.patient.R;
import com.health.patient.entity.PrescriptionBase;
import com.health.patient.entity.PrescriptionEntity;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {
	private List<PrescriptionEntity> list = null;
	private Context context;
	private LayoutInflater layoutInflater;
	
	public MessageAdapter(Context context) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
	}
	
	public void setData(List<PrescriptionEntity> lst) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		
		List<EditText> editLst = new ArrayList<EditText>();
		
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.list_mymessage, null);
			view = convertView;
		} else {
			view = convertView;
		}
		
		TextView messagelist_time = (TextView) view.findViewById(R.id.messagelist_time);
		TextView messagelist_content = (TextView) view.findViewById(R.id.messagelist_content);
		
		messagelist_time.setText(list.get(position).getCurrentDate());

		String contentString = "";
		List<PrescriptionBase> runBases = list.get(position).getPrescriptionBaseLst();
		// A newline is added only when i is not the last index, so the text has no trailing
		// newline. If the last entry has an unknown type, the line before it keeps its newline:
		// for types 3 then 5, the text is one labelled line ending in a newline.
		for (int i = 0; i < runBases.size(); i++) {
			if(runBases.get(i).getType() == 3) {
				contentString += "有氧:" + runBases.get(i).getContent() + (i==runBases.size()-1 ? "" : "\n");
			} else if(runBases.get(i).getType() == 2) {
				contentString += "抗阻:" + runBases.get(i).getContent() + (i==runBases.size()-1 ? "" : "\n");
			} else if(runBases.get(i).getType() == 4) {
				contentString += "拉伸:" + runBases.get(i).getContent() + (i==runBases.size()-1 ? "" : "\n");
			} else if(runBases.get(i).getType() == 1) {
				contentString += "热身:" + runBases.get(i).getContent() + (i==runBases.size()-1 ? "" : "\n");
			}
		}
		
		// When no entry has a known type, the content is emptied, so a reused row shows none of
		// another date's entries.
		if(!contentString.equals(""))
			messagelist_content.setText(contentString);
		else
			messagelist_content.setText("");
		
		// The date and content are both set on every bind, so a recycled row shows nothing from
		// its previous item.
		return view;
	}
}
