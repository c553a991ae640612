package backend;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The backend stand-in's sport dashboard (HeartTest): the watch's workouts uploaded as text are stored in "workouts"
 * (the rows StatsApi reads too: UserCardId, Start, Seconds, HR, ValidSeconds, Step, Distance, Calorie), and the
 * dashboard's totals are computed from them and the user's "exercisePrescriptions" row.
 */
class SportApi {

	static void register(Backend b) {
		// Body: QUserBaseEntity {CardId, TenantId} as text. Reply: CurrentData; RealTime/WholeTime are today's/this
		// week's (Mon..Sun) valid seconds, PlanTime the prescription's minutes a day, Dinstance/Step/Calorie today's
		// sums. An unknown card gets a null body.
		b.on("GetCurrentData", r -> {
			String card = Backend.str(r.json().getAsJsonObject(), "CardId");
			if (card == null || AccountApi.user(b, card) == null) {
				return "null";
			}
			LocalDate today = LocalDate.now();
			LocalDate monday = today.with(DayOfWeek.MONDAY);
			int real = 0, whole = 0, step = 0;
			double distance = 0, calorie = 0;
			for (JsonObject w : b.rows("workouts", card)) {
				LocalDate day = LocalDateTime.parse(w.get("Start").getAsString(), StatsApi.STAMP).toLocalDate();
				if (!day.isBefore(monday) && !day.isAfter(monday.plusDays(6))) {
					whole += w.get("ValidSeconds").getAsInt();
				}
				if (day.equals(today)) {
					real += w.get("ValidSeconds").getAsInt();
					step += w.get("Step").getAsInt();
					distance += w.get("Distance").getAsDouble();
					calorie += w.get("Calorie").getAsDouble();
				}
			}
			JsonObject reply = new JsonObject();
			reply.addProperty("RealTime", real);
			reply.addProperty("WholeTime", whole);
			reply.addProperty("Dinstance", distance);
			reply.addProperty("Step", step);
			reply.addProperty("Calorie", calorie);
			JsonObject p = b.find("exercisePrescriptions", "UserCardId", card);
			reply.addProperty("PlanTime", p != null && p.has("PlanTime") ? p.get("PlanTime").getAsInt() : 0);
			reply.addProperty("ThresholdHeart", p != null && p.has("ThresholdHeart") ? p.get("ThresholdHeart").getAsInt() : 0);
			if (p != null && p.has("HeartLow") && p.has("HeartHigh")) {
				reply.addProperty("RealHeartRange", p.get("HeartLow").getAsInt() + "-" + p.get("HeartHigh").getAsInt());
			}
			return reply;
		});
		// Body: "Record:1;key:value;...;HR:70,71,|Record:2;...|$card$threshold$high$low$tenant" (RecordDataUtils,
		// HeartTest). Each record with a start becomes a workout; ValidSeconds counts the share of HR samples within
		// [low, high] (the prescription's range when the app knows none). Already stored starts are skipped. Reply 1,
		// or 0 for an unknown card or text that does not parse.
		b.on("SendOffLineData", r -> {
			String[] parts = r.body.split("\\$", -1);
			if (parts.length < 6 || AccountApi.user(b, parts[1]) == null) {
				return 0;
			}
			String card = parts[1];
			int high, low;
			try {
				high = (int) Double.parseDouble(parts[3]);
				low = (int) Double.parseDouble(parts[4]);
			} catch (NumberFormatException e) {
				return 0;
			}
			JsonObject p = b.find("exercisePrescriptions", "UserCardId", card);
			if (high <= 0 && p != null && p.has("HeartHigh")) {
				high = p.get("HeartHigh").getAsInt();
				low = p.get("HeartLow").getAsInt();
			}
			JsonArray added = new JsonArray();
			try {
				for (String record : parts[0].split("\\|")) {
					Map<String, String> f = new HashMap<String, String>();
					for (String pair : record.split(";")) {
						int colon = pair.indexOf(':');
						if (colon > 0) {
							f.put(pair.substring(0, colon).trim(), pair.substring(colon + 1).trim());
						}
					}
					if (!"1".equals(f.get("type"))) {
						continue;
					}
					LocalDateTime start = LocalDateTime.of(num(f, "year"), num(f, "month"), num(f, "day"), num(f, "hour"),
							num(f, "minute"), num(f, "second"));
					int seconds = num(f, "workoutTimeHour") * 3600 + num(f, "workoutTimeminute") * 60 + num(f, "workoutTimeSecond");
					JsonArray hr = new JsonArray();
					int valid = 0;
					for (String v : f.getOrDefault("HR", "").split(",")) {
						if (!v.trim().isEmpty()) {
							int bpm = Integer.parseInt(v.trim());
							hr.add(bpm);
							if (bpm >= low && bpm <= high) {
								valid++;
							}
						}
					}
					JsonObject w = new JsonObject();
					w.addProperty("UserCardId", card);
					w.addProperty("Start", start.format(StatsApi.STAMP));
					w.addProperty("Seconds", seconds);
					w.add("HR", hr);
					w.addProperty("ValidSeconds", hr.size() == 0 ? 0 : (int) Math.round((double) seconds * valid / hr.size()));
					w.addProperty("Step", num(f, "stepTotal"));
					w.addProperty("Distance", Double.parseDouble(f.getOrDefault("distanceTotal", "0")));
					w.addProperty("Calorie", Double.parseDouble(f.getOrDefault("caloriesTotal", "0")));
					added.add(w);
				}
			} catch (RuntimeException e) {
				return 0;
			}
			for (JsonElement e : added) {
				String start = e.getAsJsonObject().get("Start").getAsString();
				boolean stored = false;
				for (JsonObject w : b.rows("workouts", card)) {
					stored |= w.get("Start").getAsString().equals(start);
				}
				if (!stored) {
					b.table("workouts").add(e);
				}
			}
			return 1;
		});
	}

	private static int num(Map<String, String> f, String key) {
		String v = f.get(key);
		return v == null || v.isEmpty() ? 0 : Integer.parseInt(v);
	}
}
