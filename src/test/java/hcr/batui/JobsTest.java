/*
 * Exercises each feature once: the area commands and their saving, the countdown, regeneration,
 * spawn and damage rules, frostbite, the HUD and the public API. Each test types console words
 * through Game.run and compares the printed text, or reads state through HCRBATUI and the handler
 * statics. The booted game is shared by the whole JVM, so Game.reset runs before every test.
 */
package hcr.batui;

import static hcr.batui.Game.PLAYER;
import static hcr.batui.Game.run;
import static hcr.batui.Game.ticks;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hcr.batui.api.HCRBATUIApi;
import hcr.batui.data.Area;
import hcr.batui.data.AreaManager;
import hcr.batui.network.ClientPacketHandler;
import hcr.batui.network.HealthRegenPacketHandler;
import hcr.batui.network.LowTempPacketHandler;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * 每项功能一个测试，经由启动器驱动模组
 */
class JobsTest {
    /**
     * Without this reset, areas, rules, health and key states left by one test would change the
     * results of the next.
     */
    @BeforeEach
    void reset() {
        Game.reset();
    }

    @Test
    void loadRegistersTheGameRulesAndTheCommand() {
        // Main prints "is now" only when the level knows the rule, so these three lines show that
        // the rules were registered. The list answer shows that the command was registered.
        assertEquals("Game rule hcrafwhealth is now true\nGame rule nofireinspawnarea is now true\n"
                + "Game rule nomobsinarea is now true\nNo areas defined\n",
                run("gamerule hcrafwhealth true", "gamerule nofireinspawnarea true", "gamerule nomobsinarea true", "/hcrbatui list"));
    }

    @Test
    void tutorialIsCopiedIntoHCRmdread() throws Exception {
        // Compares the bundled resource byte for byte with the file written by the boot after Game
        // removed any old copy.
        assertArrayEquals(getClass().getResourceAsStream("/HCR_BatUI_使用教程.md").readAllBytes(), Files.readAllBytes(Game.TUTORIAL));
    }

    @Test
    void addCreatesAreas() {
        // reset teleports the player to 0 64 0, so ~10 ~5 ~10 resolves to 10,69,10. That is the
        // pos2 asserted below.
        assertEquals("Added area 'base' of type 'SPAWN'\nAdded area 'redzone' of type 'TEAMNOENTRYAREA' for team 'red'\n",
                run("/hcrbatui add ~ ~ ~ ~10 ~5 ~10 spawn base", "/hcrbatui add 1 1 1 2 2 2 teamnoentryarea red redzone"));
        assertEquals(new BlockPos(10, 69, 10), HCRBATUI.API.getArea("base").getPos2());
        assertEquals("red", HCRBATUI.API.getArea("redzone").getTeam());
    }

    @Test
    void delRemovesAnArea() {
        run("/hcrbatui add 0 60 0 10 70 10 spawn base");
        assertEquals("Removed area 'base'\n", run("/hcrbatui del base"));
        assertNull(HCRBATUI.API.getArea("base"));
    }

    @Test
    void clearRemovesAllAreas() {
        run("/hcrbatui add 0 60 0 10 70 10 spawn base", "/hcrbatui add 20 60 0 30 70 10 fight arena");
        assertEquals("Cleared all areas\n", run("/hcrbatui clear"));
        assertTrue(HCRBATUI.API.getAllAreas().isEmpty());
    }

    @Test
    void listShowsTheAreasWithTheirMarks() {
        run("/hcrbatui add 0 60 0 10 70 10 spawn base", "/hcrbatui add 1 2 3 4 5 6 teamnoentryarea red redzone", "/hcrbatui lowTemparea true base");
        // redzone is listed before base even though it was added later. Only the team area shows a
        // team, and only the marked area shows [Low Temp].
        assertEquals("Defined areas:\n- redzone (TEAMNOENTRYAREA): 1,2,3 to 4,5,6 Team: 'red'\n- base (SPAWN): 0,60,0 to 10,70,10 [Low Temp]\n",
                run("/hcrbatui list"));
    }

