/*
 * Shows the user's past questions with their time, status, question text and answer. A status of
 * "2" marks a question as answered: the status is green and the answer line shows the answerer's
 * name and the answer. Any other status shows red and hides the answer line. Tapping the answer
 * line sends a Message with what 10 and the whole entry to the generalHandler of
 * PoseQuestionActivity.instance.
 */
package com.health.patient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrizo.patient.R;
import com.health.patient.entity.QuestionEntity;
import com.health.patient.ui.PoseQuestionActivity;

import java.util.List;

public class HistoryQuestionAdapter extends BaseAdapter {
	private List<QuestionEntity> list = null;
	private Context context;
	private LayoutInflater layoutInflater;

	public HistoryQuestionAdapter(Context context) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
	}
	
	public void setData(List<QuestionEntity> lst) {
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
			convertView = layoutInflater.inflate(R.layout.list_historyquestion, null);
			view = convertView;
		} else {
			view = convertView;
		}
		
		view.findViewById(R.id.hislist_view);
		TextView hislist_time = (TextView) view.findViewById(R.id.hislist_time);
		TextView hislist_state = (TextView) view.findViewById(R.id.hislist_state);
		TextView hislist_question = (TextView) view.findViewById(R.id.hislist_question);
		TextView hislist_content = (TextView) view.findViewById(R.id.hislist_content);
		
		MyListener myListener = new MyListener(position);

		hislist_time.setText(list.get(position).getQuestionTime());
		// Only the exact string "2" counts as answered; every other value, including other
		// numbers, falls into the unanswered branch.
		if(list.get(position).getQuestionStatus().equals("2")) {
			hislist_state.setText("已回答");
			hislist_state.setTextColor(Color.GREEN);
			hislist_content.setVisibility(View.VISIBLE);
			// The answer is shown as the name, a colon and space, then the content.
			hislist_content.setText(list.get(position).getAnswerName() + ": " + list.get(position).getAnswerContent());
		} else {
			hislist_state.setText("未回答");
			hislist_state.setTextColor(Color.RED);
			// GONE removes the answer line from layout and touch, so its click listener can fire
			// only for answered rows. The placeholder text is set but not shown while the line is
			// hidden.
			hislist_content.setVisibility(View.GONE);
			hislist_content.setText("指导内容暂无...");
		}
		hislist_question.setText(list.get(position).getQuestionContent());
		// The listener is attached in both branches, so a recycled row always carries the listener
		// for its current position.
		hislist_content.setOnClickListener(myListener);
		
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
			switch (v.getId()) {
			case R.id.hislist_content:
				msg.what = 10;
				msg.obj = list.get(mPosition);
				PoseQuestionActivity.instance.generalHandler.sendMessage(msg);
				break;
			}
		}
	}
}
