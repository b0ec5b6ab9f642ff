/*
 * Tracks a per-player frostbite value clamped to 0–100 in memory, keyed by the string from
 * m_20149_. The increase and decrease methods step it by one through the clamping setter, and
 * calculateBodyTemperature maps a value to a temperature.
 */
package hcr.batui.data;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.player.Player;

public class LowTempManager {
    // 存储玩家的冻伤进度 (0-100)
    private final Map<String, Integer> frostbiteProgress = new HashMap<>();
    
    // 获取玩家的冻伤进度
    public int getFrostbiteProgress(Player player) {
        // Players without an entry read as 0.
        return frostbiteProgress.getOrDefault(player.m_20149_(), 0);
    }
    
    // 设置玩家的冻伤进度
    public void setFrostbiteProgress(Player player, int progress) {
        // Values are clamped: at 100 an increase stays 100, and at 0 a decrease stays 0.
        int clampedProgress = Math.max(0, Math.min(100, progress));
        frostbiteProgress.put(player.m_20149_(), clampedProgress);
    }
    
    // 增加玩家的冻伤进度
    public void increaseFrostbiteProgress(Player player) {
        setFrostbiteProgress(player, getFrostbiteProgress(player) + 1);
    }
    
    // 减少玩家的冻伤进度
    public void decreaseFrostbiteProgress(Player player) {
        setFrostbiteProgress(player, getFrostbiteProgress(player) - 1);
    }
    
    // 清除玩家的冻伤进度
    public void clearFrostbiteProgress(Player player) {
        frostbiteProgress.remove(player.m_20149_());
    }
    
    // 计算体温（基于冻伤进度）
    public double calculateBodyTemperature(int progress) {
        // Each 10 points lowers the result by one degree: 0 gives 37.0, 50 gives 32.0 and 100
        // gives 27.0.
        return 37.0 - (progress / 10.0);
    }
    
    // 移除玩家的数据
    public void removePlayer(Player player) {
        frostbiteProgress.remove(player.m_20149_());
    }
}