    @Test
    void lowTempareaMarksAndUnmarksAnArea() {
        // contains rather than equals, because the add line prints its own confirmation into the
        // same capture.
        assertTrue(run("/hcrbatui add 0 60 0 10 70 10 spawn base", "/hcrbatui lowTemparea true base").contains("Set area 'base' as low temperature area"));
        assertTrue(HCRBATUI.API.getArea("base").isLowTemp());
        assertEquals("Removed low temperature attribute from area 'base'\n", run("/hcrbatui lowTemparea false base"));
        assertFalse(HCRBATUI.API.getArea("base").isLowTemp());
    }

    @Test
    void areasAreSavedAndLoadedAgainAtTheNextStart() {
        run("/hcrbatui add 0 60 0 5 70 5 teamnoentryarea red cold", "/hcrbatui lowTemparea true cold");
        // A fresh AreaManager that loads from disk stands for the next start. It must get back the
        // type, the low-temperature mark, the team and the corner.
        AreaManager next = new AreaManager();
        next.loadAreas();
        Area cold = next.getArea("cold");
        assertEquals(List.of(Area.AreaType.TEAMNOENTRYAREA, true, "red", new BlockPos(5, 70, 5)),
                List.of(cold.getType(), cold.isLowTemp(), cold.getTeam(), cold.getPos2()));
    }

    @Test
    void suggestionsOfferAreaNamesTypesAndTeams() {
        run("/hcrbatui add 0 60 0 10 70 10 spawn base", "team red");
        // The first list holds the area names for del. The second holds the four types after six
        // coordinates, and "te" filters them by prefix. The following check expects the team made
        // by "team red".
        assertEquals("[base]\n[spawn, fight, noentryarea, teamnoentryarea]\n[teamnoentryarea]\n",
                run("tab /hcrbatui del ", "tab /hcrbatui add 0 0 0 1 1 1 ", "tab /hcrbatui add 0 0 0 1 1 1 te"));
        assertTrue(run("tab /hcrbatui add 0 0 0 1 1 1 teamnoentryarea ").contains("red"));
    }

    @Test
    void countdownRunsOutsideTheAreasAndStopsBackInside() throws InterruptedException {
        run("/hcrbatui add 0 60 0 10 70 10 fight arena", "tp 50 64 0");
        // At 50 64 0 the player is outside the only area, a fight area, so one tick starts the
        // countdown at 10.
        ticks(1);
        assertTrue(ClientPacketHandler.inCountdown);
        assertEquals(10, ClientPacketHandler.countdown);
        // The countdown follows wall-clock time, so after a real second and one more tick the HUD
        // shows 9.
        Thread.sleep(1000);
        ticks(1);
        assertTrue(run("hud").contains("draw \"[9您已脱离战场]\""));
        // 5 64 5 is inside the arena again, so the next tick ends the countdown.
        run("tp 5 64 5");
        ticks(1);
        assertFalse(ClientPacketHandler.inCountdown);
    }

    @Test
    void healthRegeneratesUnderItsGameRule() {
        run("gamerule hcrafwhealth true");
        PLAYER.health = 10.0f;
        // With the rule on, ten ticks take health from 10 to 12, and the HUD shows the
        // regeneration label.
        ticks(10);
        assertEquals(12.0f, PLAYER.health);
        assertTrue(HealthRegenPacketHandler.isRegenerating());
        assertTrue(run("hud").contains("draw \" [止血凝膏生效中]\""));
    }

    @Test
    void noDamageInsideASpawnArea() {
        run("gamerule nofireinspawnarea true", "/hcrbatui add 0 60 0 10 70 10 spawn base");
        // At 0 64 0 the player stands inside base, so the damage event is cancelled. At 50 64 0 it
        // goes through, and 20 minus 5 leaves 15.
        assertEquals("The damage was cancelled\n", run("damage 5"));
        run("tp 50 64 0", "damage 5");
        assertEquals(15.0f, PLAYER.health);
    }

    @Test
    void noMonstersSpawnInsideAreas() {
        run("gamerule nomobsinarea true", "/hcrbatui add 0 60 0 10 70 10 fight arena");
        // A monster inside the arena is refused, while a creature inside the arena and a monster
        // outside it both spawn.
        assertEquals("zombie was refused\ncow spawned\nzombie spawned\n",
                run("summon zombie 5 64 5", "summon cow 5 64 5", "summon zombie 50 64 50"));
    }

