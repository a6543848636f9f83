// Stand-in for Minecraft's NarrationSupplier marker.
package net.minecraft.client.gui.narration;

public interface NarrationSupplier {
}
