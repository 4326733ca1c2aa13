// Stand-in for a Bukkit server (not Minecraft): loads plugins/*.jar by their plugin.yml, calls the
// listeners' @EventHandler methods and takes console commands. It is also the console sender, the
// plugin manager and the scheduler.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Timer;
import java.util.TimerTask;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final File folder;
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final List<Object[]> handlers = new ArrayList<>();

	public Server(File folder) {
		this.folder = folder;
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		for (File jar : new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"))) {
			server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()));
		}
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			if (!server.command(in.nextLine())) return;
		}
		server.command("stop");
	}

	/** Creates the main class that plugin.yml names, with plugins/NAME as its data folder, and enables it. */
	public void load(ClassLoader loader) throws Exception {
		Map<String, Object> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getConstructor().newInstance();
		plugin.init(this, new File(folder, "plugins/" + yml.get("name")));
		plugin.onEnable();
	}

	/** Runs one console line; false once the server stops. */
	public boolean command(String line) {
		String[] words = line.trim().split(" ", 3);
		Player player = players.get(words.length > 1 ? words[1] : "");
		if (player == null && words.length > 1 && !words[0].equals("join")) {
			System.out.println(words[1] + " is not online");
			return true;
		}
		switch (words[0]) {
		case "join":
			player = new Player(words[1]);
			players.put(words[1], player);
			call(new PlayerJoinEvent(player));
			System.out.println(player.getDisplayName() + " joined");
			break;
		case "nick":
			player.setDisplayName(words[2].replace('&', '§'));
			break;
		case "quit":
			call(new PlayerQuitEvent(players.remove(words[1])));
			break;
		case "list":
			for (Player online : players.values()) System.out.println(online.getName() + ": " + online.getDisplayName());
			break;
		case "stop":
			for (String name : new ArrayList<>(players.keySet())) command("quit " + name);
			return false;
		default:
			System.out.println("join NAME | nick NAME TEXT | quit NAME | list | stop");
		}
		return true;
	}

	private void call(Object event) {
		for (Object[] handler : handlers) {
			Method method = (Method) handler[1];
			if (method.getParameterTypes()[0].isInstance(event)) {
				try {
					method.invoke(handler[0], event);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public Server getPluginManager() {
		return this;
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) handlers.add(new Object[] {listener, method});
		}
	}

	/**
	 * Ignores the plugin, returns nothing and runs on a daemon Timer taking a tick as 50 ms;
	 * Bukkit's scheduler returns a BukkitTask and counts actual server ticks.
	 */
	public void runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
		new Timer(true).scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				task.run();
			}
		}, delay * 50, period * 50);
	}

	public void sendMessage(String message) {
		System.out.println(message);
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	/**
	 * Always 25565 here, unlike Bukkit, which returns the port the server is set to listen on.
	 */
	public int getPort() {
		return 25565;
	}
}
