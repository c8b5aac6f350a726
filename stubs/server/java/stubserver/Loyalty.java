package stubserver;

import com.org.utilities.Utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the loyalty service: one endpoint taking an HS256 token signed with Utils.JWT_SECRET as "data"
 * (query or form), doing what its "method" claim names for the members of loyalty_members.json.
 * Login opens a session under a new security token; logout ends the member's sessions.
 */
final class Loyalty {

	/** Open sessions: security token -> member number. */
	private static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();

	static void register() {
		StubServer.route("www.loyalty.example/dataservices/app/in.cfm", Loyalty::answer);
	}

	private static String answer(StubServer.Request request) throws Exception {
		JSONObject claims = claims(request.param("data"));
		if (claims == null) {
			return failure("invalid token");
		}
		JSONArray members = new JSONArray(StubServer.data("loyalty_members.json"));
		String method = claims.optString("method");
		String username = claims.optString("username");
		if (method.equals("Login")) {
			JSONObject member = member(members, username, null);
			if (member == null || !member.getString("password").equals(claims.optString("password"))) {
				return ok(new JSONObject().put("found", false));
			}
			String token = UUID.randomUUID().toString().replace("-", "");
			String memberNo = member.getJSONObject("profile").getString("memberID");
			SESSIONS.put(token, memberNo);
			JSONObject data = new JSONObject().put("found", true).put("memberNo", memberNo).put("securityToken", token);
			for (String key : new String[] { "firstname", "lastname", "salutation", "lang", "status" }) {
				data.put(key, member.get(key));
			}
			return ok(data);
		}
		if (method.equals("forgotPassword")) {
			return member(members, username, null) == null ? failure("unknown user name") : ok(true);
		}
		if (method.equals("logout")) {
			return SESSIONS.values().removeIf(username::equals) ? ok(true) : failure("no session");
		}
		// the member's own data, for a session of that member
		if (!username.equals(SESSIONS.get(claims.optString("securityToken")))) {
			return failure("session expired");
		}
		JSONObject member = member(members, null, username);
		switch (method) {
		case "getProfile":
			return ok(member.getJSONObject("profile"));
		case "getHistory":
			return ok(member.getJSONArray("history"));
		case "getOpenVouchers":
			return ok(member.getJSONArray("vouchers"));
		default:
			return failure("unknown method");
		}
	}

	/** The token's claims, or null if it is not signed with the secret. */
	private static JSONObject claims(String token) throws Exception {
		String[] parts = token == null ? new String[0] : token.split("\\.");
		if (parts.length != 3) {
			return null;
		}
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(Utils.JWT_SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
		byte[] signature = mac.doFinal((parts[0] + "." + parts[1]).getBytes(StandardCharsets.UTF_8));
		if (!MessageDigest.isEqual(signature, Base64.getUrlDecoder().decode(parts[2]))) {
			return null;
		}
		return new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
	}

	/** The member with this user name or member number. */
	private static JSONObject member(JSONArray members, String username, String memberNo) {
		for (int i = 0; i < members.length(); i++) {
			JSONObject member = members.optJSONObject(i);
			if (member.optString("username").equals(username)
					|| member.optJSONObject("profile").optString("memberID").equals(memberNo)) {
				return member;
			}
		}
		return null;
	}

	private static String ok(Object data) throws Exception {
		return new JSONObject().put("status", "OK").put("message", "").put("data", data).toString();
	}

	private static String failure(String message) throws Exception {
		return new JSONObject().put("status", "ERROR").put("message", "error: " + message).toString();
	}
}
