/*
 * Holds the client's last frostbite state in static fields, and each LowTempPacket replaces all
 * three. Before any packet arrives, and after resetState, it reads as outside any area with
 * progress 0 and a body temperature of 37.0.
 */
package hcr.batui.network;

public class LowTempPacketHandler {
    private static boolean inLowTempArea = false;
    private static int frostbiteProgress = 0;
    private static double bodyTemperature = 37.0;

    private LowTempPacketHandler() {
    }

    public static void handleLowTempUpdate(LowTempPacket packet) {
        inLowTempArea = packet.isInLowTempArea();
        frostbiteProgress = packet.getFrostbiteProgress();
        bodyTemperature = packet.getBodyTemperature();
    }

    public static boolean isInLowTempArea() {
        return inLowTempArea;
    }

    public static int getFrostbiteProgress() {
        return frostbiteProgress;
    }

    public static double getBodyTemperature() {
        return bodyTemperature;
    }

    public static void resetState() {
        inLowTempArea = false;
        frostbiteProgress = 0;
        bodyTemperature = 37.0;
    }
}
