// Stand-in for Forge's FMLEnvironment: the side this process runs as, set by the starting main class.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    /**
     * Not final here, unlike Forge, where it is fixed at startup.
     */
    public static Dist dist = Dist.DEDICATED_SERVER;

    private FMLEnvironment() {
    }
}
