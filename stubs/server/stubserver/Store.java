// The data of the stand-in dispatch server (see StandInServer), a stand-in for the dispatch server the
// app talks to, which can't be had here: drivers, orders, messages, ledger lines, ratings and
// withdrawals, loaded from the seed file and then changed by the app's requests. In memory only.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss'.0'");
	private static final Pattern ABSOLUTE = Pattern.compile("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}(\\.0)?");
	private static final Pattern STEP = Pattern.compile("\\^([Md])|([+-]\\d+)([Mdhm])|@(\\d{1,2}):(\\d{2})");

	private final LocalDateTime now;
	final JsonObject update, fare;
	final String cusServicePhone;
	final List<JsonObject> drivers, orders, messages, ledger, ratings, withdrawals;
	/** Texts sent through the SMS gateway, per phone, oldest first. */
	final Map<String, List<String>> sms = new HashMap<>();

	/** Reads the seed; relative times in it are taken from {@code now}, past records never after it. */
	Store(Path seed, LocalDateTime now) throws IOException {
		JsonObject s;
		try (Reader r = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
			s = JsonParser.parseReader(r).getAsJsonObject(); // lenient: the seed's // comments pass
		}
		this.now = now;
		update = s.getAsJsonObject("update");
		fare = s.getAsJsonObject("fare");
		cusServicePhone = s.get("cusService_phone").getAsString();
		drivers = list(s, "drivers");
		orders = list(s, "orders");
		messages = list(s, "messages");
		ledger = list(s, "ledger");
		ratings = list(s, "ratings");
		withdrawals = list(s, "withdrawals");
		for (JsonObject o : orders) {
			o.addProperty("transport_time", time(o.get("transport_time").getAsString(), StandInServer.ended(o)));
		}
		times(messages, "publish_time");
		times(ledger, "operation_time");
		times(ratings, "comment_time");
		times(withdrawals, "apply_time");
	}

	private static List<JsonObject> list(JsonObject s, String key) {
		List<JsonObject> l = new ArrayList<>();
		if (s.has(key)) {
			for (JsonElement e : s.getAsJsonArray(key)) l.add(e.getAsJsonObject());
		}
		return l;
	}

	private void times(List<JsonObject> records, String key) {
		for (JsonObject o : records) o.addProperty(key, time(o.get(key).getAsString(), true));
	}

	/**
	 * A seed time: absolute "yyyy-MM-dd HH:mm:ss", or steps from now applied in order: "^M" start of the
	 * month, "^d" start of the day, "+3h" / "-2d" / "-1M" / "+30m", "@10:15" time of day. "" is now.
	 * A past record's time is held at now at the latest.
	 */
	String time(String spec, boolean past) {
		String t = spec.trim();
		if (ABSOLUTE.matcher(t).matches()) return t.endsWith(".0") ? t : t + ".0";
		LocalDateTime d = now.withNano(0);
		Matcher m = STEP.matcher(t);
		int at = 0;
		while (at < t.length()) {
			if (!m.find(at) || m.start() != at) throw new IllegalArgumentException("bad seed time: " + spec);
			if ("M".equals(m.group(1))) d = d.withDayOfMonth(1).toLocalDate().atStartOfDay();
			else if ("d".equals(m.group(1))) d = d.toLocalDate().atStartOfDay();
			else if (m.group(2) != null) {
				long n = Long.parseLong(m.group(2));
				switch (m.group(3)) {
				case "M": d = d.plusMonths(n); break;
				case "d": d = d.plusDays(n); break;
				case "h": d = d.plusHours(n); break;
				default: d = d.plusMinutes(n);
				}
			} else d = d.withHour(Integer.parseInt(m.group(4))).withMinute(Integer.parseInt(m.group(5))).withSecond(0);
			at = m.end();
		}
		if (past && d.isAfter(now)) d = now.withNano(0);
		return d.format(TIME);
	}
}
