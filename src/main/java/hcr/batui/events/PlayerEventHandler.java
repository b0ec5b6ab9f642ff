/*
 * Runs server-side rules for players and mobs: a per-player countdown runs whenever a player is
 * outside every safe area or inside a no-entry or team no-entry area, health regenerates after
 * five seconds without damage, and every 60 server ticks a frostbite progress value moves up or
 * down near low-temperature areas. Per-player state lives in a PlayerStatus owned by this handler
 * and in the LowTempManager passed in. Each change is pushed to that player's client as a
 * CountdownPacket, HealthRegenPacket or LowTempPacket. Damage events stamp the time the
 * regeneration check reads, and logout drops a player's state from both stores.
 */
package hcr.batui.events;

import hcr.batui.HCRBATUI;
import hcr.batui.data.LowTempManager;
import hcr.batui.data.PlayerStatus;
import hcr.batui.network.CountdownPacket;
import hcr.batui.network.HealthRegenPacket;
import hcr.batui.network.LowTempPacket;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = HCRBATUI.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PlayerEventHandler {
    private final PlayerStatus playerStatus;
    private final LowTempManager lowTempManager;
    /**
     * Counts END-phase server ticks; the frostbite block runs when it reaches 60 and resets it to
     * 0, so that block runs once per 60 server ticks.
     */
    private int tickCounter = 0;

    /**
     * The LowTempManager comes from the caller, while the PlayerStatus is created here and reached
     * from outside only through getPlayerStatus.
     */
    public PlayerEventHandler(LowTempManager lowTempManager) {
        this.playerStatus = new PlayerStatus();
        this.lowTempManager = lowTempManager;
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // There is no phase check, so the rest of this method runs for both the START and END
        // phase of each server-side player tick.
        if (event.side.isClient())
            return;

        Player player = event.player;
        // Players for whom m_7500_ or m_5833_ returns true are kept out of the countdown, and
        // their client is told it is stopped at MAX_COUNTDOWN.
        if (player.m_7500_() || player.m_5833_()) {
            playerStatus.stopCountdown(player);
            sendCountdownPacket(player, false, PlayerStatus.MAX_COUNTDOWN);
            return;
        }

        // If there are no areas, stop the countdown.
        if (HCRBATUI.areaManager.getAllAreas().isEmpty()) {
            playerStatus.stopCountdown(player);
            sendCountdownPacket(player, false, PlayerStatus.MAX_COUNTDOWN);
            return;
        }

        // Check regions
        boolean inSafeArea = HCRBATUI.areaManager.isInAnySafeArea(player.m_20183_());
        boolean inNoEntryArea = HCRBATUI.areaManager.isInAnyNoEntryArea(player.m_20183_());

        // Check team no-entry area
        boolean inTeamNoEntryArea = HCRBATUI.areaManager.isInAnyTeamNoEntryArea(player);
        // A no-entry match overrides a safe-area match, so a position inside both counts as
        // restricted and the countdown runs.
        boolean inAnyNoEntryArea = inNoEntryArea || inTeamNoEntryArea;

        // Handling countdown logic
        if (inSafeArea && !inAnyNoEntryArea) {
            // Players in non-restricted areas
            playerStatus.stopCountdown(player);
            sendCountdownPacket(player, false, PlayerStatus.MAX_COUNTDOWN);
        } else {
            // Players in restricted areas or outside the safe areas start the countdown
            if (!playerStatus.isInCountdown(player)) {
                // The countdown is started only when it is not already running, so the remaining
                // value carries over from tick to tick instead of being reset; onServerTick moves
                // it through updateCountdowns.
                playerStatus.startCountdown(player);
            }
            // Sync countdown
            sendCountdownPacket(player, true, playerStatus.getCountdown(player));
        }
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Acting only on the END phase makes this body run once per server tick.
        if (event.phase != TickEvent.Phase.END) return;

        // Handling countdowns
        tickCounter++;
        for (ServerLevel level : event.getServer().m_129785_()) {
            // Countdowns advance level by level, then every player still counting gets the new
            // value; these players also get a packet from onPlayerTick.
            playerStatus.updateCountdowns(level);

            // Sync all players who are counting down back to the client
            level.m_6907_().forEach(player -> {
                if (playerStatus.isInCountdown(player)) {
                    sendCountdownPacket(player, true, playerStatus.getCountdown(player));
                }
            });
        }

        // Handle health regeneration
        for (ServerLevel level : event.getServer().m_129785_()) {
            // A level is skipped only when HEALTH_REGEN_KEY is set and its rule is false, so a
            // null key leaves regeneration on in every level.
            GameRules gameRules = level.m_46469_();
            // Check for health regeneration game rules
            if (HCRBATUI.HEALTH_REGEN_KEY != null && !gameRules.m_46207_(HCRBATUI.HEALTH_REGEN_KEY))
                continue;

            level.m_6907_().forEach(player -> {
                if (player.m_7500_() || player.m_5833_())
                    return;

                PlayerStatus.PlayerData data = playerStatus.getPlayerData(player);
                float health = player.m_21223_();
                float maxHealth = player.m_21233_();

                // Health regeneration processing
                if (health < maxHealth) {
                    // Check if enough time has elapsed since the last injury
                    long currentTime = System.currentTimeMillis();
                    // Uses wall-clock milliseconds stamped by onLivingDamage, not ticks: damage at
                    // 100000 ms still blocks regeneration at 104999 ms, and it starts at 105000
                    // ms.
                    long timeSinceLastDamage = currentTime - data.lastDamageTime;

                    if (timeSinceLastDamage >= 5000) { // 5 seconds
                        // Mark the start of regeneration
                        if (!data.isRegenerating) {
                            // The start packet is sent only when the flag changes from false to
                            // true, so the client gets one packet per transition, not one per
                            // tick.
                            data.isRegenerating = true;
                            sendHealthRegenPacket(player, true, false);
                        }
                        // Healing through m_5634_(2.0f) happens only when m_46467_() is a multiple
                        // of 10, while the flag above is updated on every tick.
                        if (level.m_46467_() % 10 == 0) {
                            player.m_5634_(2.0f);
                        }
                    } else {
                        // If not enough time has passed but regeneration had started before
                        if (data.isRegenerating) {
                            // Stopping here sends wasInterrupted as false; only onLivingDamage
                            // sends true.
                            data.isRegenerating = false;
                            sendHealthRegenPacket(player, false, false);
                        }
                    }
                } else {
                    // If the player is in full health, the state is reset
                    if (data.isRegenerating) {
                        // Reaching full health ends the regenerating state with a non-interrupted
                        // stop packet.
                        data.isRegenerating = false;
                        sendHealthRegenPacket(player, false, false);
                    }
                }
            });
        }


        // 每60 tick检查一次
        if (tickCounter >= 60) {
            tickCounter = 0;
            for (ServerLevel level : event.getServer().m_129785_()) {
                // Every player not skipped gets a LowTempPacket at the end of this pass, including
                // players outside any low-temperature area whose progress was just cleared; the
                // area test is recomputed for that packet, and the body temperature is derived
                // from the final progress.
                level.m_6907_().forEach(player -> {
                    if (player.m_7500_() || player.m_5833_()) return;

                    // 检查是否在温度区域内
                    if (HCRBATUI.areaManager.isInOrNearLowTempArea(player.m_20183_())) {
                        // 检查附近是否有热源
                        if (HCRBATUI.areaManager.isNearHeatSource(player.m_20183_(), level)) {
                            // 靠近热源时减少冻伤进度
                            if (player.m_20070_()) {
                                // 玩家在水中或雨中
                                lowTempManager.setFrostbiteProgress(player,
                                        lowTempManager.getFrostbiteProgress(player) - 1);
                            } else {
                                // Near a heat source, progress drops by 1 when m_20070_ is true
                                // and otherwise by whatever decreaseFrostbiteProgress applies; the
                                // branch below mirrors this with +2 against
                                // increaseFrostbiteProgress.
                                lowTempManager.decreaseFrostbiteProgress(player);
                            }
                        } else {
                            // 正常的冻伤累积
                            if (player.m_20070_()) {
                                // 玩家在水中或雨中时冻伤加2
                                lowTempManager.setFrostbiteProgress(player,
                                        lowTempManager.getFrostbiteProgress(player) + 2);
                            } else {
                                lowTempManager.increaseFrostbiteProgress(player);
                            }
                        }

                        // Progress is read back after this pass's change, so the thresholds below
                        // see the new value; any bounds on it are left to LowTempManager.
                        int progress = lowTempManager.getFrostbiteProgress(player);
                        if (progress >= 50) {
                            // From 50 up, MobEffects.f_19597_ is applied on each pass with a
                            // 20-tick duration and amplifier 1.
                            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 20, 1, false, true, true));

                            // The warning goes out only on a pass where progress is exactly 80; a
                            // later pass at 81 or above sends nothing.
                            if (progress == 80) {
                                player.m_213846_(Component.m_237113_("[生命维持系统]温度警告！尽快返回温暖区域避免低温冻伤"));
                            }

                            // At 100 or more, m_6074_ is called and progress is cleared in the
                            // same pass, so the sync packet reports the cleared value.
                            if (progress >= 100) {
                                player.m_6074_();
                                lowTempManager.clearFrostbiteProgress(player);
                            }
                        } else {
                            // Below 50, the effect applied above is removed.
                            player.m_21195_(MobEffects.f_19597_);
                        }
                    } else {
                        // Leaving the area and its surroundings clears progress at once instead of
                        // letting it decay.
                        lowTempManager.clearFrostbiteProgress(player);
                    }

                    // 向客户端同步冻伤状态
                    sendLowTempPacket(player,
                            HCRBATUI.areaManager.isInOrNearLowTempArea(player.m_20183_()),
                            lowTempManager.getFrostbiteProgress(player),
                            lowTempManager.calculateBodyTemperature(lowTempManager.getFrostbiteProgress(player)));
                });
            }
        }
    }

    @SubscribeEvent
    public void onPlayerLeave(PlayerEvent.PlayerLoggedOutEvent event) {
        // Drops this player's entries from both stores on logout; by contrast, onPlayerDeath
        // clears only frostbite progress and keeps countdown and regeneration state.
        playerStatus.removePlayer(event.getEntity());
        lowTempManager.removePlayer(event.getEntity());
    }

    @SubscribeEvent
    public void onPlayerDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof Player player) {
            lowTempManager.clearFrostbiteProgress(player);
        }
    }

    @SubscribeEvent
    public void onLivingDamage(LivingDamageEvent event) {
        // Check for damage to players
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_7500_() || player.m_5833_()) return;

        // Check if the prohibition of fire is on and if the player is in the spawn area
        if (HCRBATUI.NO_FIRE_IN_SPAWN_AREA_KEY != null) {
            // A cancelled hit returns before lastDamageTime is stamped, so it does not delay
            // regeneration; a null NO_FIRE_IN_SPAWN_AREA_KEY skips this check entirely.
            GameRules gameRules = player.m_9236_().m_46469_();
            if (gameRules.m_46207_(HCRBATUI.NO_FIRE_IN_SPAWN_AREA_KEY)) {
                // Players inside a spawn area take no damage
                boolean inSpawnArea = HCRBATUI.areaManager.isInAnySpawnArea(player.m_20183_());
                if (inSpawnArea) {
                    event.setCanceled(true);
                    return;
                }
            }
        }

        // Updated damage time
        PlayerStatus.PlayerData data = playerStatus.getPlayerData(player);
        // The regeneration check in onServerTick compares against this stamp, which is written for
        // every hit that is not cancelled, even at full health.
        data.lastDamageTime = System.currentTimeMillis();

        // If it was already at the beginning of regeneration, the regeneration was terminated
        if (data.isRegenerating) {
            data.isRegenerating = false;
            // This is the only place that sends wasInterrupted as true, which drives the client's
            // interrupted notice.
            sendHealthRegenPacket(player, false, true);
        }
    }

    private void sendHealthRegenPacket(Player player, boolean isRegenerating, boolean wasInterrupted) {
        // A player that is not a ServerPlayer is skipped without sending anything; the other two
        // send helpers below do the same.
        if (player instanceof ServerPlayer serverPlayer) {
            HCRBATUI.PACKET_HANDLER.send(
                    PacketDistributor.PLAYER.with(() -> serverPlayer),
                    new HealthRegenPacket(isRegenerating, wasInterrupted)
            );
        }
    }

    public PlayerStatus getPlayerStatus() {
        // Returns the live field, so callers share the same countdown and regeneration state as
        // this handler.
        return playerStatus;
    }

    private void sendCountdownPacket(Player player, boolean inCountdown, int countdown) {
        if (player instanceof ServerPlayer serverPlayer) {
            HCRBATUI.PACKET_HANDLER.send(
                    PacketDistributor.PLAYER.with(() -> serverPlayer),
                    new CountdownPacket(inCountdown, countdown)
            );
        }
    }

    // 低温同步方法
    private void sendLowTempPacket(Player player, boolean inLowTempArea,
                                   int frostbiteProgress, double bodyTemperature) {
        if (player instanceof ServerPlayer serverPlayer) {
            HCRBATUI.PACKET_HANDLER.send(
                    PacketDistributor.PLAYER.with(() -> serverPlayer),
                    new LowTempPacket(inLowTempArea, frostbiteProgress, bodyTemperature)
            );
        }
    }

    @SubscribeEvent
    public void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // Executed only on the server side
        if (event.getLevel().m_5776_()) return;

        // Check for no creature rules
        if (event.getEntity() instanceof Mob mob) {
            // Only mobs whose m_6095_().m_20674_() is MobCategory.MONSTER are checked; other mobs
            // and non-mob entities join normally.
            if (mob.m_6095_().m_20674_() != MobCategory.MONSTER) return;

            if (HCRBATUI.NO_MOBS_IN_AREA_KEY != null) {
                GameRules gameRules = event.getLevel().m_46469_();
                if (gameRules.m_46207_(HCRBATUI.NO_MOBS_IN_AREA_KEY)) {
                    // The position test matches any area kind, not just spawn areas; cancelling
                    // the join keeps the monster out of the level, and a null NO_MOBS_IN_AREA_KEY
                    // never cancels.
                    boolean inAnyArea = HCRBATUI.areaManager.isInAnyArea(mob.m_20183_());
                    if (inAnyArea) {
                        event.setCanceled(true);
                    }
                }
            }
        }
    }
}
