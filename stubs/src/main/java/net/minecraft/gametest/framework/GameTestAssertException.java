// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.gametest.framework;

/** A failed game-test assertion. */
public class GameTestAssertException extends RuntimeException {
    public GameTestAssertException(String message) { super(message); }
}
