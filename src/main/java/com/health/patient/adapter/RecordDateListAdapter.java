/*
 * Draws the day strip of the history screen from pairs of strings: the first is the text shown and
 * the second marks the selected day. The adapter only reports taps. The selection marks live in
 * the caller's list, so a new highlight appears only after the caller changes that list and
 * refreshes the adapter.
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
import com.health.patient.ui.HistoryRecordActivity;

import java.util.ArrayList;

/**
 * 历史记录日期列表. Each item is { "MM-dd", "1" selected | "0" }; a tap posts CHANGEDAY with the
 * position in arg1 and the day key in obj to HistoryRecordActivity.instance.generalHandler.
 */
public class RecordDateListAdapter extends BaseAdapter {
    /**
     * Used only to look up the highlight colour resource.
     */
    private Context context;

    private LayoutInflater layoutInflater;

    /**
     * Null until setData; getCount reads it without a check.
     */
    private ArrayList<String[]> list = null;

    public RecordDateListAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public void setData(ArrayList<String[]> list) {
        this.list = list;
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
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.recode_datelist, null);
        }
        TextView datelist_date = (TextView) convertView.findViewById(R.id.datelist_date);
        datelist_date.setText(list.get(position)[0]);
        // 选中的日期高亮
        if ("1".equals(list.get(position)[1])) {
            datelist_date.setBackgroundColor(context.getResources().getColor(R.color.blue_text));
            datelist_date.setTextColor(Color.WHITE);
        } else {
            datelist_date.setBackgroundColor(Color.TRANSPARENT);
            datelist_date.setTextColor(Color.BLACK);
        }
        // A new listener replaces the recycled view's old one on every bind, so the captured
        // position always belongs to the row being shown. obj is the same text the row displays.
        datelist_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message m = Message.obtain();
                m.what = HistoryRecordActivity.CHANGEDAY;
                m.arg1 = position;
                m.obj = list.get(position)[0];
                HistoryRecordActivity.instance.generalHandler.sendMessage(m);
            }
        });
        return convertView;
    }
}
