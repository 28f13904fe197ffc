/*
 * A stand-in for the attendance server, which can't be had here: a small HTTP server on this
 * machine that answers the app's three requests (rb_login.php, today_week_attend_detail, stuchk)
 * from the users and week entries in attendance.txt beside it. Requests and replies are encrypted
 * with the project's own kisa; sessions are kept by cookie; each attendance is printed as it comes.
 */
package stubs;

import com.cylevia.cylevia_abookn.kisa;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceServer {

	/** id, password, name, sgubun, department; by id. */
	final Map<String, String[]> users = new HashMap<String, String[]>();
	/** number, student id, policy, detail. */
	final List<String[]> weeks = new ArrayList<String[]>();
	/** session cookie value to student id. */
	final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
	/** "student id,number" of each attendance recorded. */
	public final List<String> attended = Collections.synchronizedList(new ArrayList<String>());
	final kisa shinc = new kisa();
	HttpServer server;

	public AttendanceServer(String datafile) throws IOException {
		for (String line : Files.readAllLines(Paths.get(datafile), java.nio.charset.StandardCharsets.UTF_8)) {
			String[] f = line.split("\t");
			if (f[0].equals("user")) {
				users.put(f[1], new String[] {f[1], f[2], f[3], f[4], f[5]});
			} else if (f[0].equals("week")) {
				weeks.add(new String[] {f[1], f[2], f[3], f[4]});
			}
		}
	}

	public AttendanceServer start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> {
			try {
				reply(exchange);
			} catch (Exception e) {
				e.printStackTrace();
				exchange.sendResponseHeaders(500, -1);
			}
			exchange.close();
		});
		server.start();
		return this;
	}

	void reply(HttpExchange exchange) throws IOException, JSONException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : read(exchange.getRequestBody()).split("&")) {
			String[] kv = pair.split("=", 2);
			form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		String student = null;
		String cookies = exchange.getRequestHeaders().getFirst("Cookie");
		Matcher sid = Pattern.compile("SID=([^;\\s]+)").matcher(cookies == null ? "" : cookies);
		if (sid.find()) {
			student = sessions.get(sid.group(1));
		}

		String path = exchange.getRequestURI().getPath();
		JSONObject xidedu = new JSONObject();
		JSONObject out = new JSONObject().put("xidedu", xidedu);
		if (path.equals("/rb_login.php")) {
			JSONObject key = new JSONObject(shinc.sdecrypt(form.get("key")));
			String[] user = users.get(key.optString("duser_id"));
			if (user != null && user[1].equals(URLDecoder.decode(key.optString("duser_pw"), "UTF-8"))) {
				String session = UUID.randomUUID().toString();
				sessions.put(session, user[0]);
				exchange.getResponseHeaders().add("Set-Cookie", "SID=" + session + "; Path=/");
				xidedu.put("xmsg", "Ok").put("name", user[2]).put("sgubun", user[3]).put("deptname", user[4]);
			} else {
				xidedu.put("xmsg", "NoUser");
			}
		} else if (student == null) {
			xidedu.put("xmsg", "NoLogin");
		} else if (path.equals("/today_week_attend_detail")) {
			JSONArray rollbook = new JSONArray();
			for (String[] week : weeks) {
				if (week[1].equals(student)) {
					rollbook.put(new JSONObject().put("sugang_week_info_num", week[0])
							.put("week_attend_policy", week[2]).put("week_attend_detail", week[3]));
				}
			}
			xidedu.put("xmsg", "Ok");
			out.put("rollbook", rollbook);
		} else if (path.equals("/stuchk")) {
			JSONObject chk = new JSONObject(shinc.sdecrypt(form.get("stuchk")));
			JSONArray list = chk.getJSONArray("attendResultList");
			for (int i = 0; i < list.length(); i++) {
				String number = list.getJSONObject(i).getString("sugang_week_info_num");
				for (String[] week : weeks) {
					if (week[0].equals(number) && week[1].equals(student)) {
						attended.add(student + "," + number);
						System.out.println("출석: " + student + " " + number + " "
								+ chk.getJSONObject("attendMethod").optString("at_wh"));
					}
				}
			}
			xidedu.put("xmsg", "Ok");
		} else {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		byte[] body = shinc.sencrypt(out.toString()).getBytes("UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(body);
		os.close();
	}

	static String read(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0; ) {
			buf.write(b, 0, n);
		}
		return buf.toString("UTF-8");
	}

	/** The port of the app's rollserverurl2 setting. */
	public static int port() throws IOException {
		String strings = new String(Files.readAllBytes(Paths.get("src/main/res/values/strings.xml")), "UTF-8");
		Matcher m = Pattern.compile("rollserverurl2\">http://localhost:(\\d+)/").matcher(strings);
		m.find();
		return Integer.parseInt(m.group(1));
	}

	public static void main(String[] args) throws IOException {
		int port = port();
		new AttendanceServer("stubs/attendance.txt").start(port);
		System.out.println("attendance stand-in on localhost:" + port);
	}
}
