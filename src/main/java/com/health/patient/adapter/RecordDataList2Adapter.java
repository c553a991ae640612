/*
 * Shows blood pressure records in the same row layout as the body records, with time, systolic
 * pressure, diastolic pressure and a coloured status summary. setData must supply the list before
 * rows are requested. A first entry whose card id is "-1" becomes the column header, and every
 * other entry is formatted from its own fields. The height and weight columns of the layout are
 * hidden, so values sit in columns one, four, five and six.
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
import com.health.patient.entity.BloodPressureEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class RecordDataList2Adapter extends BaseAdapter {
    private Context context;

    private LayoutInflater layoutInflater;

    private List<BloodPressureEntity> list = null;

    /**
     * sdf parses the stored measurement time and dsf keeps only its HH:mm:ss part for display.
     */
    SimpleDateFormat dsf = new SimpleDateFormat("HH:mm:ss");
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    public RecordDataList2Adapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public void setData(List<BloodPressureEntity> list) {
        // Stores the reference only; call notifyDataSetChanged to refresh a list already on
        // screen.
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
        if (convertView == null) {
            // Rows are recycled, so any column that a branch below leaves unset keeps its previous
            // text.
            convertView = layoutInflater.inflate(R.layout.recode_datalist, null);
        }
        TextView lishi_list1 = (TextView) convertView.findViewById(R.id.lishi_list1);
        TextView lishi_list2 = (TextView) convertView.findViewById(R.id.lishi_list2);
        TextView lishi_list3 = (TextView) convertView.findViewById(R.id.lishi_list3);
        TextView lishi_list4 = (TextView) convertView.findViewById(R.id.lishi_list4);
        TextView lishi_list5 = (TextView) convertView.findViewById(R.id.lishi_list5);
        TextView lishi_list6 = (TextView) convertView.findViewById(R.id.lishi_list6);
        // Columns two and three are hidden because blood pressure uses columns four and five for
        // its two readings.
        lishi_list2.setVisibility(View.GONE);
        lishi_list3.setVisibility(View.GONE);
        // A first entry with card id "-1" is the column header row
        if (list.get(position).getUser_cardid().equals("-1") && position == 0) {
            lishi_list1.setText("测量时间");
            lishi_list4.setText("收缩压");
            lishi_list5.setText("舒张压");
            lishi_list6.setText("总结");
            // Resets the colour that a data row may have left on a recycled view.
            lishi_list6.setTextColor(Color.BLACK);
        } else if (!list.get(position).getUser_cardid().equals("-1")) {
            try {
                lishi_list1.setText(dsf.format(sdf.parse(list.get(position).getMeasure_time())));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Appending "" turns each reading into its text form.
            lishi_list4.setText(list.get(position).getUser_sbp() + "");
            lishi_list5.setText(list.get(position).getUser_dbp() + "");
            // Only statuses 0 to 3 have a label. Any other value empties the summary, so a
            // recycled row does not keep its previous one.
            if (list.get(position).getMeasure_status() == 0) {
                lishi_list6.setText("未记录");
                lishi_list6.setTextColor(Color.RED);
            } else if (list.get(position).getMeasure_status() == 1) {
                lishi_list6.setText("正常");
                lishi_list6.setTextColor(Color.rgb(19, 172, 64));
            } else if (list.get(position).getMeasure_status() == 2) {
                lishi_list6.setText("偏高");
                lishi_list6.setTextColor(Color.RED);
            } else if (list.get(position).getMeasure_status() == 3) {
                lishi_list6.setText("偏低");
                lishi_list6.setTextColor(Color.BLUE);
            } else {
                lishi_list6.setText("");
            }
        }
        return convertView;
    }


}
