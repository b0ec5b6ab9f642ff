package hcr.batui.api;

import hcr.batui.HCRBATUI;
import hcr.batui.data.Area;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

/**
 * HCR BatUI API类
 * 提供获取区域信息的静态方法
 */
public class HCRBATUIApi {
    
    /**
     * 获取所有区域信息
     * @return 所有注册区域的列表
     */
    public static List<Area> getAllAreas() {
        // Reads HCRBATUI.areaManager directly, so these methods expect the mod to have been
        // constructed.
        return HCRBATUI.areaManager.getAllAreas();
    }
    
    /**
     * 获取玩家当前所在的区域信息
     * @param player 玩家
     * @return 如果玩家在某个区域内，返回该区域信息；否则返回空的Optional
     */
    public static Optional<Area> getPlayerArea(Player player) {
        return getAreaAt(player.m_20183_());
    }
    
    /**
     * 获取指定位置所在的区域信息
     * @param pos 位置坐标
     * @return 如果位置在某个区域内，返回该区域信息；否则返回空的Optional
     */
    public static Optional<Area> getAreaAt(BlockPos pos) {
        // With overlapping areas, only the first match in getAllAreas order is returned.
        return HCRBATUI.areaManager.getAllAreas().stream()
                .filter(area -> area.isInside(pos))
                .findFirst();
    }
    
    /**
     * 判断玩家是否在任何一个区域内
     * @param player 玩家
     * @return 如果玩家在某个区域内返回true，否则返回false
     */
    public static boolean isPlayerInAnyArea(Player player) {
        return HCRBATUI.areaManager.isInAnyArea(player.m_20183_());
    }
    
    /**
     * 判断玩家是否在出生/无敌区内
     * @param player 玩家
     * @return 如果玩家在出生/无敌区内返回true，否则返回false
     */
    public static boolean isPlayerInAnySpawnArea(Player player) {
        return HCRBATUI.areaManager.isInAnySpawnArea(player.m_20183_());
    }
    
    /**
     * 判断玩家是否在战斗区内
     * @param player 玩家
     * @return 如果玩家在战斗区内返回true，否则返回false
     */
    public static boolean isPlayerInAnyFightArea(Player player) {
        return HCRBATUI.areaManager.isInAnyFightArea(player.m_20183_());
    }
}
