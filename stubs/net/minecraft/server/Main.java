// Stand-in launcher for Forge and single-player Minecraft: loads the mod, then runs the words typed at its console.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class Main {
    public static final IEventBus MOD_EVENT_BUS = new EventBus();
    public static final Map<String, KeyMapping> KEY_MAPPINGS = new HashMap<>();
    public static final MinecraftServer SERVER = new MinecraftServer();
    public static final ServerPlayer PLAYER = new ServerPlayer(SERVER.level, "Player");

    public static void main(String[] args) throws Exception {
        boot();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            if (!line.isBlank()) execute(line.stripLeading());
        }
    }

    // as Forge does: constructs the mod that META-INF/mods.toml names, registers its event subscribers,
    // runs its setup and starts the server with one player
    public static void boot() throws Exception {
        Path modsToml = Path.of(Main.class.getResource("/META-INF/mods.toml").toURI());
        // Only the first modId in mods.toml is read, so a second mods entry is never loaded. Forge
        // loads every mod that the file lists.
        Matcher modId = Pattern.compile("modId\\s*=\\s*\"(.+)\"").matcher(Files.readString(modsToml));
        if (!modId.find()) throw new IllegalStateException("mods.toml names no modId");
        Path root = modsToml.getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(file).toString().replace(File.separatorChar, '.');
                classes.add(Class.forName(name.substring(0, name.length() - 6), false, Main.class.getClassLoader()));
            }
        }
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId.group(1))) {
                c.getConstructor(FMLJavaModLoadingContext.class).newInstance(new FMLJavaModLoadingContext(MOD_EVENT_BUS));
            }
        }
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber subscriber = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId.group(1)) && List.of(subscriber.value()).contains(Dist.CLIENT)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? MOD_EVENT_BUS : MinecraftForge.EVENT_BUS).register(c);
            }
        }
        MOD_EVENT_BUS.post(new FMLCommonSetupEvent());
        MOD_EVENT_BUS.post(new RegisterKeyMappingsEvent(KEY_MAPPINGS));
        SERVER.level.players.add(PLAYER);
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(SERVER));
    }

    public static void execute(String line) {
        String[] w = line.split(" ");
        try {
            switch (w[0]) {
                case "wait" -> {
                    for (int i = 0; i < Double.parseDouble(w[1]) * 20; i++) {
                        tick();
                        Thread.sleep(50);
                    }
                }
                case "tp" -> PLAYER.pos = blockPos(w, 1);
                case "gamemode" -> PLAYER.gameMode = w[1];
                // Vanilla Minecraft answers "Gamerule <name> is now set to: <value>". This stub
                // prints its own wording, which JobsTest expects.
                case "gamerule" -> System.out.println(SERVER.level.gameRules.set(w[1], Boolean.parseBoolean(w[2]))
                        ? "Game rule " + w[1] + " is now " + w[2] : "Unknown game rule " + w[1]);
                case "op" -> PLAYER.permissionLevel = Integer.parseInt(w[1]);
                case "team" -> SERVER.scoreboard.addPlayerToTeam(PLAYER.name, w[1]);
                case "setblock" -> SERVER.level.blocks.put(blockPos(w, 1), new BlockState(new Block("block.minecraft." + w[4])));
                case "rain" -> SERVER.level.raining = Boolean.parseBoolean(w[1]);
                case "damage" -> {
                    if (MinecraftForge.EVENT_BUS.post(new LivingDamageEvent(PLAYER))) {
                        System.out.println("The damage was cancelled");
                    } else {
                        PLAYER.health -= Float.parseFloat(w[1]);
                        System.out.println(PLAYER.name + " took " + w[1] + " damage, health " + PLAYER.health);
                        if (PLAYER.health <= 0) PLAYER.m_6074_();
                    }
                }
                case "summon" -> {
                    MobCategory category = Map.of("zombie", MobCategory.MONSTER, "cow", MobCategory.CREATURE).get(w[1]);
                    Mob mob = new Mob(new EntityType(category), SERVER.level, blockPos(w, 2));
                    boolean refused = MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(mob, SERVER.level));
                    System.out.println(w[1] + (refused ? " was refused" : " spawned"));
                }
                case "key" -> KEY_MAPPINGS.get(w[1]).setDown(w[2].equals("down"));
                case "hud" -> {
                    Minecraft.m_91087_().f_91074_ = new LocalPlayer(PLAYER);
                    GuiGraphics graphics = new GuiGraphics();
                    for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
                        // Only the Pre event is posted, and its cancellation is ignored. Forge
                        // skips an overlay whose Pre event is cancelled and posts a Post event
                        // after each overlay it draws.
                        MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(graphics, overlay.type()));
                    }
                }
                case "tab" -> System.out.println(dispatcher().getCompletionSuggestions(line.substring(line.indexOf('/') + 1), source()).getList());
                case "status" -> {
                    PlayerTeam team = SERVER.scoreboard.m_83500_(PLAYER.name);
                    System.out.println("pos " + PLAYER.pos + ", health " + PLAYER.health + ", " + PLAYER.gameMode
                            + ", effects " + PLAYER.effects.values() + ", team " + (team == null ? "none" : team.m_5758_()));
                }
                case "logout" -> {
                    MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(PLAYER));
                    // No PlayerLoggedInEvent follows, although the line says the player joined
                    // again. Forge posts one on each real login.
                    System.out.println(PLAYER.name + " left the game and joined again");
                }
                default -> {
                    if (!line.startsWith("/")) throw new IllegalArgumentException("Unknown word " + w[0]);
                    dispatcher().execute(line.substring(1), source());
                }
            }
        } catch (Exception e) {
            System.out.println("Error: " + e.getMessage());
        }
    }

    // one game tick: effects run down, then the server's and each player's tick events
    public static void tick() {
        PLAYER.effects.values().removeIf(effect -> --effect.duration <= 0);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, SERVER));
        for (Player player : SERVER.level.players) {
            // Only the END phase of PlayerTickEvent is posted, and only on the server side. Forge
            // posts both START and END for each player tick, on the client as well.
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, player));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, SERVER));
        SERVER.level.gameTime++;
    }

    private static CommandDispatcher<CommandSourceStack> dispatcher() { return SERVER.m_129892_().m_82094_(); }

    private static CommandSourceStack source() { return new CommandSourceStack(SERVER, PLAYER.pos, PLAYER.permissionLevel); }

    private static BlockPos blockPos(String[] w, int from) {
        return new BlockPos(Integer.parseInt(w[from]), Integer.parseInt(w[from + 1]), Integer.parseInt(w[from + 2]));
    }
}
