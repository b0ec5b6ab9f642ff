/*
 * Describes a named, typed box of blocks spanned by two corner positions, with a low-temperature
 * flag and a team string, and tests block positions against it. isInside and isNear both go
 * through the private isWithin, which checks each of the three coordinates against the span
 * between the corners, widened by a margin: 0 for inside and NEAR_DISTANCE for near. Each span
 * runs from the smaller corner value to the larger, so the corners may be given in either order.
 */
package hcr.batui.data;

import net.minecraft.core.BlockPos;

public class Area {
    // 区域外多少格以内算作"附近"
    private static final int NEAR_DISTANCE = 5;
    
    private final String name;
    private final AreaType type;
    private final BlockPos pos1;
    private final BlockPos pos2;
    private final boolean lowTemp;
    private final String team;
    
    public enum AreaType {
        SPAWN, FIGHT, NOENTRYAREA, TEAMNOENTRYAREA
    }
    
    /**
     * Leaves lowTemp false.
     */
    public Area(String name, AreaType type, BlockPos pos1, BlockPos pos2, String team) {
        this(name, type, pos1, pos2, false, team);
    }
    
    public Area(String name, AreaType type, BlockPos pos1, BlockPos pos2, boolean lowTemp, String team) {
        this.name = name;
        this.type = type;
        this.pos1 = pos1;
        this.pos2 = pos2;
        this.lowTemp = lowTemp;
        this.team = team;
    }
    
    public String getName() {
        return name;
    }
    
    public AreaType getType() {
        return type;
    }
    
    public BlockPos getPos1() {
        return pos1;
    }
    
    public BlockPos getPos2() {
        return pos2;
    }
    
    public boolean isLowTemp() {
        return lowTemp;
    }
    
    public String getTeam() {
        return team;
    }
    
    // 检查位置是否在区域内（包含边界）
    public boolean isInside(BlockPos pos) {
        return isWithin(pos, 0);
    }
    
    // 检查位置是否在区域外但在附近范围内
    public boolean isNear(BlockPos pos) {
        // Leaving out the inside makes "near" a shell up to five blocks thick around the box. With
        // both corners at 0 and 10 on every coordinate, 12,5,5 is near, 16,5,5 is neither, and
        // 10,5,5 is inside but not near.
        return !isInside(pos) && isWithin(pos, NEAR_DISTANCE);
    }
    
    private boolean isWithin(BlockPos pos, int margin) {
        return isWithin(pos.m_123341_(), pos1.m_123341_(), pos2.m_123341_(), margin)
                && isWithin(pos.m_123342_(), pos1.m_123342_(), pos2.m_123342_(), margin)
                && isWithin(pos.m_123343_(), pos1.m_123343_(), pos2.m_123343_(), margin);
    }
    
    private static boolean isWithin(int value, int a, int b, int margin) {
        return value >= Math.min(a, b) - margin && value <= Math.max(a, b) + margin;
    }
}
