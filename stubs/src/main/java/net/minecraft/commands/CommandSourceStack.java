// Stand-in for Minecraft's CommandSourceStack: who runs a command, with which op level.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class CommandSourceStack {
    @Nullable
    private final ServerPlayer player;
    private final int permissionLevel;

    public CommandSourceStack(@Nullable ServerPlayer player, int permissionLevel) {
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException(Component.m_237115_("permissions.requires.player"), null);
        }
        return player;
    }

    public void m_81352_(Component message) {
        if (player != null) {
            // The message is sent without the red style the game gives failures.
            player.m_5661_(message, false);
        } else {
            System.out.println(message.getString());
        }
    }
}
