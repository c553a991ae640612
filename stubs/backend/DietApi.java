package backend;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The backend stand-in's diet endpoints: the food library (table dietLibrary) and the users' diet
 * records (table dietRecords: DietaryId, CardId, MealtimeClass 1..4, FoodsName, FoodsWeight,
 * FoodsCopies, InputTime "yyyy/MM/dd HH:mm:ss").
 */
class DietApi {

	static final String TIME = "yyyy/MM/dd HH:mm:ss";

	static void register(Backend b) {
		// The library sorted by class, picture paths made absolute.
		b.on("QueryDietaryLibAndroid", r -> {
			if (AccountApi.user(b, r.rsa()) == null) {
				return Backend.rsa(lst(new JsonArray()));
			}
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonElement e : b.table("dietLibrary")) {
				rows.add(e.getAsJsonObject().deepCopy());
			}
			rows.sort(Comparator.comparingInt(row -> row.get("IngredientsClass").getAsInt()));
			JsonArray lst = new JsonArray();
			for (JsonObject row : rows) {
				String url = row.has("IngredientsImageUrl") ? row.get("IngredientsImageUrl").getAsString() : "";
				if (url.startsWith("/")) {
					row.addProperty("IngredientsImageUrl", b.root() + url);
				}
				lst.add(row);
			}
			return Backend.rsa(lst(lst));
		});
		// A food's picture: /svc/FoodImage/<n>, a square in a colour per picture.
		b.on("FoodImage", r -> {
			int n = r.path.length > 3 ? Integer.parseInt(r.path[3]) : 0;
			BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
			int rgb = Color.HSBtoRGB((n * 0.17f) % 1f, 0.5f, 0.9f);
			for (int x = 0; x < 96; x++) {
				for (int y = 0; y < 96; y++) {
					img.setRGB(x, y, rgb);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return new Backend.Raw("image/png", out.toByteArray());
		});
		// Today's records of the user, in the order they were added.
		b.on("QueryDietaryRecordAndroid", r -> {
			String card = r.rsa();
			String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
			JsonArray lst = new JsonArray();
			for (JsonElement e : b.table("dietRecords")) {
				JsonObject row = e.getAsJsonObject();
				if (row.get("CardId").getAsString().equals(card) && row.get("InputTime").getAsString().startsWith(today)) {
					lst.add(row.deepCopy());
				}
			}
			return Backend.rsa(lst(lst));
		});
		// Stores the posted records with a new id and the time now; replies how many were stored.
		b.on("AddDietaryRecord", r -> {
			JsonArray posted = com.google.gson.JsonParser.parseString(r.rsa()).getAsJsonArray();
			JsonArray records = b.table("dietRecords");
			String now = new SimpleDateFormat(TIME).format(new Date());
			int added = 0;
			for (JsonElement e : posted) {
				JsonObject in = e.getAsJsonObject();
				if (!in.has("CardId") || AccountApi.user(b, in.get("CardId").getAsString()) == null) {
					continue;
				}
				JsonObject row = new JsonObject();
				row.addProperty("DietaryId", b.nextId("dietRecords", "DietaryId"));
				for (String key : new String[] { "CardId", "MealtimeClass", "FoodsName", "FoodsWeight", "FoodsCopies" }) {
					row.add(key, in.get(key));
				}
				row.addProperty("InputTime", now);
				records.add(row);
				added++;
			}
			return added;
		});
		// Deletes the record with that id: 1, or 0 if there is none.
		b.on("RemoveDietaryRecord", r -> {
			int id = r.json().getAsInt();
			JsonArray records = b.table("dietRecords");
			for (int i = 0; i < records.size(); i++) {
				if (records.get(i).getAsJsonObject().get("DietaryId").getAsInt() == id) {
					records.remove(i);
					return 1;
				}
			}
			return 0;
		});
	}

	static JsonObject lst(JsonArray rows) {
		JsonObject reply = new JsonObject();
		reply.add("lst", rows);
		return reply;
	}
}
