/*
 * Sends a player's frostbite state to the client: whether they are in or near a low-temperature
 * area, the progress value and the derived body temperature. encode writes a boolean, an int and a
 * double in that order, and decode must read them the same way. handle queues the values into
 * LowTempPacketHandler on the context's work queue and marks the packet handled.
 */
package hcr.batui.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class LowTempPacket {
    private final boolean inLowTempArea;
    private final int frostbiteProgress;
    private final double bodyTemperature;

    public LowTempPacket(boolean inLowTempArea, int frostbiteProgress, double bodyTemperature) {
        this.inLowTempArea = inLowTempArea;
        this.frostbiteProgress = frostbiteProgress;
        this.bodyTemperature = bodyTemperature;
    }

    /**
     * Each packet has a fixed size on the wire: one byte for the boolean, four for the int and
     * eight for the double.
     */
    public static void encode(LowTempPacket message, FriendlyByteBuf buf) {
        buf.writeBoolean(message.inLowTempArea);
        buf.writeInt(message.frostbiteProgress);
        buf.writeDouble(message.bodyTemperature);
    }

    public static LowTempPacket decode(FriendlyByteBuf buf) {
        boolean inLowTempArea = buf.readBoolean();
        int frostbiteProgress = buf.readInt();
        double bodyTemperature = buf.readDouble();
        return new LowTempPacket(inLowTempArea, frostbiteProgress, bodyTemperature);
    }

    public static void handle(LowTempPacket message, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            LowTempPacketHandler.handleLowTempUpdate(message);
        });
        context.setPacketHandled(true);
    }

    public boolean isInLowTempArea() {
        return inLowTempArea;
    }

    public int getFrostbiteProgress() {
        return frostbiteProgress;
    }

    public double getBodyTemperature() {
        return bodyTemperature;
    }
}
