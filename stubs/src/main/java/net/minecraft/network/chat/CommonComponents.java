// Stand-in for Minecraft's CommonComponents.
package net.minecraft.network.chat;

public final class CommonComponents {
    public static final Component f_130655_ = Component.m_237115_("gui.done");

    private CommonComponents() {
    }
}
