// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.server.level;

/** The client's settings; here its language. */
public record ClientInformation(String language, int viewDistance) {
    public static ClientInformation createDefault() { return new ClientInformation("en_us", 2); }
}
