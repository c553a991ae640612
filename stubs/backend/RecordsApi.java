package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The backend stand-in's health records: body quality, blood pressure, blood sugar and blood fat readings (tables
 * bodyQuality, bloodPressure, bloodSugar, bloodFat; rows keyed like the app's entities, measure_time stored as
 * "yyyy/MM/dd HH:mm:ss"), the latest of each, the paged history lists and the body-quality week/month averages.
 * measure_status is computed on insert by the bands the app colours the values by.
 */
class RecordsApi {

	static final String[] TABLES = { "bodyQuality", "bloodPressure", "bloodSugar", "bloodFat" };

	static void register(Backend b) {
		b.on("AddBodyQuality", r -> add(b, 0, r.rsaJson()));
		b.on("AddBloodPressure", r -> add(b, 1, r.rsaJson()));
		b.on("AddBloodSugar", r -> add(b, 2, r.rsaJson()));
		b.on("AddBloodFat", r -> add(b, 3, r.rsaJson()));
		b.on("QueryBodyQuality", r -> Backend.rsa(page(b, 0, r.rsaJson())));
		b.on("QueryBloodPressure", r -> Backend.rsa(page(b, 1, r.rsaJson())));
		b.on("QueryBloodSugar", r -> Backend.rsa(page(b, 2, r.rsaJson())));
		b.on("QueryBloodFat", r -> Backend.rsa(page(b, 3, r.rsaJson())));
		b.on("GetLastHealthRecord", r -> {
			String card = r.rsa().trim();
			JsonObject reply = new JsonObject();
			String[] keys = { "BodyQuality", "BloodPressure", "BloodSugar", "BloodFat" };
			for (int kind = 0; kind < 4; kind++) {
				List<JsonObject> rows = rows(b, kind, card);
				JsonObject last;
				if (rows.isEmpty()) {
					// None yet: an empty reading with status 0 (the screens read every block's status).
					last = new JsonObject();
					last.addProperty("user_cardid", card);
					last.addProperty("measure_status", 0);
				} else {
					last = rows.get(0);
				}
				reply.add(keys[kind], last);
			}
			return Backend.rsa(reply);
		});
		b.on("QueryBodyQualitySum", r -> {
			JsonObject q = r.rsaJson();
			SimpleDateFormat in = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
			Date start = in.parse(q.get("StartTime").getAsString());
			Date end = in.parse(q.get("EndTime").getAsString());
			double weight = 0, height = 0, bmi = 0;
			int n = 0;
			for (JsonObject row : rows(b, 0, q.get("UserCardId").getAsString())) {
				Date t = in.parse(row.get("measure_time").getAsString());
				if (!t.before(start) && t.before(end)) {
					weight += num(row, "user_weight");
					height += num(row, "user_height");
					bmi += num(row, "user_bmi");
					n++;
				}
			}
			JsonArray lst = new JsonArray();
			if (n > 0) {
				JsonObject s = new JsonObject();
				s.add("SumType", q.get("SumType"));
				s.addProperty("DateRange", day.format(start) + "~" + day.format(new Date(end.getTime() - 1)));
				s.addProperty("AvgWeight", round(weight / n));
				s.addProperty("AvgHeight", round(height / n));
				s.addProperty("AvgBmi", round(bmi / n));
				lst.add(s);
			}
			JsonObject reply = new JsonObject();
			reply.add("Lst", lst);
			return Backend.rsa(reply);
		});
	}

	/** Stores a reading posted as the app's entity JSON; 1 when stored, 0 for an unknown card. */
	static Integer add(Backend b, int kind, JsonObject row) throws Exception {
		String card = row.get("user_cardid").getAsString();
		if (AccountApi.user(b, card) == null) {
			return 0;
		}
		row.addProperty("id", b.nextId(TABLES[kind], "id"));
		Date t = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(row.get("measure_time").getAsString());
		row.addProperty("measure_time", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(t));
		if (kind == 0 && num(row, "user_bmi") == 0 && num(row, "user_height") > 0) {
			double h = num(row, "user_height") / 100;
			row.addProperty("user_bmi", round(num(row, "user_weight") / (h * h)));
		}
		row.addProperty("measure_status", status(kind, row));
		b.table(TABLES[kind]).add(row);
		return 1;
	}

	/**
	 * The status codes the app shows: body 1 thin, 2 normal, 3 overweight, 4 obese; pressure and sugar 1 normal, 2 high,
	 * 3 low; fat 1 normal, 2 abnormal. The bands are those HealthFilesActivity colours the values by; a 0 (not measured)
	 * sugar or fat value is left out.
	 */
	static int status(int kind, JsonObject row) {
		if (kind == 0) {
			double bmi = num(row, "user_bmi");
			return bmi < 18.5 ? 1 : bmi < 24 ? 2 : bmi < 28 ? 3 : 4;
		}
		if (kind == 1) {
			double sbp = num(row, "user_sbp"), dbp = num(row, "user_dbp");
			return sbp >= 140 || dbp >= 90 ? 2 : sbp < 90 || dbp < 60 ? 3 : 1;
		}
		if (kind == 2) {
			double fbg = num(row, "user_fbg"), pbg = num(row, "user_pbg");
			if (fbg > 6.1 || pbg > 7.8) {
				return 2;
			}
			return fbg != 0 && fbg < 3.4 || pbg != 0 && pbg < 3.6 ? 3 : 1;
		}
		double tc = num(row, "TC"), tg = num(row, "TG"), hdl = num(row, "HDL"), ldl = num(row, "LDL");
		boolean bad = tc > 5.7 || tc != 0 && tc < 3.1 || tg > 1.7 || tg != 0 && tg < 0.4 || hdl > 1.6
				|| hdl != 0 && hdl < 1.0 || ldl > 3.4;
		return bad ? 2 : 1;
	}

	/** Page `index` (0-based) of `PageSize` readings of the user, newest first, as {Lst:[...]}. */
	static JsonObject page(Backend b, int kind, JsonObject q) {
		List<JsonObject> rows = rows(b, kind, q.get("UserCardId").getAsString());
		int size = q.has("PageSize") ? q.get("PageSize").getAsInt() : 7;
		int from = (q.has("index") ? q.get("index").getAsInt() : 0) * size;
		JsonArray lst = new JsonArray();
		for (int i = from; i < Math.min(rows.size(), from + size); i++) {
			lst.add(rows.get(i));
		}
		JsonObject reply = new JsonObject();
		reply.add("Lst", lst);
		return reply;
	}

	/** The user's readings of a kind, newest first. */
	static List<JsonObject> rows(Backend b, int kind, String card) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : b.table(TABLES[kind])) {
			JsonObject row = e.getAsJsonObject();
			if (card.equals(row.get("user_cardid").getAsString())) {
				rows.add(row);
			}
		}
		// "yyyy/MM/dd HH:mm:ss" sorts as text; the later id first for equal times
		rows.sort((x, y) -> {
			int c = y.get("measure_time").getAsString().compareTo(x.get("measure_time").getAsString());
			return c != 0 ? c : y.get("id").getAsInt() - x.get("id").getAsInt();
		});
		return rows;
	}

	static double num(JsonObject row, String key) {
		return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsDouble() : 0;
	}

	static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}
}
