package backend;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The backend stand-in's exercise and diet prescription endpoints. Table exercisePrescriptions: one row per user,
 * Days[0..6] = Monday..Sunday with that weekday's Items and its status; StatusDate tells which date the status was
 * set for, so last week's marks do not show in this week. Table dietPrescriptions: one row per meal slot.
 */
class PrescriptionApi {

	static void register(Backend b) {
		// body: RSA of the bare card id, or RSA of {"CardId","TenantId"}
		b.on("GetPrescription", r -> {
			String text = r.rsa().trim();
			String card = text.startsWith("{") ? r.rsaJson().get("CardId").getAsString() : text;
			JsonObject p = b.find("exercisePrescriptions", "UserCardId", card);
			JsonArray lst = new JsonArray();
			if (p != null) {
				SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
				long start = f.parse(p.get("StartDate").getAsString()).getTime();
				for (int i = 0; i < 7; i++) {
					String date = f.format(weekDay(i + 1));
					JsonObject day = p.getAsJsonArray("Days").get(i).getAsJsonObject();
					boolean current = day.has("StatusDate") && date.equals(day.get("StatusDate").getAsString());
					JsonArray items = new JsonArray();
					for (JsonElement e : day.getAsJsonArray("Items")) {
						JsonObject item = e.getAsJsonObject().deepCopy();
						if (item.get("Type").getAsInt() == 3 && !item.has("OxyHeartRange")) {
							item.addProperty("OxyHeartRange", p.get("HeartLow").getAsInt() + "-" + p.get("HeartHigh").getAsInt());
						}
						items.add(item);
					}
					JsonObject e = new JsonObject();
					e.add("PrescriptionId", p.get("PrescriptionId"));
					e.addProperty("CurrentDay", String.valueOf((f.parse(date).getTime() - start) / 86400000L + 1));
					e.addProperty("CurrentDate", date);
					e.addProperty("CurrentWeek", i + 1);
					e.addProperty("CompleteStatus", current ? day.get("CompleteStatus").getAsString() : "0");
					e.addProperty("FeelStatus", current ? day.get("FeelStatus").getAsString() : "");
					e.add("PrescriptionBaseLst", items);
					lst.add(e);
				}
			}
			JsonObject reply = new JsonObject();
			reply.add("Lst", lst);
			return Backend.rsa(reply);
		});
		// body: plain JSON {PrescriptionId, Week 1..7, UserCardId, FeelStatus, FinishStatus}; 1 stored, -1 no such day
		b.on("PrescriptionStatusSet", r -> {
			JsonObject set = r.json().getAsJsonObject();
			JsonObject p = b.find("exercisePrescriptions", "UserCardId", set.get("UserCardId").getAsString());
			int week = set.get("Week").getAsInt();
			if (p == null || p.get("PrescriptionId").getAsInt() != set.get("PrescriptionId").getAsInt() || week < 1 || week > 7) {
				return -1;
			}
			JsonObject day = p.getAsJsonArray("Days").get(week - 1).getAsJsonObject();
			day.addProperty("CompleteStatus", set.get("FinishStatus").getAsString());
			day.addProperty("FeelStatus", set.get("FeelStatus").getAsString());
			day.addProperty("StatusDate", new SimpleDateFormat("yyyy-MM-dd").format(weekDay(week)));
			return 1;
		});
		// body: RSA of the bare card id; reply RSA of {"lst":[the user's slots by meal, then ingredient class]}
		b.on("QueryDietaryPrescriptionsAndroid", r -> {
			String card = r.rsa().trim();
			JsonArray lst = new JsonArray();
			for (int meal = 1; meal <= 4; meal++) {
				for (int cls = 1; cls <= 6; cls++) {
					for (JsonElement e : b.table("dietPrescriptions")) {
						JsonObject row = e.getAsJsonObject();
						if (row.get("UserCardId").getAsString().equals(card) && row.get("MealtimeClass").getAsInt() == meal
								&& row.get("IngredientsClass").getAsInt() == cls) {
							JsonObject slot = row.deepCopy();
							slot.remove("UserCardId");
							lst.add(slot);
						}
					}
				}
			}
			JsonObject reply = new JsonObject();
			reply.add("lst", lst);
			return Backend.rsa(reply);
		});
	}

	/** The date of this week's weekday (1 Monday .. 7 Sunday). */
	static Date weekDay(int week) {
		Calendar c = Calendar.getInstance();
		int today = c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 7 : c.get(Calendar.DAY_OF_WEEK) - 1;
		c.add(Calendar.DAY_OF_MONTH, week - today);
		return c.getTime();
	}
}
