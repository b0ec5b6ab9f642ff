/*
 * Keeps the in-memory list of named areas, answers position and player queries against it, and
 * mirrors every change to a JSON file. addArea, removeArea and clearAreas each rewrite the whole
 * file through saveAreas, and setLowTempArea does so by going through addArea. loadAreas replaces
 * the list with the file's contents. setServer must run before loading or saving for the file to
 * sit under the server directory; otherwise the relative default path is used. Names act as keys,
 * because addArea removes any same-named area first.
 */
package hcr.batui.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.scores.PlayerTeam;

public class AreaManager {
    /**
     * Holds at most one area per name, as long as additions go through addArea.
     */
    private final List<Area> areas = new ArrayList<>();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Relative to the process working directory until setServer replaces it.
     */
    private Path configPath = Paths.get("config", "hcr_batui", "areas.json");
    
    public void setServer(MinecraftServer server) {
        // 配置文件放在服务器目录下
        configPath = server.m_6237_().toPath().resolve("config").resolve("hcr_batui").resolve("areas.json");
    }
    
    public void addArea(Area area) {
        // Replacing by name also moves the area to the end of the list, which changes the listing
        // order.
        areas.removeIf(a -> a.getName().equals(area.getName()));
        areas.add(area);
        saveAreas();
    }
    
    public void removeArea(String name) {
        // An unknown name leaves the list unchanged but the file is still rewritten.
        areas.removeIf(a -> a.getName().equals(name));
        saveAreas();
    }
    
    public void clearAreas() {
        areas.clear();
        saveAreas();
    }
    
    public Area getArea(String name) {
        // Returns null when no area matches; callers such as the del command check for this before
        // acting.
        return areas.stream()
                .filter(area -> area.getName().equals(name))
                .findFirst()
                .orElse(null);
    }
    
    public List<Area> getAllAreas() {
        // Callers get a copy of the list, so adding to or removing from it does not change the
        // manager's list, though the Area objects are shared.
        return new ArrayList<>(areas);
    }
    
    public List<Area> getAreasOfType(Area.AreaType type) {
        // Stream.toList returns an unmodifiable list.
        return areas.stream()
                .filter(area -> area.getType() == type)
                .toList();
    }
    
    public boolean isInAnyArea(BlockPos pos) {
        return areas.stream().anyMatch(area -> area.isInside(pos));
    }
    
    public boolean isInAnySpawnArea(BlockPos pos) {
        return areas.stream()
                .filter(area -> area.getType() == Area.AreaType.SPAWN)
                .anyMatch(area -> area.isInside(pos));
    }
    
    public boolean isInAnyFightArea(BlockPos pos) {
        return areas.stream()
                .filter(area -> area.getType() == Area.AreaType.FIGHT)
                .anyMatch(area -> area.isInside(pos));
    }
    
    public boolean isInAnyNoEntryArea(BlockPos pos) {
        return areas.stream()
                .filter(area -> area.getType() == Area.AreaType.NOENTRYAREA)
                .anyMatch(area -> area.isInside(pos));
    }
    
    // 检查玩家是否在其所在队伍的禁入区内
    public boolean isInAnyTeamNoEntryArea(Player player) {
        // A player without a team gets "", so only areas whose team string equals the player's own
        // team name can match. Areas of other teams never count.
        BlockPos pos = player.m_20183_();
        PlayerTeam playerTeam = player.m_36329_().m_83500_(player.m_6302_());
        String playerTeamName = playerTeam != null ? playerTeam.m_5758_() : "";
        
        return areas.stream()
                .filter(area -> area.getType() == Area.AreaType.TEAMNOENTRYAREA)
                .filter(area -> area.getTeam().equals(playerTeamName))
                .anyMatch(area -> area.isInside(pos));
    }
    
    public boolean isInAnySafeArea(BlockPos pos) {
        // "Safe" means inside any spawn or fight area; no-entry areas are not included.
        return isInAnySpawnArea(pos) || isInAnyFightArea(pos);
    }
    
    // 设置区域的低温状态
    public boolean setLowTempArea(String name, boolean lowTemp) {
        Area existingArea = getArea(name);
        if (existingArea != null) {
            // 创建新区域对象，保持原有属性但更新低温状态
            Area newArea = new Area(existingArea.getName(), existingArea.getType(), 
                                   existingArea.getPos1(), existingArea.getPos2(), 
                                   lowTemp, existingArea.getTeam());
            // addArea removes the old area by name, appends this rebuilt one and saves, so the
            // flag change is persisted at once.
            addArea(newArea);
            return true;
        }
        return false;
    }
    
    // 检查是否在低温区或低温区附近
    public boolean isInOrNearLowTempArea(BlockPos pos) {
        // How far "near" reaches is set by Area.isNear, not here.
        return areas.stream()
                .filter(Area::isLowTemp)
                .anyMatch(area -> area.isInside(pos) || area.isNear(pos));
    }
    
