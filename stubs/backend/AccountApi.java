package backend;

import java.util.Random;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The backend stand-in's hospital directory, login and password endpoints. */
class AccountApi {

	static void register(Backend b) {
		b.on("GetHospital", r -> {
			JsonArray lst = new JsonArray();
			for (JsonElement e : b.table("hospitals")) {
				JsonObject h = e.getAsJsonObject().deepCopy();
				h.addProperty("SvcUrl", b.root() + h.get("SvcUrl").getAsString());
				h.addProperty("BlueSvcUrl", b.root() + h.get("BlueSvcUrl").getAsString());
				lst.add(h);
			}
			JsonObject reply = new JsonObject();
			reply.add("lst", lst);
			return reply;
		});
		b.on("LoginUser", r -> {
			JsonObject login = r.rsaJson();
			JsonObject user = user(b, login.get("UserName").getAsString());
			JsonObject reply = new JsonObject();
			if (user == null) {
				reply.addProperty("Result", -3);
			} else if (!user.get("Password").getAsString().equals(login.get("Password").getAsString())) {
				reply.addProperty("Result", -4);
			} else {
				user.add("DeviceNbr", login.get("DeviceNbr"));
				for (String key : new String[] { "UserCardId", "UserName", "TenantId", "UserAge", "UserWeight" }) {
					reply.add(key, user.get(key));
				}
				reply.addProperty("ExistPrescription", b.find("exercisePrescriptions", "UserCardId",
						user.get("UserCardId").getAsString()) != null);
				reply.addProperty("Result", 0);
			}
			return Backend.rsa(reply);
		});
		b.on("GetVerificationCode", r -> {
			String account = r.body.trim().startsWith("{") ? r.json().getAsJsonObject().get("CardId").getAsString() : r.body;
			JsonObject user = user(b, account);
			if (user == null || !user.has("UserPhone")) {
				return "-2";
			}
			String code = String.format("%06d", new Random().nextInt(1000000));
			user.addProperty("VerificationCode", code);
			return code;
		});
		b.on("ChangeUserPass", r -> {
			JsonObject change = r.json().getAsJsonObject();
			JsonObject user = user(b, change.get("UserCardId").getAsString());
			if (user == null) {
				return "0";
			}
			user.addProperty("Password", change.get("NewPassWord").getAsString());
			return "1";
		});
	}

	/** The user whose login name, phone or card id is the given account. */
	static JsonObject user(Backend b, String account) {
		for (String key : new String[] { "LoginName", "UserPhone", "UserCardId" }) {
			JsonObject user = b.find("users", key, account);
			if (user != null) {
				return user;
			}
		}
		return null;
	}
}
