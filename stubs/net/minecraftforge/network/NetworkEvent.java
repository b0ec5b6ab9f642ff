// Stand-in for Forge's NetworkEvent: the context a packet handler gets on the client, which lives in this process.
package net.minecraftforge.network;

public class NetworkEvent {
    public static class Context {
        public void enqueueWork(Runnable work) { work.run(); }

        public void setPacketHandled(boolean packetHandled) {}
    }
}
