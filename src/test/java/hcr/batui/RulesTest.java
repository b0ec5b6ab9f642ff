/*
 * Checks the rules behind the features: area bounds and nearness, when a countdown starts or
 * stops, how damage interrupts regeneration, spawning with the rule off, frostbite thresholds and
 * modifiers, the HUD trend arrow and command refusals. Like JobsTest, every test starts from
 * Game.reset and drives the game through console words.
 */
package hcr.batui;

import static hcr.batui.Game.PLAYER;
import static hcr.batui.Game.run;
import static hcr.batui.Game.ticks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hcr.batui.data.Area;
import hcr.batui.data.PlayerStatus;
import hcr.batui.network.ClientPacketHandler;
import hcr.batui.network.HealthRegenPacketHandler;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.Main;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * 各项功能所依赖的规则、分支与错误处理
 */
class RulesTest {
    /**
     * The corners are given high first, so the geometry tests also check that corner order does
     * not matter.
     */
    private final Area area = new Area("a", Area.AreaType.SPAWN, new BlockPos(10, 70, 10), new BlockPos(0, 60, 0), "");

    @BeforeEach
    void reset() {
        Game.reset();
    }

    @Test
    void insideIncludesTheFacesWhicheverCornerIsLower() {
        // Both corner blocks count as inside, so the bounds include every face.
        assertTrue(area.isInside(new BlockPos(0, 60, 0)) && area.isInside(new BlockPos(10, 70, 10)) && area.isInside(new BlockPos(5, 65, 5)));
        assertFalse(area.isInside(new BlockPos(11, 65, 5)) || area.isInside(new BlockPos(5, 59, 5)) || area.isInside(new BlockPos(5, 65, -1)));
    }

    @Test
    void nearIsOutsideButWithinFiveBlocks() {
        // 15 is 5 blocks past the x edge at 10 and counts as near, but 16 does not. -5,55,-5 is 5
        // past on all three axes and is still near, so nearness is not a straight-line distance of
        // five. A point inside is never near.
        assertTrue(area.isNear(new BlockPos(15, 65, 5)) && area.isNear(new BlockPos(-5, 55, -5)));
        assertFalse(area.isNear(new BlockPos(16, 65, 5)) || area.isNear(new BlockPos(5, 65, 5)));
    }

    @Test
    void countdownInNoEntryAreasNotInCreativeNorWithoutAreas() {
        // 5 64 5 lies in both arena and pit, and the no-entry area starts a countdown despite the
        // fight area. Creative stops it, and so does having no areas at all.
        run("/hcrbatui add 0 60 0 10 70 10 fight arena", "/hcrbatui add 4 60 4 6 70 6 noentryarea pit", "tp 5 64 5");
        ticks(1);
        assertTrue(ClientPacketHandler.inCountdown);
        run("gamemode creative");
        ticks(1);
        assertFalse(ClientPacketHandler.inCountdown);
        run("gamemode survival", "/hcrbatui clear");
        ticks(1);
        assertFalse(ClientPacketHandler.inCountdown);
    }

    @Test
    void teamNoEntryAreaCountsOnlyForThatTeam() {
        // Both areas cover the same box. Only a member of team red gets a countdown there.
        run("/hcrbatui add 0 60 0 10 70 10 spawn base", "/hcrbatui add 0 60 0 10 70 10 teamnoentryarea red redbase", "team blue");
        ticks(1);
        assertFalse(ClientPacketHandler.inCountdown);
        run("team red");
        ticks(1);
        assertTrue(ClientPacketHandler.inCountdown);
    }

    @Test
    void countdownReachingZeroKills() {
        // A separate PlayerStatus is used, and moving lastUpdateTime back by a second lets one
        // update take the countdown from 1 to 0. That kills the player, who is moved to
        // Player.SPAWN and loses the 40 points of frostbite.
        PlayerStatus status = new PlayerStatus();
        run("tp 50 64 0");
        HCRBATUI.lowTempManager.setFrostbiteProgress(PLAYER, 40);
        status.startCountdown(PLAYER);
        status.getPlayerData(PLAYER).countdown = 1;
        status.getPlayerData(PLAYER).lastUpdateTime -= 1000;
        status.updateCountdowns(Main.SERVER.level);
        assertFalse(status.isInCountdown(PLAYER));
        assertEquals(Player.SPAWN, PLAYER.pos);
        assertEquals(0, HCRBATUI.lowTempManager.getFrostbiteProgress(PLAYER));
    }

    @Test
    void regenerationNeedsItsRuleAndDamageInterruptsIt() {
        PLAYER.health = 10.0f;
        ticks(10);
        // With the rule off, health stays at 10.
        assertEquals(10.0f, PLAYER.health);
        run("gamerule hcrafwhealth true");
        ticks(10);
        // By now ten ticks with the rule on have raised health to 12, and this damage leaves 11.
        run("damage 1");
        assertTrue(HealthRegenPacketHandler.wasInterrupted());
        assertFalse(HealthRegenPacketHandler.isRegenerating());
        ticks(10);
        // After the interruption, ten more ticks heal nothing, so health stays at 11.
        assertEquals(11.0f, PLAYER.health);
        assertTrue(run("hud").contains("[治疗被打断]"));
    }

