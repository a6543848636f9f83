// Stand-in for Minecraft's Entity: what the mod asks of one.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;

public abstract class Entity {
    @Nullable
    public abstract MinecraftServer m_20194_();

    public abstract boolean m_20310_(int level);
}
