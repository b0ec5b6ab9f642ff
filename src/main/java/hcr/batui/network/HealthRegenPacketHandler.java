/*
 * Stores the client's copy of the regeneration state. The regenerating flag follows each packet,
 * while the interrupted flag is only raised by packets and expires when it is read more than
 * INTERRUPT_DISPLAY_TIME after the last interruption.
 */
package hcr.batui.network;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class HealthRegenPacketHandler {
    private static boolean isRegenerating = false;
    private static boolean wasInterrupted = false;
    private static long interruptTime = 0;
    private static final long INTERRUPT_DISPLAY_TIME = 2000; // 中断信息显示时间（毫秒）

    public static void handlePacket(HealthRegenPacket packet) {
        isRegenerating = packet.isRegenerating();
        if (packet.wasInterrupted()) {
            wasInterrupted = true;
            interruptTime = System.currentTimeMillis();
        }
    }

    public static boolean isRegenerating() {
        return isRegenerating;
    }

    public static boolean wasInterrupted() {
        // Expiry is checked only when the flag is read: an interruption at 10000 ms still reads
        // true at 12000 ms and reads false from 12001 ms on.
        if (wasInterrupted && System.currentTimeMillis() - interruptTime > INTERRUPT_DISPLAY_TIME) {
            wasInterrupted = false;
        }
        return wasInterrupted;
    }

    public static void resetInterrupted() {
        wasInterrupted = false;
    }
}
