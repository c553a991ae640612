/*
 * Fetches one kind of health measurement from the server and turns it into a two-line chart.
 * queryPage sends one encrypted request for a page index, decodes the reply and adds each record's
 * time and two values to three parallel lists. queryRange repeats queryPage from page 0 and keeps
 * only the records inside a time window. draw turns the lists into two series on a LineChart.
 * Within this class times, vals1 and vals2 only grow together, so index i in each belongs to the
 * same record.
 */
package com.health.patient.chart;

import android.content.Context;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.health.patient.entity.BloodFatEntity;
import com.health.patient.entity.BloodPressureEntity;
import com.health.patient.entity.BloodSugarEntity;
import com.health.patient.entity.BodyQualityEntity;
import com.health.patient.entity.LstBloodFat;
import com.health.patient.entity.LstBloodPressure;
import com.health.patient.entity.LstBloodSugar;
import com.health.patient.entity.LstBodyQuality;
import com.health.patient.entity.RecordQueryEntity;
import com.health.patient.houtai.InnerContacts;
import com.health.patient.services.QueryBloodFatService_;
import com.health.patient.services.QueryBloodPressureService_;
import com.health.patient.services.QueryBloodSugarService_;
import com.health.patient.services.QueryBodyQualityService_;
import com.health.patient.tool.Common;
import com.health.patient.tool.Define;
import com.sample.rsa.RSAEncode;

import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.http.ResponseEntity;

/**
 * 健康记录图表数据: one page of a kind's history (the Query* lists, newest first) as measuring times
 * with the two values the charts draw. flag: 1 体质体重 (体重, BMI), 2 血压 (收缩压, 舒张压), 3 血糖
 * (空腹, 餐后), 4 血脂 (TC, TG).
 */
public class RecordChartData {

	/**
	 * The rows follow flag order 1 to 4, and each gives the labels or units of vals1 and vals2.
	 */
	public static final String[][] NAMES = { { "体重", "BMI" }, { "收缩压", "舒张压" }, { "空腹血糖", "餐后血糖" }, { "TC", "TG" } };
	public static final String[][] UNITS = { { "kg", "" }, { "mmHg", "mmHg" }, { "mmol/L", "mmol/L" }, { "mmol/L", "mmol/L" } };
	/**
	 * Records per request. queryRange also treats a page shorter than this as the last one.
	 */
	public static final int PAGE_SIZE = 7;

	public List<Date> times = new ArrayList<Date>();
	public List<Float> vals1 = new ArrayList<Float>();
	public List<Float> vals2 = new ArrayList<Float>();

	/**
	 * Measure times are parsed with this pattern. A time in any other form makes add throw
	 * ParseException, which fails the whole query.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

	/**
	 * Appends to all three lists at the same index, narrowing the values to float for the chart.
	 */
	private void add(String time, double v1, double v2) throws Exception {
		times.add(sdf.parse(time));
		vals1.add((float) v1);
		vals2.add((float) v2);
	}

