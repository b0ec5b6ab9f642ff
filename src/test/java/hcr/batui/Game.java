/*
 * Boots the mod once per test JVM through the launcher, after deleting any old tutorial copy.
 * Tests then drive it with console words through run and ticks, which return everything printed
 * meanwhile. reset puts the shared player, world, keys and handler statics back to a known state.
 */
package hcr.batui;

import hcr.batui.network.ClientPacketHandler;
import hcr.batui.network.HealthRegenPacket;
import hcr.batui.network.HealthRegenPacketHandler;
import hcr.batui.network.LowTempPacketHandler;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;

/**
 * 测试用游戏：每个测试JVM按启动器的方式加载一次模组，并通过启动器的控制台指令驱动它
 */
final class Game {
    /**
     * The single player that boot adds to the level, shared by every test in the JVM.
     */
    static final ServerPlayer PLAYER = Main.PLAYER;
    static final Path TUTORIAL = Path.of("HCRmdread", "HCR_BatUI_使用教程.md");

    static {
        try {
            Files.createDirectories(TUTORIAL.getParent());
            // Removing any earlier copy before boot lets tutorialIsCopiedIntoHCRmdread show that
            // this boot wrote the file.
            Files.deleteIfExists(TUTORIAL);
            Main.boot();
        } catch (Exception e) {
            // A failed boot fails every test that touches Game, and later uses of the class throw
            // NoClassDefFoundError.
            throw new ExceptionInInitializerError(e);
        }
    }

    // 执行控制台指令，返回打印的内容
    static String run(String... lines) {
        return capture(() -> {
            for (String line : lines) {
                Main.execute(line);
            }
        });
    }

    static String ticks(int count) {
        return capture(() -> {
            for (int i = 0; i < count; i++) {
                Main.tick();
            }
        });
    }

    // 运行到下一次冻伤检查（每60 tick一次）为止，玩家须在低温区内或附近
    static String untilFrostbiteCheck() {
        LowTempPacketHandler.resetState();
        return capture(() -> {
            // resetState clears the flag first, so the loop ends on the first tick after which the
            // handler reports a low-temperature area, and never runs past 60 ticks.
            for (int i = 0; i < 60 && !LowTempPacketHandler.isInLowTempArea(); i++) {
                Main.tick();
            }
        });
    }

    static void reset() {
        run("/hcrbatui clear", "logout", "tp 0 64 0", "gamemode survival", "op 4", "rain false",
                "gamerule hcrafwhealth false", "gamerule nofireinspawnarea false", "gamerule nomobsinarea false",
                "key key.hcr_batui.move_hud up", "key key.hcr_batui.toggle_hud up", "hud");
        PLAYER.health = 20.0f;
        PLAYER.effects.clear();
        Main.SERVER.level.blocks.clear();
        ClientPacketHandler.inCountdown = false;
        // These handlers keep their state in static fields that outlive a test, so they are
        // cleared here by hand.
        HealthRegenPacketHandler.handlePacket(new HealthRegenPacket(false, false));
        HealthRegenPacketHandler.resetInterrupted();
        LowTempPacketHandler.resetState();
    }

    private static String capture(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // UTF-8 on both sides keeps the Chinese HUD and chat text intact, and the finally block
        // restores the real stream even when the action throws.
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }
}