    // 检查附近是否有热源
    public boolean isNearHeatSource(BlockPos pos, Level level) {
        // 检查周围33x33x33范围内是否有火焰源
        for (int x = -16; x <= 16; x++) {
            // Offsets -16..16 on each axis give 33×33×33 = 35,937 block checks at worst. The loop
            // returns at the first heat source found.
            for (int y = -16; y <= 16; y++) {
                for (int z = -16; z <= 16; z++) {
                    BlockPos checkPos = pos.m_7918_(x, y, z);
                    if (checkHeatSourceBlock(checkPos, level)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    private boolean checkHeatSourceBlock(BlockPos pos, Level level) {
        Block block = level.m_8055_(pos).m_60734_();
        
        // 检查是否为火焰源
        String blockName = block.m_7705_();
        // Matching is by substring, so any name containing one of these words counts, not only
        // exact matches.
        return blockName.contains("torch") || blockName.contains("campfire") || 
               blockName.contains("lantern") || blockName.contains("soul_torch") || 
               blockName.contains("soul_lantern") || blockName.contains("magma_block");
    }
    
    public void saveAreas() {
        try {
            // Creates the config folders on first save so the file write does not fail on a fresh
            // server.
            Files.createDirectories(configPath.getParent());
            
            List<AreaData> areaDataList = new ArrayList<>();
            for (Area area : areas) {
                areaDataList.add(new AreaData(area));
            }
            
            try (Writer writer = new OutputStreamWriter(
                    new FileOutputStream(configPath.toFile()), "UTF-8")) {
                // Gson writes the public fields of each AreaData. Fields holding null are left out
                // by default, which loadAreas covers with its defaults.
                GSON.toJson(areaDataList, writer);
            }
        } catch (IOException e) {
            // A write failure is only printed. The in-memory change stays in effect, so memory and
            // file can differ until the next successful save.
            e.printStackTrace();
        }
    }
    
    public void loadAreas() {
        // Clearing first means a missing file results in no areas rather than keeping old ones.
        areas.clear();
        
        if (!Files.exists(configPath)) {
            return;
        }
        
        try (Reader reader = new InputStreamReader(
                new FileInputStream(configPath.toFile()), "UTF-8")) {
            JsonArray jsonArray = GSON.fromJson(reader, JsonArray.class);
            
            if (jsonArray != null) {
                for (JsonElement jsonElement : jsonArray) {
                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                    
                    String name = jsonObject.get("name").getAsString();
                    String typeStr = jsonObject.get("type").getAsString();
                    // Types are written in lower case, so they are uppercased again to match the
                    // enum constant names.
                    Area.AreaType type = Area.AreaType.valueOf(typeStr.toUpperCase());
                    // lowTemp不存在时默认为false
                    boolean lowTemp = jsonObject.has("lowTemp") && jsonObject.get("lowTemp").getAsBoolean();
                    // A missing team falls back to "", the same value the command uses for types
                    // without a team.
                    String team = jsonObject.has("team") ? jsonObject.get("team").getAsString() : "";
                    
                    JsonObject pos1Obj = jsonObject.get("pos1").getAsJsonObject();
                    BlockPos pos1 = new BlockPos(
                            pos1Obj.get("x").getAsInt(),
                            pos1Obj.get("y").getAsInt(),
                            pos1Obj.get("z").getAsInt()
                    );
                    
                    JsonObject pos2Obj = jsonObject.get("pos2").getAsJsonObject();
                    BlockPos pos2 = new BlockPos(
                            pos2Obj.get("x").getAsInt(),
                            pos2Obj.get("y").getAsInt(),
                            pos2Obj.get("z").getAsInt()
                    );
                    
                    // Areas keep the order they have in the file.
                    areas.add(new Area(name, type, pos1, pos2, lowTemp, team));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    private static class AreaData {
        /**
         * These field names become the JSON keys that loadAreas reads back, so renaming one breaks
         * loading of existing files.
         */
        public String name;
        public String type;
        public PosData pos1;
        public PosData pos2;
        public boolean lowTemp;
        public String team;
        
        public AreaData(Area area) {
            this.name = area.getName();
            // Stored in lower case; loadAreas uppercases it again.
            this.type = area.getType().name().toLowerCase();
            this.pos1 = new PosData(area.getPos1());
            this.pos2 = new PosData(area.getPos2());
            this.lowTemp = area.isLowTemp();
            this.team = area.getTeam();
        }
        
        private static class PosData {
            public int x, y, z;
            
            public PosData(BlockPos pos) {
                this.x = pos.m_123341_();
                this.y = pos.m_123342_();
                this.z = pos.m_123343_();
            }
        }
    }
}