	/**
	 * 画到chart上, 从早到晚(newestFirst时倒过来): x轴按xPattern, 点的标记为完整时间; 0 为未测量，不画。
	 * 数值标签保留小数(MPChart按心率只显示整数部分)。
	 */
	public void draw(Context context, LineChart chart, String xPattern, boolean newestFirst) {
		SimpleDateFormat xf = new SimpleDateFormat(xPattern);
		SimpleDateFormat mf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		List<Entry> y1 = new ArrayList<Entry>();
		List<Entry> y2 = new ArrayList<Entry>();
		List<String> x1 = new ArrayList<String>();
		List<String> x2 = new ArrayList<String>();
		int n = times.size();
		for (int i = 0; i < n; i++) {
			// With newestFirst the server order is reversed so that x index 0 is the oldest: for n
			// = 3, i = 0, 1, 2 reads k = 2, 1, 0.
			int k = newestFirst ? n - 1 - i : i;
			x1.add(xf.format(times.get(k)));
			// x1 holds the axis label in xPattern, and x2 holds the full time shown in the point's
			// marker.
			x2.add(mf.format(times.get(k)));
			// A zero value adds no entry, but the other points keep their x index i, so the axis
			// still has a label at the gap.
			if (vals1.get(k) != 0) {
				y1.add(new Entry(vals1.get(k), i));
			}
			if (vals2.get(k) != 0) {
				y2.add(new Entry(vals2.get(k), i));
			}
		}
		// The lines below read chart.getData(), so this call has to leave data on the chart before
		// they run.
		new MPChart(context, chart, y1, y2, x1, x2, 2, null);
		// Keeps up to two decimals and drops trailing zeros: 5.6 shows as 5.6, 120.0 as 120 and
		// 4.567 as 4.57.
		final DecimalFormat decimals = new DecimalFormat("0.##");
		chart.getData().setValueFormatter(new ValueFormatter() {
			@Override
			public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler handler) {
				return decimals.format(value);
			}
		});
		chart.invalidate();
	}

	/**
	 * 请求第index页(从0起，每页7条)，与HistoryRecordActivity的请求相同
	 */
	public static RecordChartData queryPage(int flag, int index) throws Exception {
		// The date format only affects Date fields. Measure times arrive as strings and are parsed
		// later by sdf.
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		RecordQueryEntity recode = new RecordQueryEntity();
		recode.setUserCardId(Define.USER_CardId);
		recode.setTenantId(Define.TenantId);
		recode.setPageSize(PAGE_SIZE);
		recode.setIndex(index);
		// The JSON passes through Common.toURLEncoded and URLDecoder.decode before
		// RSAEncode.encryptRSA. The same body is sent whichever kind is queried.
		String body = RSAEncode.encryptRSA(URLDecoder.decode(Common.toURLEncoded(gson.toJson(recode))));
		RecordChartData data = new RecordChartData();
		ResponseEntity<String> response;
		// Flags 1 to 3 each choose their own service; any other value, not only 4, queries blood
		// fat.
		if (flag == 1) {
			QueryBodyQualityService_ service = new QueryBodyQualityService_();
			service.setRootUrl(InnerContacts.REST_SERVICE_PATH);
			response = service.getQueryBodyQuality(body);
			// The reply is decrypted with RSAEncode.decodeRSA and parsed as the kind's Lst
			// wrapper, and records are added in the order the server lists them.
			for (BodyQualityEntity e : gson.fromJson(RSAEncode.decodeRSA(response.getBody()), LstBodyQuality.class).getLst()) {
				data.add(e.getMeasure_time(), e.getUser_weight(), e.getUser_bmi());
			}
		} else if (flag == 2) {
			QueryBloodPressureService_ service = new QueryBloodPressureService_();
			service.setRootUrl(InnerContacts.REST_SERVICE_PATH);
			response = service.getQueryBloodPressure(body);
			for (BloodPressureEntity e : gson.fromJson(RSAEncode.decodeRSA(response.getBody()), LstBloodPressure.class).getLst()) {
				data.add(e.getMeasure_time(), e.getUser_sbp(), e.getUser_dbp());
			}
		} else if (flag == 3) {
			QueryBloodSugarService_ service = new QueryBloodSugarService_();
			service.setRootUrl(InnerContacts.REST_SERVICE_PATH);
			response = service.getQueryBloodSugar(body);
			for (BloodSugarEntity e : gson.fromJson(RSAEncode.decodeRSA(response.getBody()), LstBloodSugar.class).getLst()) {
				data.add(e.getMeasure_time(), e.getUser_fbg(), e.getUser_pbg());
			}
		} else {
			QueryBloodFatService_ service = new QueryBloodFatService_();
			service.setRootUrl(InnerContacts.REST_SERVICE_PATH);
			response = service.getQueryBloodFat(body);
			for (BloodFatEntity e : gson.fromJson(RSAEncode.decodeRSA(response.getBody()), LstBloodFat.class).getLst()) {
				data.add(e.getMeasure_time(), e.getTC(), e.getTG());
			}
		}
		return data;
	}

	/**
	 * 取得[start, end)内的所有记录，按时间从早到晚排列。逐页请求，直到某页为空或已早于start。
	 */
	public static RecordChartData queryRange(int flag, Date start, Date end) throws Exception {
		// Records are inserted at index 0, so pages that arrive newest first end up oldest first
		// in range.
		RecordChartData range = new RecordChartData();
		for (int index = 0;; index++) {
			// Each page is a blocking network request, so a wide range costs one request per 7
			// records.
			RecordChartData page = queryPage(flag, index);
			for (int i = 0; i < page.times.size(); i++) {
				Date t = page.times.get(i);
				// start is inclusive and end exclusive, so a record exactly at end is left out.
				if (!t.before(start) && t.before(end)) {
					range.times.add(0, t);
					range.vals1.add(0, page.vals1.get(i));
					range.vals2.add(0, page.vals2.get(i));
				}
			}
			// Stops on a short page, or when the page's last and oldest record is before start;
			// for example, a page of 5 records ends the loop. An empty page counts as short, so
			// get(size - 1) is never reached with size 0.
			if (page.times.size() < PAGE_SIZE || page.times.get(page.times.size() - 1).before(start)) {
				return range;
			}
		}
	}
}
