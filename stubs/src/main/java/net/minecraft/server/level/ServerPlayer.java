// Stand-in for Minecraft's ServerPlayer: a player with an op level, and the client it is connected to (null
// on the game test server).
package net.minecraft.server.level;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public final class ServerPlayer extends Player {
    private final ServerLevel level;
    private final int permissionLevel;
    @Nullable
    public final Minecraft client;

    public ServerPlayer(ServerLevel level, int permissionLevel, @Nullable Minecraft client) {
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.client = client;
    }

    public ServerLevel m_284548_() {
        return level;
    }

    @Override
    public MinecraftServer m_20194_() {
        return level.m_7654_();
    }

    @Override
    public boolean m_20310_(int level) {
        return permissionLevel >= level;
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        // actionBar is ignored here; Minecraft shows those messages above the hotbar instead of in
        // chat.
        if (client != null) {
            client.chat(message);
        }
    }
}
