/*
 * Supplies single-line text rows for a list: the owner passes the strings in through setData, and
 * each row shows one of them in dialog_list_title.
 */
package com.health.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrizo.patient.R;

import java.util.List;

/**
 * DialogPopWindow 的列表项，每行显示一个字符串
 */
public class DialogAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;

    private List<String> list = null;

    public DialogAdapter(Context context) {
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Must be called before the list is attached, because getCount reads list without a null
     * check. The list is kept by reference.
     */
    public void setData(List<String> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row only needs its title reset, because the title is all it holds.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.dialog_list, null);
        }
        TextView dialog_list_title = (TextView) convertView.findViewById(R.id.dialog_list_title);
        dialog_list_title.setText(list.get(position));
        return convertView;
    }
}
