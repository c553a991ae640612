/*
 * Shows body measurement records as table rows: measurement time, height, weight, BMI and a
 * coloured summary of the measurement status. setData must supply the list before rows are
 * requested. A first entry whose card id is "-1" is drawn as the column header, and every other
 * entry is formatted from its own fields. The fifth column of the shared row layout is hidden
 * here.
 */
package com.health.patient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrizo.patient.R;
import com.health.patient.entity.BodyQualityEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class RecordDataList1Adapter extends BaseAdapter {
    private Context context;

    private LayoutInflater layoutInflater;

    private List<BodyQualityEntity> list = null;

    /**
     * sdf parses the stored measurement time and dsf reprints it as time of day only. A value in
     * the form yyyy/MM/dd 08:30:05 shows as 08:30:05. Both formatters are reused across getView
     * calls.
     */
    SimpleDateFormat dsf = new SimpleDateFormat("HH:mm:ss");
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    public RecordDataList1Adapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Stores the reference only; call notifyDataSetChanged to refresh a list already on screen.
     */
    public void setData(List<BodyQualityEntity> list) {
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
        // Rows are recycled, so each column that a branch below does not set keeps its previous
        // text.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.recode_datalist, null);
        }
        TextView lishi_list1 = (TextView) convertView.findViewById(R.id.lishi_list1);
        TextView lishi_list2 = (TextView) convertView.findViewById(R.id.lishi_list2);
        TextView lishi_list3 = (TextView) convertView.findViewById(R.id.lishi_list3);
        TextView lishi_list4 = (TextView) convertView.findViewById(R.id.lishi_list4);
        TextView lishi_list5 = (TextView) convertView.findViewById(R.id.lishi_list5);
        TextView lishi_list6 = (TextView) convertView.findViewById(R.id.lishi_list6);
        // This layout is shared with the blood pressure list, which uses column five; body records
        // leave it out.
        lishi_list5.setVisibility(View.GONE);
        // A first entry with card id "-1" is the column header row
        if (list.get(position).getUser_cardid().equals("-1") && position == 0) {
            lishi_list1.setText("测量时间");
            lishi_list2.setText("身高");
            lishi_list3.setText("体重");
            lishi_list4.setText("BMI");
            lishi_list6.setText("总结");
            // Data rows colour the summary column, so the header resets it to black in case it
            // reuses such a view.
            lishi_list6.setTextColor(Color.BLACK);
        } else if (!list.get(position).getUser_cardid().equals("-1")) {
            try {
                lishi_list1.setText(dsf.format(sdf.parse(list.get(position).getMeasure_time())));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Appending "" turns each numeric field into its text form.
            lishi_list2.setText(list.get(position).getUser_height() + "");
            lishi_list3.setText(list.get(position).getUser_weight() + "");
            lishi_list4.setText(list.get(position).getUser_bmi() + "");
            // Statuses 0 to 3 have their own label and colour. Any other value falls through to
            // the last label, also in red.
            if (list.get(position).getMeasure_status() == 0) {
                lishi_list6.setText("未记录");
                lishi_list6.setTextColor(Color.RED);
            } else if (list.get(position).getMeasure_status() == 1) {
                lishi_list6.setText("偏瘦");
                lishi_list6.setTextColor(Color.BLUE);
            } else if (list.get(position).getMeasure_status() == 2) {
                lishi_list6.setText("正常");
                lishi_list6.setTextColor(Color.rgb(19, 172, 64));
            } else if (list.get(position).getMeasure_status() == 3) {
                lishi_list6.setText("超重");
                lishi_list6.setTextColor(Color.RED);
            } else {
                lishi_list6.setText("肥胖");
                lishi_list6.setTextColor(Color.RED);
            }
        }
        return convertView;
    }
}
