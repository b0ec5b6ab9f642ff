/*
 * Tells the client whether health regeneration is running and whether damage just cut it off. Both
 * flags go over the wire as two booleans, regenerating first, and decode must read them in that
 * order. handle passes the decoded packet to HealthRegenPacketHandler on the context's work queue
 * and marks it handled.
 */
package hcr.batui.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class HealthRegenPacket {
    private final boolean isRegenerating;
    private final boolean wasInterrupted;  // Flag the regeneration is interrupted

    public HealthRegenPacket(boolean isRegenerating, boolean wasInterrupted) {
        this.isRegenerating = isRegenerating;
        this.wasInterrupted = wasInterrupted;
    }

    public static void encode(HealthRegenPacket packet, FriendlyByteBuf buffer) {
        buffer.writeBoolean(packet.isRegenerating);
        buffer.writeBoolean(packet.wasInterrupted);
    }

    public static HealthRegenPacket decode(FriendlyByteBuf buffer) {
        boolean isRegenerating = buffer.readBoolean();
        boolean wasInterrupted = buffer.readBoolean();
        return new HealthRegenPacket(isRegenerating, wasInterrupted);
    }

    public static void handle(HealthRegenPacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> HealthRegenPacketHandler.handlePacket(packet));
        context.setPacketHandled(true);
    }

    public boolean isRegenerating() {
        return isRegenerating;
    }

    public boolean wasInterrupted() {
        return wasInterrupted;
    }
}
