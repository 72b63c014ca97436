// Stand-in for the Paper server/API, not the real one: only what ZenveBex and its tests call.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Starts the server with the plug-in jar named as the first argument, lets one player join and
 * reads lines from standard input: {@code //cmd args}, {@code console //cmd args},
 * {@code tp x y z [world]}, {@code left|right x y z}, {@code tab <line>}, {@code op},
 * {@code blocks x1 y1 z1 x2 y2 z2}. Every message the player or console receives is printed.
 */
public final class Console {

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%n");
        Server server = new Server(new File("plugins"));
        URLClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()},
                Console.class.getClassLoader());
        server.loadPlugin(loader);
        Player player = server.addPlayer("Player");
        ConsoleCommandSender console = new ConsoleCommandSender();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.trim().split(" +");
            try {
                switch (w[0]) {
                    case "" -> { }
                    case "console" -> server.dispatchCommand(console, chat(line.trim().substring(7).trim()));
                    case "tab" -> System.out.println(server.tabComplete(player, chat(line.stripLeading().substring(3).stripLeading())));
                    case "op" -> player.setOp(true);
                    case "tp" -> player.teleport(new Location(w.length > 4 ? server.getWorld(w[4]) : player.getWorld(),
                            Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3])));
                    case "left", "right" -> server.getPluginManager().callEvent(new PlayerInteractEvent(player,
                            w[0].equals("left") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK,
                            player.getInventory().getItemInMainHand(), player.getWorld().getBlockAt(
                                    Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]))));
                    case "blocks" -> System.out.println(count(player.getWorld(), w));
                    default -> {
                        if (!w[0].startsWith("/")) throw new IllegalArgumentException("unknown line: " + line);
                        player.performCommand(chat(line.trim()));
                    }
                }
            } catch (RuntimeException ex) {
                System.out.println("error: " + ex.getMessage());
            }
            print(player.getMessages(), "");
            print(console.getMessages(), "[console] ");
        }
    }

    /** Chat strips one leading slash: {@code //pos1} runs the command /pos1. */
    private static String chat(String line) {
        if (!line.startsWith("/")) throw new IllegalArgumentException("a command starts with /");
        return line.substring(1);
    }

    private static Map<String, Integer> count(World world, String[] w) {
        int[] c = new int[6];
        for (int i = 0; i < 6; i++) c[i] = Integer.parseInt(w[i + 1]);
        Map<String, Integer> counts = new TreeMap<>();
        for (int x = Math.min(c[0], c[3]); x <= Math.max(c[0], c[3]); x++) {
            for (int y = Math.min(c[1], c[4]); y <= Math.max(c[1], c[4]); y++) {
                for (int z = Math.min(c[2], c[5]); z <= Math.max(c[2], c[5]); z++) {
                    counts.merge(world.getBlockAt(x, y, z).getBlockData().toString(), 1, Integer::sum);
                }
            }
        }
        return counts;
    }

    private static void print(List<String> messages, String prefix) {
        messages.forEach(m -> System.out.println(prefix + m));
        messages.clear();
    }
}