    @Test
    void monstersSpawnInAreasWhenTheRuleIsOff() {
        run("/hcrbatui add 0 60 0 10 70 10 fight arena");
        // reset turned nomobsinarea off, so a monster spawns inside the arena.
        assertEquals("zombie spawned\n", run("summon zombie 5 64 5"));
    }

    @Test
    void frostbiteSlowsAt50WarnsAt80AndKillsAt100() {
        run("/hcrbatui add 0 60 0 10 70 10 spawn base", "/hcrbatui lowTemparea true base");
        HCRBATUI.lowTempManager.setFrostbiteProgress(PLAYER, 49);
        Game.untilFrostbiteCheck();
        // One check pushes 49 to 50, and the player gets the effect keyed f_19597_.
        assertTrue(PLAYER.effects.containsKey(MobEffects.f_19597_));
        HCRBATUI.lowTempManager.setFrostbiteProgress(PLAYER, 79);
        // At 80 a warning goes to chat.
        assertTrue(Game.untilFrostbiteCheck().contains("[chat] [生命维持系统]温度警告！尽快返回温暖区域避免低温冻伤"));
        HCRBATUI.lowTempManager.setFrostbiteProgress(PLAYER, 99);
        // At 100 the player dies and the progress starts again at 0.
        assertTrue(Game.untilFrostbiteCheck().contains("Player died"));
        assertEquals(0, HCRBATUI.lowTempManager.getFrostbiteProgress(PLAYER));
    }

    @Test
    void frostbiteRisesFasterInRainFallsNearHeatAndClearsOutside() {
        // At 14 64 0 the player is 4 blocks past the x edge, so near but not inside. In rain, one
        // check raises progress from 10 to 12.
        run("/hcrbatui add 0 60 0 10 70 10 spawn base", "/hcrbatui lowTemparea true base", "tp 14 64 0", "rain true");
        HCRBATUI.lowTempManager.setFrostbiteProgress(PLAYER, 10);
        Game.untilFrostbiteCheck();
        assertEquals(12, HCRBATUI.lowTempManager.getFrostbiteProgress(PLAYER));
        // With rain off and a torch at 30 64 0, 16 blocks away, the next check lowers 12 to 11.
        run("rain false", "setblock 30 64 0 torch");
        Game.untilFrostbiteCheck();
        assertEquals(11, HCRBATUI.lowTempManager.getFrostbiteProgress(PLAYER));
        // At 40 64 0 the player is neither inside nor near, and 60 plain ticks bring progress to
        // 0.
        run("tp 40 64 0");
        ticks(60);
        assertEquals(0, HCRBATUI.lowTempManager.getFrostbiteProgress(PLAYER));
    }

    @Test
    void hudArrowShowsTheTemperatureTrend() {
        run("/hcrbatui add 0 60 0 10 70 10 spawn base", "/hcrbatui lowTemparea true base");
        Game.untilFrostbiteCheck();
        // A frame is drawn after the first check, and then a torch is placed inside the area next
        // to the player.
        run("hud", "setblock 3 64 3 torch");
        Game.untilFrostbiteCheck();
        // With the torch, the next check shows the upward arrow.
        assertTrue(run("hud").contains("[状态良好] ↑"));
        run("setblock 3 64 3 air");
        Game.untilFrostbiteCheck();
        // With the torch gone, the following check shows the downward arrow.
        assertTrue(run("hud").contains("[状态良好] ↓"));
    }

    @Test
    void commandRefusals() {
        // Each refusal prints one line. "TeamNoEntryArea" gets the missing-team message and not
        // the invalid-type one, so type names match regardless of case. ~400 from y 64 gives 464,
        // out of the world. The final "No areas defined" shows that nothing was added.
        assertEquals(List.of("Invalid area type. Use 'spawn', 'fight', 'noentryarea' or 'teamnoentryarea'",
                        "Teamnoentryarea requires a team parameter. Use: /hcrbatui add <pos1> <pos2> teamnoentryarea <team> <name>",
                        "Invalid coordinates: Out of the world", "Area 'x' not found", "Area 'x' not found", "No areas defined"),
                run("/hcrbatui add ~ ~ ~ ~1 ~1 ~1 lava x", "/hcrbatui add ~ ~ ~ ~1 ~1 ~1 TeamNoEntryArea x",
                        "/hcrbatui add ~ ~ ~ ~1 ~400 ~1 spawn x", "/hcrbatui del x", "/hcrbatui lowTemparea true x", "/hcrbatui list").lines().toList());
        assertTrue(HCRBATUI.API.getAllAreas().isEmpty());
        // At permission level 1 the whole command is unknown. reset sets level 4 again.
        assertTrue(run("op 1", "/hcrbatui list").startsWith("Error: Unknown or incomplete command"));
    }
}
