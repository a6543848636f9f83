// Stand-in for Minecraft's GameTestHelper: the level of a game test, its assertions and its success.
package net.minecraft.gametest.framework;

import net.minecraft.server.level.ServerLevel;

public class GameTestHelper {
    private final ServerLevel level;
    private boolean succeeded;

    public GameTestHelper(ServerLevel level) {
        this.level = level;
    }

    public ServerLevel m_177100_() {
        return level;
    }

    public void m_177412_() {
        succeeded = true;
    }

    public boolean succeeded() {
        return succeeded;
    }

    public void m_246336_(boolean condition, String message) {
        if (!condition) {
            throw new GameTestAssertException(message);
        }
    }
}
