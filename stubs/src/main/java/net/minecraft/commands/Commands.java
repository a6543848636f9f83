// Stand-in for Minecraft's Commands: the server's dispatcher, and running a typed command.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;

public final class Commands {
    static {
        CommandDispatcher.unknownCommand = Component.m_237115_("command.unknown.command");
    }

    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public CommandDispatcher<CommandSourceStack> m_82094_() {
        return dispatcher;
    }

    public void m_230957_(CommandSourceStack source, String command) {
        try {
            dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (CommandSyntaxException exception) {
            source.m_81352_(Component.m_237113_(exception.getRawMessage().getString()));
            if (exception.getInput() != null) {
                // Shows the whole input before the marker; the game shows at most ten characters
                // before the error position.
                source.m_81352_(Component.m_237113_(exception.getInput() + Component.m_237115_("command.context.here").getString()));
            }
        }
    }
}
