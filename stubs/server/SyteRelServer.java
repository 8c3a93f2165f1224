// A stand-in for the app's server: the real server can't be had, so this small working replacement
// (the JDK's HttpsServer, no other library) serves the two servlets ServerClient posts its forms to.
// It keeps accounts, PINs, SMS codes, friendships and availability in memory, and queues the pushes
// it would send through GCM per registration id until the device side takes them; its SMS gateway part
// keeps each SMS it sends per number until the phone side takes it.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class SyteRelServer {

	/** The shortest time between two location requests of one user for one friend. */
	private static final long LOCATE_INTERVAL_MS = 60_000;

	private static final class User {
		String pin, regId;
		boolean available = true;
		Set<String> contacts = new HashSet<>();
	}

	/** A number waiting for its SMS code, and the device that asked for it. */
	private record Pending(String code, String regId) {}

	/** An answer: HTTP status and its one JSON line. */
	private record Reply(int status, String line) {}

	/** A request refused with the given answer. */
	private static final class Refused extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final Reply reply;

		Refused(int status, String code, String description) {
			super(description, null, false, false);
			reply = error(status, code, description);
		}
	}

	private final HttpsServer http;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final SecureRandom random = new SecureRandom();
	private final Map<String, User> users = new HashMap<>();
	private final Map<String, Pending> pending = new HashMap<>();
	/** Ordered pairs "a>b": friendships are kept both ways, an invitation goes from a to b. */
	private final Set<String> friends = new HashSet<>(), invitations = new HashSet<>();
	private final Map<String, Long> locateTimes = new HashMap<>();
	private final Map<String, List<Map<String, String>>> pushes = new HashMap<>();
	private final Map<String, List<String>> sms = new HashMap<>();

	private SyteRelServer() throws Exception {
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			keys.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		http = HttpsServer.create(new InetSocketAddress("127.0.0.1", 8443), 0);
		http.setHttpsConfigurator(new HttpsConfigurator(tls));
		http.createContext("/SyteRelServer/AuthenticationServlet", exchange -> answer(exchange, true));
		http.createContext("/SyteRelServer/SyteRelServlet", exchange -> answer(exchange, false));
		http.setExecutor(pool);
		http.start();
	}

	/** Starts a server with fresh state on 127.0.0.1:8443. */
	public static SyteRelServer start() {
		try {
			return new SyteRelServer();
		} catch (Exception e) {
			throw new IllegalStateException("the server stand-in did not start", e);
		}
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** The SMS code that number waits for, null if none. */
	public synchronized String smsCode(String username) {
		Pending waiting = pending.get(username);
		return waiting == null ? null : waiting.code;
	}

	/** Removes and returns the pushes queued for a registration id, each as its intent extras. */
	public synchronized List<Map<String, String>> takePushes(String registrationId) {
		List<Map<String, String>> taken = pushes.remove(registrationId);
		return taken == null ? new ArrayList<>() : taken;
	}

	/** Removes and returns the texts of the SMS sent to a number. */
	public synchronized List<String> takeSms(String number) {
		List<String> taken = sms.remove(number);
		return taken == null ? new ArrayList<>() : taken;
	}

	/** The user's set_available state: true unless set offline. */
	public synchronized boolean isAvailable(String username) {
		User user = users.get(username);
		return user == null || user.available;
	}

	private void answer(HttpExchange exchange, boolean authentication) throws IOException {
		Reply reply;
		try {
			Map<String, String> form = new HashMap<>();
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
			for (String pair : body.split("&")) {
				int eq = pair.indexOf('=');
				if (!pair.isEmpty())
					form.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
			synchronized (this) {
				reply = authentication ? authenticate(form) : serve(form);
			}
		} catch (Refused e) {
			reply = e.reply;
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply = error(500, "100", "Server error");
		}
		byte[] out = (reply.line + "\n").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(reply.status, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	/** AuthenticationServlet: success codes come with 200, refusals with 500 (the client reads both). */
	private Reply authenticate(Map<String, String> form) {
		String name = field(form, "username");
		if (!name.matches("[0-9]{1,18}"))
			return error(500, "106", "Invalid phone number");
		switch (field(form, "action")) {
		case "createAccountWithSMS": {
			String regId = form.get("googleCloudId");
			if ("true".equals(form.get("checked")))
				return created(name, regId);
			String code = String.format("%05d", random.nextInt(100_000));
			Pending before = pending.put(name, new Pending(code, regId));
			String text = "your code is " + code;
			sms.computeIfAbsent(name, number -> new ArrayList<>()).add(text);
			System.out.println("SMS gateway stand-in: to +" + name + ": " + text);
			return code(before == null ? "101" : "104", "SMS code sent");
		}
		case "checkSMSCode": {
			Pending waiting = pending.get(name);
			if (waiting == null)
				return error(500, "105", "No code was sent to this number");
			if (!waiting.code.equals(form.get("smsCode")))
				return error(500, "102", "Wrong code");
			return created(name, waiting.regId);
		}
		case "activateAccount": {
			User user = users.get(name);
			if (user == null || !user.pin.equals(form.get("token")))
				return error(500, "108", "Wrong PIN");
			return code("107", "Account activated");
		}
		default:
			return error(400, "106", "Unknown action");
		}
	}

	/** The number is proven: makes the account (an existing one keeps its PIN) and pushes the PIN. */
	private Reply created(String name, String regId) {
		pending.remove(name);
		User user = users.get(name);
		if (user == null) {
			users.put(name, user = new User());
			user.pin = String.format("%08d", random.nextInt(100_000_000));
			for (User other : users.values())
				if (other.contacts.contains(name))
					push(other.regId, "sync_contacts");
		}
		user.regId = regId;
		push(regId, "accountCreated", "username", name, "pin", user.pin);
		return code("103", "Account created");
	}

	/** SyteRelServlet: a token that is not the PIN gets 401, other refusals 4xx, success 200. */
	private Reply serve(Map<String, String> form) {
		String me = field(form, "username");
		User user = users.get(me);
		if (user == null || !user.pin.equals(form.get("token"))) {
			if (user != null)
				push(user.regId, "restore_password", "password", user.pin);
			return error(401, "401", "Wrong token");
		}
		switch (field(form, "action")) {
		case "updateGCMId":
			user.regId = field(form, "regId");
			return done();
		case "set_available": {
			String status = field(form, "toStatus");
			if (!status.equals("online") && !status.equals("offline"))
				throw new Refused(400, "400", "Unknown status");
			user.available = status.equals("online");
			return done();
		}
		case "get_users_from_contacts": {
			Set<String> numbers = new LinkedHashSet<>();
			for (String number : field(form, "contacts").replaceAll("[\\[\\]\"\\s]", "").split(","))
				if (!number.isEmpty())
					numbers.add(number);
			user.contacts = numbers;
			StringBuilder list = new StringBuilder("[");
			for (String number : numbers)
				if (!number.equals(me) && users.containsKey(number))
					list.append(list.length() > 1 ? "," : "").append(seenBy(me, number));
			return new Reply(200, list.append(']').toString());
		}
		case "add_friend": {
			String other = other(form, "userToAdd", me);
			if (invitations.remove(pair(other, me))) {
				befriend(me, other);
				push(users.get(other).regId, "add_friend", "userWhoAcceptedMe", seenBy(other, me));
			} else if (!friends.contains(pair(me, other)) && invitations.add(pair(me, other))) {
				push(users.get(other).regId, "invitation_sent", "userWhoInvitesMe", "{\"username\":" + me + "}");
			}
			return done();
		}
		case "accept_friend": {
			String other = other(form, "userToAccept", me);
			if (invitations.remove(pair(other, me))) {
				befriend(me, other);
				push(users.get(other).regId, "add_friend", "userWhoAcceptedMe", seenBy(other, me));
			} else if (!friends.contains(pair(me, other))) {
				throw new Refused(409, "409", "No invitation to accept");
			}
			return done();
		}
		case "remove_friend": {
			String other = other(form, "friendToRemove", me);
			boolean ended = friends.remove(pair(me, other)) | friends.remove(pair(other, me))
					| invitations.remove(pair(me, other)) | invitations.remove(pair(other, me));
			if (ended)
				push(users.get(other).regId, "remove_friend", "userWhoRemovedMe", "{\"username\":" + me + "}");
			return done();
		}
		case "get_friend_location": {
			String other = friend(form, "friendToLocate", me);
			long now = System.currentTimeMillis();
			Long last = locateTimes.get(pair(me, other));
			if (last != null && now - last < LOCATE_INTERVAL_MS)
				throw new Refused(429, "429", "Asked too often");
			locateTimes.put(pair(me, other), now);
			if (users.get(other).available)
				push(users.get(other).regId, "send_location", "friendWhoRequests", me);
			return done();
		}
		case "send_location": {
			String other = friend(form, "dst", me);
			push(users.get(other).regId, "set_friend_location", "location", field(form, "location"), "user_located", me);
			return done();
		}
		default:
			throw new Refused(400, "400", "Unknown action");
		}
	}

	/** A user as the viewer sees him, in the shape ContactsUploadTask and the add_friend push read. */
	private String seenBy(String viewer, String other) {
		return "{\"username\":" + other + ",\"isMyFriend\":" + friends.contains(pair(viewer, other))
				+ ",\"waitingforMyApproval\":" + invitations.contains(pair(other, viewer))
				+ ",\"waitingForHisApproval\":" + invitations.contains(pair(viewer, other)) + "}";
	}

	private void befriend(String a, String b) {
		invitations.remove(pair(a, b));
		invitations.remove(pair(b, a));
		friends.add(pair(a, b));
		friends.add(pair(b, a));
	}

	private void push(String regId, String action, String... extras) {
		if (regId == null || regId.isEmpty())
			return;
		Map<String, String> push = new LinkedHashMap<>();
		push.put("action", action);
		for (int i = 0; i < extras.length; i += 2)
			push.put(extras[i], extras[i + 1]);
		pushes.computeIfAbsent(regId, id -> new ArrayList<>()).add(push);
	}

	private static String pair(String from, String to) {
		return from + ">" + to;
	}

	private static String field(Map<String, String> form, String name) {
		String value = form.get(name);
		if (value == null || value.isEmpty())
			throw new Refused(400, "400", "Missing " + name);
		return value;
	}

	/** Another user of the app, named in that field. */
	private String other(Map<String, String> form, String name, String me) {
		String other = field(form, name);
		if (other.equals(me) || !users.containsKey(other))
			throw new Refused(404, "404", "Unknown user");
		return other;
	}

	/** A friend of the caller, named in that field. */
	private String friend(Map<String, String> form, String name, String me) {
		String other = other(form, name, me);
		if (!friends.contains(pair(me, other)))
			throw new Refused(409, "409", "Not a friend");
		return other;
	}

	private static Reply done() {
		return code("0", "OK");
	}

	private static Reply code(String code, String description) {
		return new Reply(200, "{\"code\":\"" + code + "\",\"description\":\"" + description + "\"}");
	}

	private static Reply error(int status, String code, String description) {
		return new Reply(status, "{\"code\":\"" + code + "\",\"description\":\"" + description + "\"}");
	}

	private static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.ISO_8859_1);
	}
}
