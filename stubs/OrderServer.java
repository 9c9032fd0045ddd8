// A replacement of the order server, for trying and testing the program on this machine. It loads
// the orders of a data file and answers the program's requests from them; voids and confirms
// change the orders in memory. Start: java stubs/OrderServer.java PORT stubs/orders.txt

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public final class OrderServer {

	static final int ID = 0, ACCOUNT = 1, DATE = 2, NUMBER = 3, NAME = 4, STATUS = 5, AMOUNT = 6, CODE = 7, KEY = 8, DESC = 9, ITEMS = 10;
	static final int PAGE = 3;
	static final List<String[]> orders = new ArrayList<>();

	public static void main(String[] args) throws IOException {
		for (String line : Files.readAllLines(Paths.get(args[1]))) {
			if (!line.startsWith("#") && !line.isBlank()) {
				orders.add(line.split("\\|", -1));
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
		server.createContext("/", OrderServer::handle);
		server.start();
		System.out.println("Order server on port " + args[0] + " with " + orders.size() + " orders");
	}

	static synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		byte[] body = answer(exchange.getRequestURI().getPath(), params).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	static String answer(String path, Map<String, String> params) {
		if (path.equals("/order") || path.equals("/status") || path.equals("/void") || path.equals("/confirm")) {
			return order(path, params.getOrDefault("orderId", ""));
		}
		if (!path.matches("/(result|summary|voids|history|payhistory|smshistory|latest)")) {
			return error("Unknown request " + path);
		}
		List<String[]> found = matching(path, params);
		int page = Integer.parseInt(params.getOrDefault("idx", "1"));
		if (path.equals("/voids")) {
			return found.isEmpty() ? error("No orders found") : "1;" + join(found, o -> String.join("|", o[ID], o[DESC] + " " + o[AMOUNT], o[DATE], o[STATUS], o[AMOUNT], o[CODE]));
		}
		if (path.equals("/summary") || (path.equals("/result") && !params.getOrDefault("no", "").isEmpty())) {
			return found.isEmpty() ? error("No orders found") : "1;;" + join(found, o -> o[ID] + "*" + o[DESC] + " " + o[AMOUNT]);
		}
		List<String[]> shown = found.subList(Math.min((page - 1) * PAGE, found.size()), Math.min(page * PAGE, found.size()));
		if (shown.isEmpty()) {
			return error(page > 1 ? "No more orders" : "No orders found");
		}
		if (path.equals("/result")) {
			return "1;" + join(shown, o -> String.join("|", o[ID], o[DESC] + " " + o[AMOUNT], o[ITEMS].replace(',', '\n'), o[STATUS], o[CODE], o[DATE]));
		}
		return "1;" + (found.size() + PAGE - 1) / PAGE + ";" + shown.size() + ";" + join(shown, o -> String.join("|", o[ID], o[KEY], o[DATE], o[STATUS], o[AMOUNT], o[ITEMS].replace(',', '\n'), o[DESC] + " on " + o[DATE]));
	}

	/**
	 * The orders of the account (crc), number (pn, or sms), name (no) and date (dt), on or after
	 * the date in bd, on or before the one in dd. An empty value, and the number 0, match all.
	 * The pay history holds the paid orders; the latest come newest first.
	 */
	static List<String[]> matching(String path, Map<String, String> params) {
		String number = params.getOrDefault("pn", params.getOrDefault("sms", ""));
		List<String[]> found = new ArrayList<>();
		for (String[] o : orders) {
			if (matches(params.get("crc"), o[ACCOUNT]) && (number.equals("0") || matches(number, o[NUMBER])) && matches(params.get("no"), o[NAME])
					&& matches(params.get("dt"), o[DATE]) && o[DATE].compareTo(params.getOrDefault("bd", "")) >= 0
					&& o[DATE].compareTo(params.getOrDefault("dd", "99999999")) <= 0 && (!path.equals("/payhistory") || o[STATUS].equals("1"))) {
				found.add(o);
			}
		}
		if (path.equals("/latest")) {
			found.sort((a, b) -> b[DATE].compareTo(a[DATE]));
		}
		return found;
	}

	static boolean matches(String wanted, String value) {
		return wanted == null || wanted.isEmpty() || wanted.equals(value);
	}

	/**
	 * One order: its details, its status, its void or its confirm. Only an open order is voided
	 * or confirmed.
	 */
	static String order(String path, String id) {
		for (String[] o : orders) {
			if (o[ID].equals(id)) {
				String status = o[STATUS].equals("0") ? "open" : o[STATUS].equals("1") ? "paid" : "voided";
				if (path.equals("/order")) {
					return String.join(";", "1", o[ID], "Order " + o[CODE] + ": " + o[DESC] + ", " + o[AMOUNT] + ", " + status, o[ITEMS].replace(',', '\n'), o[STATUS], o[CODE]);
				} else if (path.equals("/status")) {
					return "1;Order " + o[CODE] + " is " + status;
				} else if (!o[STATUS].equals("0")) {
					return error("Order " + o[CODE] + " is " + status + " and cannot be changed");
				}
				o[STATUS] = path.equals("/void") ? "2" : "1";
				return "1;Order " + o[CODE] + (path.equals("/void") ? " voided" : " confirmed");
			}
		}
		return error("No order " + id);
	}

	static String join(List<String[]> rows, Function<String[], String> row) {
		return rows.stream().map(row).collect(Collectors.joining("@"));
	}

	static String error(String message) {
		return "0;" + URLEncoder.encode(message, StandardCharsets.UTF_8);
	}
}
