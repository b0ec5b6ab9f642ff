// Stand-in for Minecraft's CommandSourceStack: who runs a command, from where, and with which permission level.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

public class CommandSourceStack {
    private final MinecraftServer server;
    /**
     * The source position is a whole block here, while Minecraft keeps an exact Vec3 position.
     */
    public final BlockPos pos;
    private final int permissionLevel;

    public CommandSourceStack(MinecraftServer server, BlockPos pos, int permissionLevel) {
        this.server = server;
        this.pos = pos;
        this.permissionLevel = permissionLevel;
    }

    // getServer
    public MinecraftServer m_81377_() { return server; }
    // sendFailure
    public void m_81352_(Component message) { System.out.println(message.getString()); }
    // sendSuccess
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) { System.out.println(message.get().getString()); }
    // hasPermission
    public boolean m_6761_(int level) { return permissionLevel >= level; }
}
