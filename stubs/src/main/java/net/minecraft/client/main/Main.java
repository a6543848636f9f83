// Stand-in for Minecraft's client main: loads the mods, starts the integrated server and the player Dev,
// then reads one input line at a time: a chat command, screen input, or "biome X Z".
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLEnvironment;

public final class Main {
    private final Minecraft minecraft;
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final ModLoader loader;
    private final int permissionLevel;

    private Main(Minecraft minecraft, MinecraftServer server, ServerPlayer player, ModLoader loader, int permissionLevel) {
        this.minecraft = minecraft;
        this.server = server;
        this.player = player;
        this.loader = loader;
        this.permissionLevel = permissionLevel;
    }

    /**
     * Drives the game from standard input, one line per step, instead of the game's window and
     * render loop.
     */
    public static void main(String[] args) throws IOException {
        Main game = start(args);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            game.input(line);
        }
    }

    public static Main start(String... args) throws IOException {
        Path gameDir = Path.of("run");
        int width = 854;
        int height = 480;
        long seed = 0L;
        int permissionLevel = 4;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--gameDir" -> gameDir = Path.of(args[i + 1]);
                case "--width" -> width = Integer.parseInt(args[i + 1]);
                case "--height" -> height = Integer.parseInt(args[i + 1]);
                case "--seed" -> seed = Long.parseLong(args[i + 1]);
                case "--permission-level" -> permissionLevel = Integer.parseInt(args[i + 1]);
                // An unknown option throws here, whereas the game's launcher ignores options it
                // does not recognise.
                default -> throw new IllegalArgumentException("Unknown argument " + args[i]);
            }
        }
        Files.createDirectories(gameDir);
        FMLEnvironment.dist = Dist.CLIENT;
        Minecraft minecraft = new Minecraft(gameDir, width, height);
        ModLoader loader = ModLoader.load(gameDir);
        MinecraftServer server = new MinecraftServer(seed);
        server.m_130011_();
        ServerPlayer player = new ServerPlayer(server.m_129783_(), permissionLevel, minecraft);
        server.m_6846_().m_11261_(player);
        minecraft.serverPlayer = player;
        System.out.println("Dev joined the game");
        return new Main(minecraft, server, player, loader, permissionLevel);
    }

    public Minecraft minecraft() {
        return minecraft;
    }

    public MinecraftServer server() {
        return server;
    }

    public ServerPlayer player() {
        return player;
    }

    public void input(String line) {
        loader.reloadChangedConfigs();
        if (line.startsWith("/")) {
            server.m_129892_().m_230957_(new CommandSourceStack(player, permissionLevel), line);
        } else if (!line.isBlank()) {
            handle(minecraft, server, line.trim().split(" ", 2));
        }
    }

    private static void handle(Minecraft minecraft, MinecraftServer server, String[] words) {
        String[] values = words.length > 1 ? words[1].split(" ") : new String[0];
        if (words[0].equals("biome")) {
            int x = Integer.parseInt(values[0]);
            int z = Integer.parseInt(values[1]);
            ServerLevel level = server.m_129783_();
            String id = level.m_6522_(x >> 4, z >> 4, ChunkStatus.f_62326_, true).m_203495_(x >> 2, 64 >> 2, z >> 2)
                    .m_203543_().map(key -> key.m_135782_().toString()).orElse("unresolved");
            System.out.println("Biome at " + x + " " + z + ": " + id);
            return;
        }
        Screen screen = minecraft.f_91080_;
        if (screen == null) {
            System.out.println("No screen is open for: " + String.join(" ", words));
            return;
        }
        switch (words[0]) {
            case "click" -> {
                minecraft.mouseX = Integer.parseInt(values[0]);
                minecraft.mouseY = Integer.parseInt(values[1]);
                screen.m_6375_(minecraft.mouseX, minecraft.mouseY, 0);
                screen.m_6348_(minecraft.mouseX, minecraft.mouseY, 0);
            }
            case "key" -> screen.m_7933_(Integer.parseInt(values[0]), 0, 0);
            case "type" -> words[1].chars().forEach(c -> screen.m_5534_((char) c, 0));
            case "scroll" -> {
                minecraft.mouseX = Integer.parseInt(values[0]);
                minecraft.mouseY = Integer.parseInt(values[1]);
                screen.m_6050_(minecraft.mouseX, minecraft.mouseY, Double.parseDouble(values[2]));
            }
            default -> {
                System.out.println("Unknown input: " + String.join(" ", words));
                return;
            }
        }
        minecraft.saveScreenshot();
    }
}