    @Test
    void frostbiteRisesInALowTemperatureArea() {
        run("/hcrbatui add 0 60 0 10 70 10 spawn base", "/hcrbatui lowTemparea true base");
        Game.untilFrostbiteCheck();
        // Starting from 0, one check inside the marked area gives progress 1 and a body
        // temperature of 36.9.
        assertEquals(1, LowTempPacketHandler.getFrostbiteProgress());
        assertEquals(36.9, LowTempPacketHandler.getBodyTemperature(), 1e-9);
    }

    @Test
    void logoutDropsThePlayersFrostbite() {
        // The logout word posts PlayerLoggedOutEvent, which must drop the 30 points of progress to
        // 0.
        HCRBATUI.lowTempManager.setFrostbiteProgress(PLAYER, 30);
        run("logout");
        assertEquals(0, HCRBATUI.lowTempManager.getFrostbiteProgress(PLAYER));
    }

    @Test
    void hudShowsBodyTemperatureAndNothingInCreative() {
        run("/hcrbatui add 0 60 0 10 70 10 spawn base", "/hcrbatui lowTemparea true base");
        // Starting from 39, one check inside the area gives the 33.0 reading. The HUD draws it at
        // 250,120 in #00BFFF together with the low-temperature label.
        HCRBATUI.lowTempManager.setFrostbiteProgress(PLAYER, 39);
        Game.untilFrostbiteCheck();
        String hud = run("hud");
        assertTrue(hud.contains("draw \"[体温33.0℃]\" at 250,120 #00BFFF") && hud.contains("[体温偏低]"), hud);
        assertFalse(hud.contains("[血量"));
        // Creative mode draws nothing at all, so the captured frame is empty.
        assertEquals("", run("gamemode creative", "hud"));
    }

    @Test
    void keysSlideAndToggleTheHud() {
        assertTrue(run("hud").contains("at 250,120"));
        // After the HUD is drawn with the move key held for one frame, it sits at x 257, one step
        // of 7 from 250 and not two.
        String frame = run("key key.hcr_batui.move_hud down", "hud");
        assertTrue(frame.contains("at 257,120") && !frame.contains("at 264,120"), frame);
        // Pressing the toggle key hides the whole HUD, so the frame prints nothing.
        assertEquals("", run("key key.hcr_batui.move_hud up", "key key.hcr_batui.toggle_hud down", "hud"));
        // A frame drawn with the toggle key up sits between the two presses, so the second press
        // shows the HUD again, back at x 250.
        run("key key.hcr_batui.toggle_hud up", "hud", "key key.hcr_batui.toggle_hud down");
        assertTrue(run("hud").contains("at 250,120"));
    }

    @Test
    void apiForOtherMods() {
        assertTrue(HCRBATUI.API.addArea("base", Area.AreaType.SPAWN, new BlockPos(0, 60, 0), new BlockPos(10, 70, 10)));
        // The second overload takes a team, and here an empty one is passed for a fight area.
        assertTrue(HCRBATUI.API.addArea("arena", Area.AreaType.FIGHT, new BlockPos(20, 60, 0), new BlockPos(30, 70, 10), ""));
        // The static HCRBATUIApi methods must agree with the instance API on the same areas.
        assertEquals(HCRBATUI.API.getAllAreas(), HCRBATUIApi.getAllAreas());
        assertTrue(HCRBATUI.API.isInAreaOfType(new BlockPos(25, 64, 5), Area.AreaType.FIGHT));
        assertEquals("arena", HCRBATUIApi.getAreaAt(new BlockPos(25, 64, 5)).orElseThrow().getName());
        // The player is still at 0 64 0 from reset, inside base (a spawn area) and outside arena.
        // That explains the true, true, false below.
        assertEquals("base", HCRBATUIApi.getPlayerArea(PLAYER).orElseThrow().getName());
        assertEquals(List.of(true, true, false), List.of(HCRBATUIApi.isPlayerInAnyArea(PLAYER),
                HCRBATUIApi.isPlayerInAnySpawnArea(PLAYER), HCRBATUIApi.isPlayerInAnyFightArea(PLAYER)));
        assertTrue(HCRBATUI.API.removeArea("base"));
        // Removing a name that no longer exists returns false instead of throwing.
        assertFalse(HCRBATUI.API.removeArea("base"));
        assertSame(HCRBATUI.areaManager, HCRBATUI.ServerModEvents.getAreaManager());
    }
}
