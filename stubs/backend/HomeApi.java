package backend;

import java.util.Base64;
import java.util.Objects;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The backend stand-in's version check (with the apk files it offers) and single-device check. */
class HomeApi {

	static void register(Backend b) {
		// Body: the client type as a JSON number. Reply: the highest version of that type; VersionNum "" if none.
		b.on("GetLastVersion", r -> {
			int type = r.json().getAsInt();
			JsonObject latest = null;
			for (JsonElement e : b.table("versions")) {
				JsonObject v = e.getAsJsonObject();
				if (v.get("Type").getAsInt() == type
						&& (latest == null || compare(v.get("VersionNum").getAsString(), latest.get("VersionNum").getAsString()) > 0)) {
					latest = v;
				}
			}
			JsonObject reply = new JsonObject();
			reply.addProperty("VersionNum", latest == null ? "" : latest.get("VersionNum").getAsString());
			reply.addProperty("VersionUrl", latest == null ? "" : b.root() + latest.get("VersionUrl").getAsString());
			return reply;
		});
		// GET /svc/apk/<file>: the stored apk (Base64 in the version row's ApkFile) whose VersionUrl names that file.
		b.on("apk", r -> {
			String file = "/" + r.path[r.path.length - 1];
			for (JsonElement e : b.table("versions")) {
				JsonObject v = e.getAsJsonObject();
				if (v.get("VersionUrl").getAsString().endsWith(file) && v.has("ApkFile")) {
					return new Backend.Raw("application/vnd.android.package-archive",
							Base64.getDecoder().decode(v.get("ApkFile").getAsString()));
				}
			}
			throw new IllegalArgumentException("no apk " + file);
		});
		// 1 iff the posted DeviceNbr is the one the user last logged in from (null and "" count as equal).
		b.on("JudgeUserExist", r -> {
			JsonObject judge = r.json().getAsJsonObject();
			JsonObject user = b.find("users", "UserCardId", Objects.toString(Backend.str(judge, "UserCardId"), ""));
			if (user == null) {
				return 0;
			}
			return Objects.toString(Backend.str(user, "DeviceNbr"), "")
					.equals(Objects.toString(Backend.str(judge, "DeviceNbr"), "")) ? 1 : 0;
		});
	}

	/** Compares dotted version numbers part by part (1.10 > 1.9). */
	static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}
}
