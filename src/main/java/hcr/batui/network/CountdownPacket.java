/*
 * Carries the countdown flag and remaining value from server to client. encode writes the boolean
 * and then the int, and decode reads them back in that same order, so the two must change
 * together. handle queues the copy into ClientPacketHandler on the context's work queue and marks
 * the packet handled.
 */
package hcr.batui.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class CountdownPacket {
    private final boolean inCountdown;
    private final int countdown;

    public CountdownPacket(boolean inCountdown, int countdown) {
        this.inCountdown = inCountdown;
        this.countdown = countdown;
    }

    public static void encode(CountdownPacket packet, FriendlyByteBuf buf) {
        buf.writeBoolean(packet.inCountdown);
        buf.writeInt(packet.countdown);
    }

    public static CountdownPacket decode(FriendlyByteBuf buf) {
        boolean inCountdown = buf.readBoolean();
        int countdown = buf.readInt();
        return new CountdownPacket(inCountdown, countdown);
    }

    public static void handle(CountdownPacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> ClientPacketHandler.handleCountdownPacket(packet));
        context.setPacketHandled(true);
    }

    public boolean isInCountdown() {
        return inCountdown;
    }

    public int getCountdown() {
        return countdown;
    }
}
