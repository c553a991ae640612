/*
 * Lists health knowledge articles, each row showing a title, a reformatted publish time and the
 * publisher. Tapping a row's knowledge_view sends a Message with what 10 and the article's content
 * URL to the handler of HealthKnowledgeActivity.instance. The two date formats are fields of the
 * adapter and are shared by every bind.
 */
package com.health.patient.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrizo.patient.R;
import com.health.patient.entity.RKnowledgeEntity;
import com.health.patient.ui.HealthKnowledgeActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class HealthKnowledgeAdapter extends BaseAdapter {
	private List<RKnowledgeEntity> list = null;
	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * sdf parses the incoming slash-separated time with seconds, and df renders it dash-separated
	 * with the seconds dropped.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public HealthKnowledgeAdapter(Context context) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
	}
	
	public void setData(List<RKnowledgeEntity> lst) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.list_healthknowledge, null);
			view = convertView;
		} else {
			view = convertView;
		}
		
		View knowledge_view = view.findViewById(R.id.knowledge_view);
		TextView knowledge_title = (TextView) view.findViewById(R.id.knowledge_title);
		TextView knowledge_time = (TextView) view.findViewById(R.id.knowledge_time);
		TextView knowledge_name = (TextView) view.findViewById(R.id.knowledge_name);

		knowledge_title.setText(list.get(position).getTitle());
		try {
			// If the publish time does not match sdf, the exception is printed and the time view
			// keeps its previous text.
			knowledge_time.setText(df.format(sdf.parse(list.get(position).getPublishTime())));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		knowledge_name.setText(list.get(position).getPublisher());
		
		// A new listener is made on each bind and holds that bind's position, so a recycled row
		// reports the entry it currently shows.
		MyListener myListener = new MyListener(position);
		knowledge_view.setOnClickListener(myListener);
		
		return view;
	}
	
	private class MyListener implements View.OnClickListener {
		int mPosition;
	
		public MyListener(int inPosition) {
			mPosition = inPosition;
		}

		@Override
		public void onClick(View v) {
			Message msg = Message.obtain();
			// Only knowledge_view is handled. A click on any other view gets an obtained Message
			// that is never sent.
			switch (v.getId()) {
			case R.id.knowledge_view:
				msg.what = 10;
				msg.obj = list.get(mPosition).getConetntUrl();
				HealthKnowledgeActivity.instance.handler.sendMessage(msg);
				break;
			}
		}
	}
}
