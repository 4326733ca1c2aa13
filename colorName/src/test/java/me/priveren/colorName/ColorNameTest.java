/*
 * JUnit tests that load the plug-in into the stub server, drive joins, nicks and quits as console
 * commands, and check the display name restored on rejoin and the colour kept in the config file
 * or the SQL table. A local HTTP listener, set once as the JVM's HTTP proxy, records metrics
 * requests, so the metrics test needs no outside network. Each test builds its own server folder,
 * and the config field points the saved helper at that test's file.
 */
package me.priveren.colorName;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class ColorNameTest {
	/**
	 * Filled on the HTTP server's thread and drained by the metrics test; it is static, so
	 * requests from every test's server land in it.
	 */
	private static final BlockingQueue<String> REQUESTS = new LinkedBlockingQueue<>();
	private File config;

	/** Every metrics request goes to this listener on 127.0.0.1, as its proxy. */
	@BeforeClass
	public static void proxy() throws Exception {
		// Port 0 lets the OS pick a free port, read back below for the proxy property.
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", exchange -> {
			REQUESTS.add(exchange.getRequestURI().toString());
			// A length of -1 sends the 200 with no body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		http.start();
		// With these properties, plain http URL connections in this JVM go through the listener,
		// which sees the full absolute URI as the request target.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + http.getAddress().getPort());
	}

	/** A server in a new folder; its config.yml is the default one with each pair of strings replaced. */
	private Server server(String... replacements) throws Exception {
		File folder = Files.createTempDirectory("server").toFile();
		String text = new String(getClass().getResourceAsStream("/config.yml").readAllBytes());
		// Replacements are read in pairs, target then new text; for example server("useSql:
		// false", "useSql: true") turns SQL on.
		for (int i = 0; i < replacements.length; i += 2) text = text.replace(replacements[i], replacements[i + 1]);
		// The stub server gives the plug-in plugins/colorName as its data folder, and writing the
		// file first means saveDefaultConfig leaves it as it is.
		config = new File(folder, "plugins/colorName/config.yml");
		config.getParentFile().mkdirs();
		Files.writeString(config.toPath(), text);
		return new Server(folder);
	}

	private static String display(String name) {
		// Gives null when no online player has that name.
		for (Player player : Bukkit.getOnlinePlayers()) if (player.getName().equals(name)) return player.getDisplayName();
		return null;
	}

	/** Nicks an online player, who quits and joins again; returns the display name restored. */
	private static String rejoin(Server server, String name, String nick) {
		server.command("nick " + name + " " + nick);
		server.command("quit " + name);
		server.command("join " + name);
		return display(name);
	}

	private int saved(String name) {
		// Re-reads the file from disk, so it sees only what the plug-in saved; the colour is
		// stored as its char code ('c' is 99) and a missing key gives 0.
		return new FileConfiguration(config).getInt(new Player(name).getUniqueId().toString());
	}

	@Test
	public void fileStorageKeepsColours() throws Exception {
		Server server = server();
		server.load(getClass().getClassLoader());
		server.command("join Alice");
		assertEquals("§fAlice§r", display("Alice"));
		assertEquals("§cAlice§r", rejoin(server, "Alice", "&cAlice"));
		assertEquals('c', saved("Alice"));
		server.command("join Rainbowers");
		// Four codes count as a rainbow, saved as 'z' and restored by cycling 4, c, e, a, 9, d, 5
		// over the letters: R=4, a=c, i=e, n=a, b=9, o=d, w=5, then e=4 again.
		assertEquals("§4R§ca§ei§an§9b§do§5w§4e§cr§es§r", rejoin(server, "Rainbowers", "&4R&ca&ei&an"));
		assertEquals('z', saved("Rainbowers"));
		// three codes are no rainbow; no code saves 'f'
		server.command("join Carol");
		rejoin(server, "Carol", "&eC&aar&9ol");
		assertEquals('e', saved("Carol"));
		server.command("join Dave");
		rejoin(server, "Dave", "Dave");
		assertEquals('f', saved("Dave"));
	}

	@Test
	public void sqlStorageKeepsColours() throws Exception {
		// Also changes the default colour to e, so Sam's first join shows §e rather than the file
		// default.
		Server server = server("useSql: false", "useSql: true", "defaultColor: f", "defaultColor: e");
		server.load(getClass().getClassLoader());
		assertTrue(ColorName.isUsingSql());
		// The configured host is used directly as a JDBC URL, so a database must be reachable
		// there.
		try (Connection con = DriverManager.getConnection(ColorName.getPlugin().getConfig().getString("host"))) {
			// Clears earlier rows so the single-row check below holds.
			con.createStatement().execute("DELETE FROM colorName");
			server.command("join Sam");
			assertEquals("§eSam§r", display("Sam"));
			assertEquals("§cSam§r", rejoin(server, "Sam", "&cSam"));
			assertEquals("§aSam§r", rejoin(server, "Sam", "&aSam"));
			ResultSet rows = con.createStatement().executeQuery("SELECT uuid, color FROM colorName");
			assertTrue(rows.next());
			// Two nicks leave one row holding the last colour's char code ('a' is 97), so a save
			// replaces the row rather than adding one.
			assertEquals(new Player("Sam").getUniqueId() + " " + (int) 'a', rows.getString(1) + " " + rows.getInt(2));
			assertFalse(rows.next());
		}
	}

	@Test
	public void unreachableSqlFallsBackToFile() throws Exception {
		// Port 1 makes the connection fail, so onEnable falls back to file storage.
		Server server = server("useSql: false", "useSql: true", "localhost:3306", "localhost:1");
		server.load(getClass().getClassLoader());
		assertFalse(ColorName.isUsingSql());
		server.command("join Eve");
		assertEquals("§9Eve§r", rejoin(server, "Eve", "&9Eve"));
		assertEquals('9', saved("Eve"));
	}

	@Test
	public void metricsReportReachesListener() throws Exception {
		Server server = server();
		// Both join before load, so the first report counts two players.
		server.command("join A");
		server.command("join B");
		server.load(getClass().getClassLoader());
		String expected = "http://metrics.example/pluginMetrics/pluginMetrics.php?plugin=colorName&ip=25565&players=2";
		String request;
		// Skips non-matching requests until the expected one arrives, or ten seconds pass with
		// none and the null fails the assertion.
		do {
			request = REQUESTS.poll(10, TimeUnit.SECONDS);
		} while (request != null && !request.equals(expected));
		assertEquals(expected, request);
	}
}
