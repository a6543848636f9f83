// Stand-in for Minecraft's game test server: loads the mods, starts the server without a client and runs
// every @GameTest method of each @GameTestHolder class on the overworld.
package net.minecraft.gametest.framework;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.gametest.GameTestHolder;

public final class GameTestServer {
    private GameTestServer() {
    }

    public static void main(String[] args) {
        Path gameDir = Path.of("run");
        long seed = 0L;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--gameDir" -> gameDir = Path.of(args[i + 1]);
                case "--seed" -> seed = Long.parseLong(args[i + 1]);
                default -> throw new IllegalArgumentException("Unknown argument " + args[i]);
            }
        }
        ModLoader loader = ModLoader.load(gameDir);
        MinecraftServer server = new MinecraftServer(seed);
        server.m_130011_();
        int passed = 0;
        int failed = 0;
        for (Class<?> holder : loader.modClasses().stream().filter(type -> type.isAnnotationPresent(GameTestHolder.class))
                .sorted(Comparator.comparing(Class::getName)).toList()) {
            for (Method test : Arrays.stream(holder.getMethods()).filter(method -> method.isAnnotationPresent(GameTest.class))
                    .sorted(Comparator.comparing(Method::getName)).toList()) {
                String name = holder.getSimpleName().toLowerCase() + "." + test.getName().toLowerCase();
                GameTestHelper helper = new GameTestHelper(server.m_129783_());
                String failure;
                try {
                    // Each test runs once, at once and on the overworld, with no structure
                    // template or tick loop, unlike Minecraft's game test server, which places a
                    // structure and runs tests over server ticks.
                    test.invoke(null, helper);
                    failure = helper.succeeded() ? null : "the test never succeeded";
                } catch (InvocationTargetException exception) {
                    failure = String.valueOf(exception.getCause());
                } catch (IllegalAccessException exception) {
                    failure = exception.toString();
                }
                if (failure == null) {
                    passed++;
                    System.out.println("PASS " + name);
                } else {
                    failed++;
                    System.out.println("FAIL " + name + ": " + failure);
                }
            }
        }
        System.out.println(passed + " passed, " + failed + " failed");
        System.exit(failed > 0 ? 1 : 0);
    }
}
