/*
 * Keeps the last countdown state received from the server in static fields, which the next
 * CountdownPacket overwrites.
 */
package hcr.batui.network;

import hcr.batui.data.PlayerStatus;

public class ClientPacketHandler {
    public static boolean inCountdown = false;
    public static int countdown = PlayerStatus.MAX_COUNTDOWN;

    public static void handleCountdownPacket(CountdownPacket packet) {
        inCountdown = packet.isInCountdown();
        countdown = packet.getCountdown();
    }
}
