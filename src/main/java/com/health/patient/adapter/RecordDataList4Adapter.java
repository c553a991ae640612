/*
 * Fills the shared six-column recode_datalist row with blood-fat history. An entry whose user card
 * id is "-1" becomes the column header when it is at position 0; at any other position no cell is
 * set. Every other entry shows its clock time, TC, TG, HDL and LDL, and a coloured status.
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
import com.health.patient.entity.BloodFatEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Blood fat rows in the shared recode_datalist layout: all six columns are used, TC, TG, HDL and
 * LDL in columns 2 to 5.
 */
public class RecordDataList4Adapter extends BaseAdapter {
    private Context context;

    private LayoutInflater layoutInflater;

    /**
     * Set through setData before the list is shown, because getCount reads it directly.
     */
    private List<BloodFatEntity> list = null;

    /**
     * sdf parses the stored time in yyyy/MM/dd HH:mm:ss form, and dsf then prints only its
     * HH:mm:ss part.
     */
    SimpleDateFormat dsf = new SimpleDateFormat("HH:mm:ss");
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    public RecordDataList4Adapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public void setData(List<BloodFatEntity> list) {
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
        // A recycled row keeps the texts and colours it last showed, so each cell has to be set
        // again below.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.recode_datalist, null);
        }
        TextView lishi_list1 = (TextView) convertView.findViewById(R.id.lishi_list1);
        TextView lishi_list2 = (TextView) convertView.findViewById(R.id.lishi_list2);
        TextView lishi_list3 = (TextView) convertView.findViewById(R.id.lishi_list3);
        TextView lishi_list4 = (TextView) convertView.findViewById(R.id.lishi_list4);
        TextView lishi_list5 = (TextView) convertView.findViewById(R.id.lishi_list5);
        TextView lishi_list6 = (TextView) convertView.findViewById(R.id.lishi_list6);
        // A first entry with card id "-1" is the column header row
        if (list.get(position).getUser_cardid().equals("-1") && position == 0) {
            lishi_list1.setText("测量时间");
            lishi_list2.setText("TC");
            lishi_list3.setText("TG");
            lishi_list4.setText("HDL-C");
            lishi_list5.setText("LDL-C");
            lishi_list6.setText("总结");
            // Resets the status colour that a recycled data row may have left.
            lishi_list6.setTextColor(Color.BLACK);
        } else if (!list.get(position).getUser_cardid().equals("-1")) {
            // On a ParseException the time cell keeps whatever text the recycled view held.
            try {
                lishi_list1.setText(dsf.format(sdf.parse(list.get(position).getMeasure_time())));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Joining with "" makes a String, so the text overload of setText is used. The value
            // is shown unformatted, including 0.
            lishi_list2.setText(list.get(position).getTC() + "");
            lishi_list3.setText(list.get(position).getTG() + "");
            lishi_list4.setText(list.get(position).getHDL() + "");
            lishi_list5.setText(list.get(position).getLDL() + "");
            // 0 未记录, 1 正常, 2 异常 (the codes HealthFiles and HistoryRecord use for blood fat)
            if (list.get(position).getMeasure_status() == 0) {
                lishi_list6.setText("未记录");
                lishi_list6.setTextColor(Color.RED);
            } else if (list.get(position).getMeasure_status() == 1) {
                lishi_list6.setText("正常");
                lishi_list6.setTextColor(Color.rgb(19, 172, 64));
            } else if (list.get(position).getMeasure_status() == 2) {
                // A status other than 0, 1 or 2 leaves the cell's previous text and colour.
                lishi_list6.setText("异常");
                lishi_list6.setTextColor(Color.RED);
            }
        }
        return convertView;
    }


}
