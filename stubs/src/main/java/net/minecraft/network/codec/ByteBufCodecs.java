// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.network.codec;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;

public final class ByteBufCodecs {
    private ByteBufCodecs() {}

    /** An int in 7-bit groups, low group first, the high bit marking more to come. */
    public static final StreamCodec<ByteBuf, Integer> VAR_INT = new StreamCodec<>() {
        @Override
        public Integer decode(ByteBuf buf) {
            int value = 0;
            for (int shift = 0; ; shift += 7) {
                if (shift >= 35) throw new IllegalArgumentException("VarInt too big");
                byte b = buf.readByte();
                value |= (b & 0x7F) << shift;
                if ((b & 0x80) == 0) return value;
            }
        }

        @Override
        public void encode(ByteBuf buf, Integer v) {
            int value = v;
            while ((value & ~0x7F) != 0) {
                buf.writeByte(value & 0x7F | 0x80);
                value >>>= 7;
            }
            buf.writeByte(value);
        }
    };

    /** A UTF-8 string of at most maxLength characters, its byte length first. */
    public static StreamCodec<ByteBuf, String> stringUtf8(int maxLength) {
        return new StreamCodec<>() {
            @Override
            public String decode(ByteBuf buf) {
                int n = VAR_INT.decode(buf);
                // Decode errors are IllegalArgumentException here, while the game's codec throws
                // Netty's DecoderException.
                if (n > maxLength * 3) throw new IllegalArgumentException("String too long: " + n + " bytes");
                String s = buf.readCharSequence(n, StandardCharsets.UTF_8).toString();
                if (s.length() > maxLength) throw new IllegalArgumentException("String too long: " + s.length() + " > " + maxLength);
                return s;
            }

            @Override
            public void encode(ByteBuf buf, String s) {
                // This throws IllegalArgumentException, while the game throws Netty's
                // EncoderException.
                if (s.length() > maxLength) throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
                byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
                VAR_INT.encode(buf, bytes.length);
                buf.writeBytes(bytes);
            }
        };
    }
}
