package hcr.batui.network;

public class ClientPacketHandler {
    public static boolean inCountdown = false;
    public static int countdown = 10;

    public static void handleCountdownPacket(CountdownPacket packet) {
        inCountdown = packet.isInCountdown();
        countdown = packet.getCountdown();
    }
}
