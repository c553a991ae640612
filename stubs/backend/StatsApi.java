package backend;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The backend stand-in's sport statistics (HeartRateDetailsActivity): heart rate in buckets, per-day history and the
 * prescription's completion, all computed from the "workouts" rows and the user's "exercisePrescriptions" row.
 */
class StatsApi {
	static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	/** The app's window bounds: "yyyy/M/d H:m:s", unpadded. */
	static final DateTimeFormatter WINDOW = DateTimeFormatter.ofPattern("yyyy/M/d H:m:s");

	static void register(Backend b) {
		// Body: QHeartSumEntity. Reply: LstHeartSum, the HR samples inside [StartTime, EndTime] moved back HeartIndex
		// days, averaged in buckets of HeartCount seconds (bucket start as DateRange), newest first; HeartRange
		// "low-high" and HeartThreshold from the prescription.
		b.on("QueryHeartSum", r -> {
			JsonObject q = r.json().getAsJsonObject();
			String card = Backend.str(q, "UserCardId");
			int page = q.has("HeartIndex") ? q.get("HeartIndex").getAsInt() : 0;
			int bucket = q.has("HeartCount") && q.get("HeartCount").getAsInt() > 0 ? q.get("HeartCount").getAsInt() : 3600;
			LocalDateTime from = LocalDateTime.parse(Backend.str(q, "StartTime").trim(), WINDOW).minusDays(page);
			LocalDateTime to = LocalDateTime.parse(Backend.str(q, "EndTime").trim(), WINDOW).minusDays(page);
			TreeMap<Long, long[]> sums = new TreeMap<Long, long[]>();
			for (JsonObject w : b.rows("workouts", card)) {
				LocalDateTime start = LocalDateTime.parse(w.get("Start").getAsString(), STAMP);
				JsonArray hr = w.getAsJsonArray("HR");
				int seconds = w.get("Seconds").getAsInt();
				for (int i = 0; i < hr.size(); i++) {
					LocalDateTime t = start.plusSeconds((long) i * seconds / hr.size());
					if (!t.isBefore(from) && !t.isAfter(to)) {
						long k = java.time.Duration.between(from, t).getSeconds() / bucket;
						long[] s = sums.computeIfAbsent(k, x -> new long[2]);
						s[0] += hr.get(i).getAsInt();
						s[1]++;
					}
				}
			}
			JsonArray lst = new JsonArray();
			for (Long k : sums.descendingKeySet()) {
				JsonObject row = new JsonObject();
				row.addProperty("SumType", Backend.str(q, "SumType"));
				row.addProperty("DateRange", from.plusSeconds(k * bucket).format(STAMP));
				row.addProperty("AvgHeart", Math.round((float) sums.get(k)[0] / sums.get(k)[1]));
				lst.add(row);
			}
			JsonObject reply = new JsonObject();
			reply.add("lst", lst);
			JsonObject p = b.find("exercisePrescriptions", "UserCardId", card);
			if (p != null) {
				reply.addProperty("HeartRange", p.get("HeartLow").getAsInt() + "-" + p.get("HeartHigh").getAsInt());
				reply.addProperty("HeartThreshold", p.get("ThresholdHeart").getAsInt());
			}
			return reply;
		});
		// Body: QHistoryData. Reply: LstHistoryDate, one row per day with workouts among the HeartCount days of page
		// HeartIndex (page k ends k*HeartCount days before today), newest first. DataType "1": DayAvgHeart (mean of the
		// day's HR samples) and ValidSportTime (valid minutes); otherwise DayCalorie and DayStep (the day's sums).
		b.on("GetHistoryData", r -> {
			JsonObject q = r.json().getAsJsonObject();
			String card = Backend.str(q, "UserCardId");
			String type = Backend.str(q, "DataType");
			int days = q.has("HeartCount") && q.get("HeartCount").getAsInt() > 0 ? q.get("HeartCount").getAsInt() : 7;
			int page = q.has("HeartIndex") ? q.get("HeartIndex").getAsInt() : 0;
			LocalDate last = LocalDate.now().minusDays((long) days * page);
			JsonArray lst = new JsonArray();
			for (int d = 0; d < days; d++) {
				LocalDate day = last.minusDays(d);
				List<JsonObject> ws = new ArrayList<JsonObject>();
				for (JsonObject w : b.rows("workouts", card)) {
					if (LocalDate.parse(w.get("Start").getAsString(), STAMP).equals(day)) {
						ws.add(w);
					}
				}
				if (ws.isEmpty()) {
					continue;
				}
				JsonObject row = new JsonObject();
				row.addProperty("CurrentTime", day.format(DAY));
				row.addProperty("DataType", type);
				long hrSum = 0, hrCount = 0, valid = 0, step = 0;
				double calorie = 0;
				for (JsonObject w : ws) {
					for (JsonElement h : w.getAsJsonArray("HR")) {
						hrSum += h.getAsInt();
						hrCount++;
					}
					valid += w.get("ValidSeconds").getAsInt();
					step += w.get("Step").getAsInt();
					calorie += w.get("Calorie").getAsDouble();
				}
				if ("1".equals(type)) {
					row.addProperty("DayAvgHeart", hrCount == 0 ? 0 : Math.round((float) hrSum / hrCount));
					row.addProperty("ValidSportTime", valid / 60);
				} else {
					row.addProperty("DayCalorie", calorie);
					row.addProperty("DayStep", step);
				}
				lst.add(row);
			}
			JsonObject reply = new JsonObject();
			reply.add("lst", lst);
			return reply;
		});
		// Body: QPrescriptionRun {EndDate, UserId, TenantId}. Reply: PrescriptionRunEntity. Plan minutes: PlanTime a day,
		// 7 x PlanTime a week (0 without a prescription); real minutes: valid seconds / 60 on EndDate and in EndDate's
		// week (Mon..EndDate); day counts: the days from the prescription's StartDate up to EndDate (and not past
		// its own EndDate) where real >= plan (complete) or real < plan (not complete).
		b.on("ComputePrescriptionFinish", r -> {
			JsonObject q = r.json().getAsJsonObject();
			String card = Backend.str(q, "UserId");
			LocalDate end = LocalDate.parse(Backend.str(q, "EndDate"), DAY);
			JsonObject p = b.find("exercisePrescriptions", "UserCardId", card);
			int plan = p == null ? 0 : p.get("PlanTime").getAsInt();
			int weekReal = 0;
			for (LocalDate d = end.with(DayOfWeek.MONDAY); !d.isAfter(end); d = d.plusDays(1)) {
				weekReal += validMinutes(b, card, d);
			}
			int complete = 0, noComplete = 0;
			if (p != null) {
				LocalDate last = LocalDate.parse(p.get("EndDate").getAsString(), DAY);
				last = last.isBefore(end) ? last : end;
				for (LocalDate d = LocalDate.parse(p.get("StartDate").getAsString(), DAY); !d.isAfter(last); d = d.plusDays(1)) {
					if (validMinutes(b, card, d) >= plan) {
						complete++;
					} else {
						noComplete++;
					}
				}
			}
			JsonObject reply = new JsonObject();
			reply.addProperty("DayPlanTime", plan);
			reply.addProperty("WeekPlanTime", plan * 7);
			reply.addProperty("DayRealTime", validMinutes(b, card, end));
			reply.addProperty("WeekRealTime", weekReal);
			reply.addProperty("SumDayComplete", complete);
			reply.addProperty("SumDayNoComplete", noComplete);
			return reply;
		});
	}

	/** The valid minutes of the workouts that started on that day. */
	static int validMinutes(Backend b, String card, LocalDate day) {
		int seconds = 0;
		for (JsonObject w : b.rows("workouts", card)) {
			if (LocalDate.parse(w.get("Start").getAsString(), STAMP).equals(day)) {
				seconds += w.get("ValidSeconds").getAsInt();
			}
		}
		return seconds / 60;
	}
}
