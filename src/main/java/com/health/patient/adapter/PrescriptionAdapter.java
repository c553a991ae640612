/*
 * Binds a week of exercise prescription entries to list rows and lets the user rate each day with
 * one of three feel buttons. setData must hand over the entry list before the list view asks for
 * rows. getView then fills each row from the entry at that position: the weekday label, the date,
 * the exercise lines and the button images. Each button click changes the entry's completion and
 * feel status in place, repaints the three images directly and posts a message to the handler of
 * the static PrescriptionActivity.instance. The week day read in getView decides whether a
 * completed entry may still be changed.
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
import com.health.patient.entity.PrescriptionBase;
import com.health.patient.entity.PrescriptionEntity;
import com.health.patient.tool.Common;
import com.health.patient.ui.PrescriptionActivity;

import java.util.ArrayList;
import java.util.List;

public class PrescriptionAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Null until setData runs, and getCount, getItem and getView all read it, so setData must come
     * first. The adapter keeps the caller's list rather than a copy, and the click handlers change
     * its entities directly.
     */
    private List<PrescriptionEntity> list = null;

    public PrescriptionAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Only stores the reference and does not notify observers, so a list already on screen shows
     * new data only after notifyDataSetChanged.
     */
    public void setData(List<PrescriptionEntity> list) {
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
        // The position doubles as the id, so ids follow list order and are not tied to a
        // particular prescription.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every widget state below is set again on each call, even where a
        // branch seems redundant.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.list_prescription, null);
        }
        TextView jihua_list_week = (TextView) convertView.findViewById(R.id.jihua_list_week);
        TextView jihua_list_time = (TextView) convertView.findViewById(R.id.jihua_list_time);
        TextView jihua_list_content = (TextView) convertView.findViewById(R.id.jihua_list_content);
        final ImageView jihua_list_qingsong = (ImageView) convertView.findViewById(R.id.jihua_list_qingsong);
        final ImageView jihua_list_lianghao = (ImageView) convertView.findViewById(R.id.jihua_list_lianghao);
        final ImageView jihua_list_henlei = (ImageView) convertView.findViewById(R.id.jihua_list_henlei);
        convertView.findViewById(R.id.jihua_list_point);
        View jihualist_view = convertView.findViewById(R.id.jihualist_view);

        // Read once per bind and captured by the click listeners below, so they compare against
        // the day as it was when the row was bound.
        int wk = Common.getWeekDay();
        // Days after today are hidden
        if (wk < list.get(position).getCurrentWeek()) {
            jihualist_view.setVisibility(View.GONE);
        } else {
            jihualist_view.setVisibility(View.VISIBLE);
        }


        // The position picks the label directly, so entries must be in weekday order starting with
        // Monday, and only positions 0 to 6 have a label.
        final String week[] = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
        jihua_list_week.setText(week[position]);
        jihua_list_time.setText(list.get(position).getCurrentDate());
        List<PrescriptionBase> runBases;
        runBases = this.list.get(position).getPrescriptionBaseLst();
        // Each known type adds one prefixed line, and types other than 1 to 4 add nothing. For
        // types 1 then 3 with contents a and b, the text becomes "热身:a\n有氧:b". The separator
        // depends only on whether the index is the last one, so an unknown type in last place
        // leaves a trailing line break.
        String contentString = "";
        for (int i = 0; i < runBases.size(); i++) {

            if (runBases.get(i).getType() == 3) {
                contentString += "有氧:" + runBases.get(i).getContent() + (i == runBases.size() - 1 ? "" : "\n");
                continue;
            } else if (runBases.get(i).getType() == 2) {
                contentString += "抗阻:" + runBases.get(i).getContent() + (i == runBases.size() - 1 ? "" : "\n");
                continue;
            } else if (runBases.get(i).getType() == 4) {
                contentString += "拉伸:" + runBases.get(i).getContent() + (i == runBases.size() - 1 ? "" : "\n");
                continue;
            } else if (runBases.get(i).getType() == 1) {
                contentString += "热身:" + runBases.get(i).getContent() + (i == runBases.size() - 1 ? "" : "\n");
                continue;
            }
        }
        // Covers both an empty base list and a list holding only unknown types.
        if (!contentString.equals("")) {
            jihua_list_content.setText(contentString);
        } else {
            jihua_list_content.setText("暂无");
        }
        // An entry that is not completed shows all three images off. A completed one lights only
        // the image that matches its feel status.
        if (!this.list.get(position).getCompleteStatus().equals("1")) {
            jihua_list_qingsong.setBackgroundResource(R.drawable.qingsong_off);
            jihua_list_lianghao.setBackgroundResource(R.drawable.lianghao_off);
            jihua_list_henlei.setBackgroundResource(R.drawable.henlei_off);

        } else {

            if (this.list.get(position).getFeelStatus().equals("1")) {
                jihua_list_qingsong.setBackgroundResource(R.drawable.qingsong_on);
                jihua_list_lianghao.setBackgroundResource(R.drawable.lianghao_off);
                jihua_list_henlei.setBackgroundResource(R.drawable.henlei_off);

            } else if (this.list.get(position).getFeelStatus().equals("2")) {
                jihua_list_qingsong.setBackgroundResource(R.drawable.qingsong_off);
                jihua_list_lianghao.setBackgroundResource(R.drawable.lianghao_on);
                jihua_list_henlei.setBackgroundResource(R.drawable.henlei_off);
            } else if (this.list.get(position).getFeelStatus().equals("3")) {
                jihua_list_qingsong.setBackgroundResource(R.drawable.qingsong_off);
                jihua_list_lianghao.setBackgroundResource(R.drawable.lianghao_off);
                jihua_list_henlei.setBackgroundResource(R.drawable.henlei_on);
            }
        }


        // On an open entry (status "0" or empty), a click completes it with this feel. A completed
        // entry may only change when wk equals its week; otherwise message 11 is sent and nothing
        // changes. Clicking the button that is already lit clears completion, and clicking another
        // one switches the feel.
        jihua_list_qingsong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Integer> data = new ArrayList<>();
                if (!list.get(position).getCompleteStatus().equals("0") && !list.get(position).getCompleteStatus().equals("")) {
                    // A completed entry can only be changed on its own day
                    if (wk != list.get(position).getCurrentWeek()) {
                        PrescriptionActivity.instance.generalHandler.sendEmptyMessage(11);
                        return;
                    }
                    if (list.get(position).getFeelStatus().equals("1")) {
                        jihua_list_qingsong.setBackgroundResource(R.drawable.qingsong_off);
                        jihua_list_lianghao.setBackgroundResource(R.drawable.lianghao_off);
                        jihua_list_henlei.setBackgroundResource(R.drawable.henlei_off);
                        list.get(position).setCompleteStatus("0");
                    } else {
                        jihua_list_qingsong.setBackgroundResource(R.drawable.qingsong_on);
                        jihua_list_lianghao.setBackgroundResource(R.drawable.lianghao_off);
                        jihua_list_henlei.setBackgroundResource(R.drawable.henlei_off);
                        list.get(position).setCompleteStatus("1");
                        list.get(position).setFeelStatus("1");
                    }
                } else {
                    jihua_list_qingsong.setBackgroundResource(R.drawable.qingsong_on);
                    jihua_list_lianghao.setBackgroundResource(R.drawable.lianghao_off);
                    jihua_list_henlei.setBackgroundResource(R.drawable.henlei_off);
                    list.get(position).setCompleteStatus("1");
                }
                // Runs on every path that reaches it, so the feel becomes "1" even when completion
                // was just cleared.
                list.get(position).setFeelStatus("1");
                // what identifies the button (1 here). obj holds the entry's week at index 0 and
                // its prescription id at index 1. arg2 carries the completion status, which is
                // always "0" or "1" at this point, so parseInt cannot fail.
                Message message = Message.obtain();
                message.what = 1;
                data.add(0, list.get(position).getCurrentWeek());
                data.add(1, list.get(position).getPrescriptionId());
                message.arg2 = Integer.parseInt(list.get(position).getCompleteStatus());
                message.obj = data;
                PrescriptionActivity.instance.generalHandler.sendMessage(message);
            }
        });
        // Same flow as the first button, using feel "2" and message what 2.
        jihua_list_lianghao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Integer> data = new ArrayList<>();
                if (!list.get(position).getCompleteStatus().equals("0") && !list.get(position).getCompleteStatus().equals("")) {
                    if (wk != list.get(position).getCurrentWeek()) {
                        PrescriptionActivity.instance.generalHandler.sendEmptyMessage(11);
                        return;
                    }
                    if (list.get(position).getFeelStatus().equals("2")) {
                        jihua_list_qingsong.setBackgroundResource(R.drawable.qingsong_off);
                        jihua_list_lianghao.setBackgroundResource(R.drawable.lianghao_off);
                        jihua_list_henlei.setBackgroundResource(R.drawable.henlei_off);
                        list.get(position).setCompleteStatus("0");
                    } else {
                        jihua_list_qingsong.setBackgroundResource(R.drawable.qingsong_off);
                        jihua_list_lianghao.setBackgroundResource(R.drawable.lianghao_on);
                        jihua_list_henlei.setBackgroundResource(R.drawable.henlei_off);
                        list.get(position).setCompleteStatus("1");
                        list.get(position).setFeelStatus("2");
                    }

                } else {
                    jihua_list_qingsong.setBackgroundResource(R.drawable.qingsong_off);
                    jihua_list_lianghao.setBackgroundResource(R.drawable.lianghao_on);
                    jihua_list_henlei.setBackgroundResource(R.drawable.henlei_off);
                    list.get(position).setCompleteStatus("1");

                }
                // Set even when the click just cleared completion, as with the first button.
                list.get(position).setFeelStatus("2");

                Message message = Message.obtain();
                message.what = 2;
                data.add(0, list.get(position).getCurrentWeek());
                data.add(1, list.get(position).getPrescriptionId());
                message.arg2 = Integer.parseInt(list.get(position).getCompleteStatus());
                message.obj = data;
                PrescriptionActivity.instance.generalHandler.sendMessage(message);
            }
        });
        // Same flow again, using feel "3" and message what 3.
        jihua_list_henlei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Integer> data = new ArrayList<>();
                if (!list.get(position).getCompleteStatus().equals("0") && !list.get(position).getCompleteStatus().equals("")) {
                    if (wk != list.get(position).getCurrentWeek()) {
                        PrescriptionActivity.instance.generalHandler.sendEmptyMessage(11);
                        return;
                    }
                    if (list.get(position).getFeelStatus().equals("3")) {
                        jihua_list_qingsong.setBackgroundResource(R.drawable.qingsong_off);
                        jihua_list_lianghao.setBackgroundResource(R.drawable.lianghao_off);
                        jihua_list_henlei.setBackgroundResource(R.drawable.henlei_off);
                        list.get(position).setCompleteStatus("0");
                    } else {
                        jihua_list_qingsong.setBackgroundResource(R.drawable.qingsong_off);
                        jihua_list_lianghao.setBackgroundResource(R.drawable.lianghao_off);
                        jihua_list_henlei.setBackgroundResource(R.drawable.henlei_on);
                        list.get(position).setCompleteStatus("1");
                        list.get(position).setFeelStatus("3");
                    }

                } else {
                    jihua_list_qingsong.setBackgroundResource(R.drawable.qingsong_off);
                    jihua_list_lianghao.setBackgroundResource(R.drawable.lianghao_off);
                    jihua_list_henlei.setBackgroundResource(R.drawable.henlei_on);
                    list.get(position).setCompleteStatus("1");

                }
                // Set even when the click just cleared completion.
                list.get(position).setFeelStatus("3");
                Message message = Message.obtain();
                message.what = 3;
                data.add(0, list.get(position).getCurrentWeek());
                data.add(1, list.get(position).getPrescriptionId());
                message.arg2 = Integer.parseInt(list.get(position).getCompleteStatus());
                message.obj = data;
                PrescriptionActivity.instance.generalHandler.sendMessage(message);
            }
        });

        // The click listeners are replaced on each bind, so a recycled view always acts on its
        // current position.
        return convertView;
    }


}
