/*
 * Registers a server command named "biomeremover" when Forge fires its command registration event.
 * Running it sends the calling player a packet that opens the biome remover screen, then a
 * translated chat message. The requires predicate checks the command source with argument 2 before
 * the command can run.
 */
package com.example.biomeremover.command;

import com.example.biomeremover.BiomeRemoverMod;
import com.example.biomeremover.network.NetworkHandler;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = BiomeRemoverMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BiomeRemoverCommand {
    private BiomeRemoverCommand() {
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    private static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The command takes no arguments, so the executes handler on the root literal is the only
        // entry point.
        dispatcher.register(Commands.m_82127_("biomeremover")
                .requires(source -> source.m_6761_(2))
                .executes(context -> openScreen(context.getSource().m_81375_())));
    }

    private static int openScreen(ServerPlayer player) {
        NetworkHandler.openBiomeRemoverScreen(player);
        player.m_5661_(Component.m_237115_("biomeremover.command.opened"), false);
        // Returning 1 reports a single successful run back to Brigadier.
        return 1;
    }
}
