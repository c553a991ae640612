package backend;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The backend stand-in's care endpoints: care team, user card, ratings of the doctor or nurse,
 * questions to the doctor, health knowledge with its article pages, and the images they show.
 */
class CareApi {

	static void register(Backend b) {
		// Two body forms: RSA of QUserBaseEntity JSON (MyDoctor) -> the whole team as LstDoctor;
		// RSA of a bare card id (MoreIndex, PoseQuestion) -> the main doctor as one DoctorEntity.
		b.on("GetDoctorByUser", r -> {
			String body = r.rsa().trim();
			if (body.startsWith("{")) {
				String card = Backend.str(Backend.GSON.fromJson(body, JsonObject.class), "CardId");
				JsonArray lst = new JsonArray();
				for (JsonObject d : team(b, card)) {
					lst.add(doctor(b, d));
				}
				JsonObject reply = new JsonObject();
				reply.add("lst", lst);
				return Backend.rsa(reply);
			}
			JsonObject main = mainDoctor(b, body);
			if (main == null) {
				// "" (not null) tells MoreIndex there is no doctor
				main = new JsonObject();
				main.addProperty("DoctorId", "");
				return Backend.rsa(main);
			}
			return Backend.rsa(doctor(b, main));
		});
		b.on("GetUserById", r -> {
			JsonObject user = AccountApi.user(b, Backend.str(r.rsaJson(), "CardId"));
			JsonObject reply = new JsonObject();
			if (user != null) {
				for (String key : new String[] { "UserCardId", "UserName", "TenantId", "UserSex", "UserAge", "UserHeight",
						"UserWeight", "UserPhone", "UserQXHeart", "ExistDoctor" }) {
					if (user.has(key)) {
						reply.add(key, user.get(key));
					}
				}
				if (user.has("UserPic")) {
					reply.addProperty("UserPic", b.root() + user.get("UserPic").getAsString());
				}
			}
			return Backend.rsa(reply);
		});
		b.on("UpdateUserById", r -> {
			JsonObject in = r.json().getAsJsonObject();
			JsonObject user = AccountApi.user(b, Backend.str(in, "UserCardId"));
			String phone = Backend.str(in, "UserPhone");
			if (user == null || phone == null || phone.isEmpty()) {
				return -2;
			}
			String pic = Backend.str(in, "UserPic");
			if (pic != null) {
				try {
					Base64.getMimeDecoder().decode(pic);
				} catch (IllegalArgumentException e) {
					return -1;
				}
				user.addProperty("UserPicData", pic);
				user.addProperty("UserPic", "/svc/UserPicture/" + user.get("UserCardId").getAsString());
			}
			user.addProperty("UserPhone", phone);
			return 1;
		});
		b.on("UserPicture", r -> {
			JsonObject user = AccountApi.user(b, r.path[3]);
			if (user == null || !user.has("UserPicData")) {
				return new Backend.Raw("text/plain", new byte[0]);
			}
			return new Backend.Raw("image/png", Base64.getMimeDecoder().decode(user.get("UserPicData").getAsString()));
		});
		b.on("CareImage", r -> {
			InputStream in = CareApi.class.getResourceAsStream("care/" + r.path[3].replaceAll("[^a-z_.]", ""));
			return new Backend.Raw("image/png", in == null ? new byte[0] : in.readAllBytes());
		});

		// Ratings: role "1" the main doctor, "0" the nurse; level "1".."3".
		b.on("ComplainDoctor", r -> {
			JsonObject in = r.json().getAsJsonObject();
			String card = Backend.str(in, "UserCardId"), role = Backend.str(in, "ComplainRole");
			String content = Backend.str(in, "ComplainContent"), level = Backend.str(in, "ComplainLevel");
			if (empty(card) || empty(content) || level == null || !level.matches("[123]") || role == null
					|| !role.matches("[01]")) {
				return -2;
			}
			JsonObject target = "1".equals(role) ? mainDoctor(b, card) : member(b, card, "3");
			if (target == null) {
				return "1".equals(role) ? -4 : -3;
			}
			JsonObject row = new JsonObject();
			row.addProperty("ComplainId", b.nextId("complaints", "ComplainId"));
			row.addProperty("UserCardId", card);
			row.addProperty("ComplainRole", role);
			row.addProperty("ComplainObject", Backend.str(target, "DoctorName"));
			row.addProperty("ComplainLevel", level);
			row.addProperty("ComplainContent", content);
			row.addProperty("ComplainTime", now());
			b.table("complaints").add(row);
			return 1;
		});
		b.on("GetComplainLst", r -> {
			JsonArray lst = new JsonArray();
			for (JsonObject c : b.rows("complaints", r.body.trim())) {
				lst.add(c);
			}
			JsonObject reply = new JsonObject();
			if (lst.size() > 0) {
				reply.add("Lst", newestFirst(lst, "ComplainId"));
			}
			return reply;
		});
		b.on("ModifyComplain", r -> {
			JsonObject in = r.json().getAsJsonObject();
			String content = Backend.str(in, "ComplainContent"), level = Backend.str(in, "ComplainLevel");
			if (!in.has("ComplainId") || empty(content) || level == null || !level.matches("[123]")) {
				return -2;
			}
			JsonObject row = b.find("complaints", "ComplainId", in.get("ComplainId").getAsString());
			if (row == null) {
				return -1;
			}
			row.addProperty("ComplainContent", content);
			row.addProperty("ComplainLevel", level);
			row.addProperty("ComplainTime", now());
			return 1;
		});
		b.on("DeleteComplain", r -> {
			JsonObject row = b.find("complaints", "ComplainId", r.body.trim());
			if (row == null) {
				return -1;
			}
			b.table("complaints").remove(row);
			return 1;
		});

		// Questions go to the user's main doctor; status "1" open, "2" answered.
		b.on("PoseQuestion", r -> {
			JsonObject in = r.json().getAsJsonObject();
			String card = Backend.str(in, "UserCardId"), content = Backend.str(in, "QuestionContent");
			if (empty(card) || empty(content)) {
				return -1;
			}
			JsonObject doctor = mainDoctor(b, card);
			if (doctor == null) {
				return -2;
			}
			JsonObject row = new JsonObject();
			row.addProperty("QuestionId", b.nextId("questions", "QuestionId"));
			row.addProperty("UserCardId", card);
			row.addProperty("DoctorId", Backend.str(doctor, "DoctorId"));
			row.addProperty("QuestionContent", content);
			row.addProperty("QuestionTime", now());
			row.addProperty("QuestionStatus", "1");
			b.table("questions").add(row);
			return 1;
		});
		b.on("GetHisQuestionLst", r -> {
			JsonArray lst = new JsonArray();
			for (JsonObject q : b.rows("questions", r.body.trim())) {
				lst.add(q);
			}
			JsonObject reply = new JsonObject();
			reply.add("Lst", newestFirst(lst, "QuestionId"));
			return reply;
		});

		// Health knowledge: classes, paged article list (newest first), article pages.
		b.on("QueryKnowledgeClass", r -> {
			JsonObject reply = new JsonObject();
			reply.add("lst", b.table("knowledgeClasses"));
			return Backend.GSON.toJson(reply);
		});
		b.on("QueryKnowledge", r -> {
			JsonObject in = r.json().getAsJsonObject();
			String type = Backend.str(in, "TypeCode"), title = Backend.str(in, "TitleConetent");
			int index = in.has("Index") ? in.get("Index").getAsInt() : 0;
			int size = in.has("PageSize") ? in.get("PageSize").getAsInt() : 20;
			List<JsonObject> hits = new ArrayList<JsonObject>();
			for (JsonElement e : b.table("knowledge")) {
				JsonObject k = e.getAsJsonObject();
				if ((type == null || type.equals(Backend.str(k, "TypeCode")))
						&& (empty(title) || Backend.str(k, "Title").contains(title))) {
					hits.add(k);
				}
			}
			hits.sort((x, y) -> Backend.str(y, "PublishTime").compareTo(Backend.str(x, "PublishTime")));
			JsonArray lst = new JsonArray();
			for (int i = index * size; i < hits.size() && i < (index + 1) * size; i++) {
				JsonObject k = hits.get(i);
				JsonObject row = new JsonObject();
				for (String key : new String[] { "TypeCode", "Title", "Publisher", "PublishTime" }) {
					row.add(key, k.get(key));
				}
				row.addProperty("ConetntUrl", b.root() + "/svc/Article/" + k.get("Id").getAsString());
				lst.add(row);
			}
			JsonObject reply = new JsonObject();
			reply.add("lst", lst);
			return Backend.GSON.toJson(reply);
		});
		b.on("Article", r -> {
			JsonObject k = b.find("knowledge", "Id", r.path.length > 3 ? r.path[3] : "");
			String html = k == null ? "<html><body>文章不存在</body></html>"
					: "<html><head><meta charset=\"utf-8\"><title>" + esc(Backend.str(k, "Title")) + "</title></head><body><h2>"
							+ esc(Backend.str(k, "Title")) + "</h2><p>" + esc(Backend.str(k, "Publisher")) + " "
							+ esc(Backend.str(k, "PublishTime")) + "</p><p>" + esc(Backend.str(k, "Content")) + "</p></body></html>";
			return new Backend.Raw("text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
		});
	}

	/** The care team rows of a user. */
	static List<JsonObject> team(Backend b, String card) {
		return b.rows("careTeam", card);
	}

	/** The user's team member of that role, or null. */
	static JsonObject member(Backend b, String card, String role) {
		for (JsonObject d : team(b, card)) {
			if (role.equals(Backend.str(d, "DoctorRole"))) {
				return d;
			}
		}
		return null;
	}

	/** The user's main doctor (role "2"), or null. */
	static JsonObject mainDoctor(Backend b, String card) {
		return member(b, card, "2");
	}

	/** A team row as DoctorEntity, its picture paths made into URLs of this server. */
	private static JsonObject doctor(Backend b, JsonObject d) {
		JsonObject out = d.deepCopy();
		out.remove("UserCardId");
		for (String key : new String[] { "UserPicture", "UserQRCodePic" }) {
			if (!empty(Backend.str(out, key))) {
				out.addProperty(key, b.root() + Backend.str(out, key));
			}
		}
		return out;
	}

	private static JsonArray newestFirst(JsonArray rows, String idKey) {
		List<JsonElement> list = new ArrayList<JsonElement>();
		rows.forEach(list::add);
		list.sort((x, y) -> y.getAsJsonObject().get(idKey).getAsInt() - x.getAsJsonObject().get(idKey).getAsInt());
		JsonArray out = new JsonArray();
		list.forEach(out::add);
		return out;
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
