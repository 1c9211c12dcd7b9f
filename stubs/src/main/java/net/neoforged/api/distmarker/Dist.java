// Stand-in for the host API (NeoForge), written from this mod's calls.
package net.neoforged.api.distmarker;

/** Which side a mod class is for. */
public enum Dist {
    CLIENT, DEDICATED_SERVER;

}
