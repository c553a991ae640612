/*
 * Converts a list of exercise-prescription records into a chart time series. Each record adds one
 * point, dated by its yyyy-MM-dd date string and valued with its average heart rate.
 */
package com.health.patient.mysqldao;

import android.app.Activity;

import com.health.patient.entity.PrescriptionRunBase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.achartengine.model.TimeSeries;

public class HrHistoryDAO extends Activity {
	private List<PrescriptionRunBase> list;// 运动处方的集合
	
	public TimeSeries getHrHistory(String userID) {
		
		TimeSeries series_input = new TimeSeries("心率1");
	
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
		Date date = new Date();
		
		// An empty list gives a series with no points, since both branches return the same object.
		if (list.size()>0) {
			// 每条记录按日期加入其平均心率
			for (int i = 0; i < list.size(); i++) {
				try {
					// If parsing fails, date keeps its previous value, or the current time for the
					// first record, so the point is plotted at that date.
					date = dateFormat.parse(list.get(i).getDate());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				series_input.add(date, list.get(i).getAvgHeart());
			}
			return series_input;
		} else // 若无数据，返回空序列
		{
			return series_input;
		}
	}
}
