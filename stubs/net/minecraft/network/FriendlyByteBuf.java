// Stand-in for Minecraft's FriendlyByteBuf: a netty buffer that packets are written to and read from.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) { this.source = source; }

    public void writeBoolean(boolean value) { source.writeBoolean(value); }
    public void writeInt(int value) { source.writeInt(value); }
    public void writeDouble(double value) { source.writeDouble(value); }
    public boolean readBoolean() { return source.readBoolean(); }
    public int readInt() { return source.readInt(); }
    public double readDouble() { return source.readDouble(); }
}
