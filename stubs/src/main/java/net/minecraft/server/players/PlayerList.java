// Stand-in for Minecraft's PlayerList: the players on the server.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public final class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public void m_11261_(ServerPlayer player) {
        players.add(player);
    }

    public List<ServerPlayer> m_11314_() {
        return players;
    }
}
