// Stand-in for Minecraft's FriendlyByteBuf: writes and reads real bytes (var-ints, floats).
package net.minecraft.network;

import java.util.Arrays;

/**
 * Grows a plain byte array (16 bytes, then doubling) instead of wrapping a Netty buffer; var-ints
 * use seven bits per byte, floats four big-endian bytes.
 */
public class FriendlyByteBuf {
    private byte[] bytes = new byte[0];
    private int writeIndex;
    private int readIndex;

    public FriendlyByteBuf writeByte(int value) {
        if (writeIndex == bytes.length) {
            bytes = Arrays.copyOf(bytes, Math.max(16, bytes.length * 2));
        }
        bytes[writeIndex++] = (byte) value;
        return this;
    }

    public byte readByte() {
        if (readIndex >= writeIndex) {
            throw new IndexOutOfBoundsException("readByte past end of buffer (" + writeIndex + " bytes)");
        }
        return bytes[readIndex++];
    }

    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        return writeByte(value);
    }

    public int m_130242_() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) {
                throw new RuntimeException("VarInt too big");
            }
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
    }

    public FriendlyByteBuf writeFloat(float value) {
        int bits = Float.floatToIntBits(value);
        for (int shift = 24; shift >= 0; shift -= 8) {
            writeByte(bits >>> shift);
        }
        return this;
    }

    public float readFloat() {
        int bits = 0;
        for (int i = 0; i < 4; i++) {
            bits = (bits << 8) | (readByte() & 0xFF);
        }
        return Float.intBitsToFloat(bits);
    }
}
