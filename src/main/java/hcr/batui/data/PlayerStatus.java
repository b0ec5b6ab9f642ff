/*
 * Holds per-player countdown state keyed by m_20148_ and advances it by wall-clock time.
 * startCountdown arms a countdown of MAX_COUNTDOWN steps. updateCountdowns must be called
 * repeatedly with a Level to move it forward. When the countdown reaches zero, m_6074_ is called
 * on the player and the countdown is reset.
 */
package hcr.batui.data;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class PlayerStatus {
    private final Map<UUID, PlayerData> playerDataMap = new HashMap<>();
    public static final int MAX_COUNTDOWN = 10;
    
    public static class PlayerData {
        public boolean inCountdown = false;
        public int countdown = MAX_COUNTDOWN;
        public long lastUpdateTime = 0;
        public long lastDamageTime = 0;
        public boolean isRegenerating = false;
        public long lastRegenTime = 0;
    }
    
    public PlayerData getPlayerData(Player player) {
        // Creates an entry on first access, so even isInCountdown or getCountdown add a player to
        // the map.
        return playerDataMap.computeIfAbsent(player.m_20148_(), id -> new PlayerData());
    }
    
    public void startCountdown(Player player) {
        PlayerData data = getPlayerData(player);
        data.inCountdown = true;
        data.countdown = MAX_COUNTDOWN;
        data.lastUpdateTime = System.currentTimeMillis();
    }
    
    public void stopCountdown(Player player) {
        PlayerData data = getPlayerData(player);
        data.inCountdown = false;
        data.countdown = MAX_COUNTDOWN;
        data.lastUpdateTime = 0;
    }
    
    public boolean isInCountdown(Player player) {
        return getPlayerData(player).inCountdown;
    }
    
    public int getCountdown(Player player) {
        return getPlayerData(player).countdown;
    }
    
    public void updateCountdowns(Level level) {
        long currentTime = System.currentTimeMillis();
        
        for (Player player : level.m_6907_()) {
            PlayerData data = getPlayerData(player);
            
            if (data.inCountdown) {
                long elapsed = currentTime - data.lastUpdateTime;
                
                // At most one step per call, however much time has passed: a 2.5 s gap still takes
                // off only 1. Resetting to currentTime restarts the measurement from this call.
                if (elapsed >= 1000) {
                    data.countdown--;
                    data.lastUpdateTime = currentTime;
                    
                    // From 10, this happens after at least ten steps of one second or more.
                    if (data.countdown <= 0) {
                        player.m_6074_();
                        stopCountdown(player);
                    }
                }
            }
        }
    }
    
    public void removePlayer(Player player) {
        playerDataMap.remove(player.m_20148_());
    }
}
