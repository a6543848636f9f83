// Stand-in for Minecraft's client: the window size, the open screen, the chat and the local player's
// connection to the integrated server. Each screen that opens, and the screen after each input, is written
// to <gameDir>/screenshot.png.
package net.minecraft.client;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;

import javax.annotation.Nullable;
import javax.imageio.ImageIO;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {
    private static Minecraft instance;
    public final Font f_91062_ = new Font();
    @Nullable
    public Screen f_91080_;
    public ServerPlayer serverPlayer;
    public int mouseX;
    public int mouseY;
    private final Path gameDir;
    private final int width;
    private final int height;

    public Minecraft(Path gameDir, int width, int height) {
        this.gameDir = gameDir;
        this.width = width;
        this.height = height;
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public void m_91152_(@Nullable Screen screen) {
        boolean wasOpen = f_91080_ != null;
        // The previous screen gets no removal call here, unlike the game's client.
        f_91080_ = screen;
        if (screen != null) {
            screen.m_6575_(this, width, height);
            // Saving a screenshot each time a screen opens happens only in this stub.
            saveScreenshot();
        } else if (wasOpen) {
            System.out.println("Closed the screen");
        }
    }

    public void chat(Component message) {
        System.out.println("[CHAT] " + message.getString());
    }

    public void saveScreenshot() {
        if (f_91080_ == null) {
            return;
        }
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        f_91080_.m_88315_(new GuiGraphics(image), mouseX, mouseY, 0.0F);
        Path file = gameDir.resolve("screenshot.png");
        try {
            ImageIO.write(image, "png", file.toFile());
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        System.out.println("Saved screenshot as " + file);
    }
}
