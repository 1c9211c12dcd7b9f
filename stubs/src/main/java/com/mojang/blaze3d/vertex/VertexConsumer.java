// Stand-in for the host API (Minecraft), written from this mod's calls.
package com.mojang.blaze3d.vertex;

/** Where drawn vertices go; here they are only counted. */
public class VertexConsumer {
    private int vertices;

    public void addVertex(float x, float y, float z, int argb) { vertices++; }

    public int vertices() { return vertices; }
}
