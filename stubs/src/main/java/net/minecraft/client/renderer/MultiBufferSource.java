// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.client.renderer;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

/** Gives the buffer to draw into for each render type. */
public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /** One counting buffer per render type, kept by the type's name in the order first used. */
    class Counting implements MultiBufferSource {
        private final Map<String, VertexConsumer> buffers = new LinkedHashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) { return buffers.computeIfAbsent(type.name(), n -> new VertexConsumer()); }

        /** Vertices drawn, by render type name. */
        public Map<String, Integer> counts() {
            Map<String, Integer> out = new LinkedHashMap<>();
            buffers.forEach((name, b) -> out.put(name, b.vertices()));
            return out;
        }
    }
}
