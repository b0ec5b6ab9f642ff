/*
 * Sets up the mod and holds the state the rest of the mod reads through static fields. The
 * constructor creates the area manager and loads its saved areas, creates the low-temperature
 * manager, and registers the player event handler and this instance on the Forge bus. It also
 * hooks commonSetup onto the mod bus. commonSetup registers three packet types on the shared
 * channel, creates the three game-rule keys and copies the bundled tutorial file. The nested
 * ServerModEvents and API classes read the static areaManager and guard against it being null.
 * onServerStarting adds the area command once a server starts.
 */
package hcr.batui;

import com.mojang.logging.LogUtils;

import hcr.batui.commands.AreaCommand;
import hcr.batui.data.Area;
import hcr.batui.data.AreaManager;
import hcr.batui.data.LowTempManager;
import hcr.batui.events.PlayerEventHandler;
import hcr.batui.network.CountdownPacket;
import hcr.batui.network.HealthRegenPacket;
import hcr.batui.network.LowTempPacket;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * HCR BatUI主要模块类
 * 这是模组的入口点，处理模组初始化和事件注册
 */
@Mod(HCRBATUI.MODID)
public class HCRBATUI {
    // 模组ID常量，用于标识模组
    public static final String MODID = "hcr_batui";
    private static final Logger LOGGER = LogUtils.getLogger();
    
    // 区域管理器，用于管理游戏中的区域
    public static AreaManager areaManager;
    // 低温管理器，用于管理低温相关功能
    public static LowTempManager lowTempManager;
    
    // 游戏规则键，用于控制模组功能的启用/禁用
    public static final String HEALTH_REGEN_RULE = "hcrafwhealth"; // 控制回血
    /**
     * Assigned only in commonSetup, so this key, like the two below, is null until that handler
     * has run.
     */
    public static GameRules.Key<GameRules.BooleanValue> HEALTH_REGEN_KEY;
    
    public static final String NO_FIRE_IN_SPAWN_AREA_RULE = "nofireinspawnarea"; // 出生区域规则
    public static GameRules.Key<GameRules.BooleanValue> NO_FIRE_IN_SPAWN_AREA_KEY;
    
    public static final String NO_MOBS_IN_AREA_RULE = "nomobsinarea"; // 特定区域禁用生物生成
    public static GameRules.Key<GameRules.BooleanValue> NO_MOBS_IN_AREA_KEY;
    
    // 网络相关常量
    private static final String PROTOCOL_VERSION = "1"; // 网络协议版本号
    /**
     * The channel accepts a peer only when the peer's protocol string equals "1", on both the
     * client-side and server-side checks; changing PROTOCOL_VERSION stops connections with peers
     * that still send the old value.
     */
    public static final SimpleChannel PACKET_HANDLER = NetworkRegistry.newSimpleChannel(
        new ResourceLocation(MODID, "main"),
        () -> PROTOCOL_VERSION,
        PROTOCOL_VERSION::equals,
        PROTOCOL_VERSION::equals
    );
    
    /**
     * Incremented once per registerMessage call, so the packets get IDs 0, 1 and 2 in registration
     * order; both sides must register them in the same order for the IDs to match.
     */
    private static int packetId = 0; // 数据包ID计数器

    /**
     * 构造函数 - 模组初始化的起点
     * @param context Forge Java模组加载上下文，用于注册事件
     */
    public HCRBATUI(FMLJavaModLoadingContext context) {
        IEventBus modEventBus = context.getModEventBus();

        // 初始化区域管理器并加载区域数据
        areaManager = new AreaManager();
        // Areas are loaded during construction, so they are already in memory when any event
        // handler or API call first queries the manager.
        areaManager.loadAreas();
        
        // 初始化低温管理器
        lowTempManager = new LowTempManager();
        
        // 注册游戏事件处理器
        MinecraftForge.EVENT_BUS.register(new PlayerEventHandler(lowTempManager)); // 处理玩家相关事件
        // Registering the instance, not the class, is what lets the non-static onServerStarting
        // receive ServerStartingEvent.
        MinecraftForge.EVENT_BUS.register(this); // 注册模组主事件处理方法
        
        // 注册通用设置事件监听器
        modEventBus.addListener(this::commonSetup);
        
        // 仅在客户端注册客户端事件
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            // 客户端初始化代码
            ClientModEvents.registerClientEvents(modEventBus);
        });
    }

    /**
     * 通用设置事件处理
     * 在模组加载过程中执行，用于注册网络通道和游戏规则
     * @param event FML通用设置事件
     */
    private void commonSetup(FMLCommonSetupEvent event) {
        // 注册网络数据包处理器
        PACKET_HANDLER.registerMessage(
            packetId++,
            CountdownPacket.class,
            CountdownPacket::encode,
            CountdownPacket::decode,
            CountdownPacket::handle
        );
        
        // 注册低温状态数据包处理器
        PACKET_HANDLER.registerMessage(
            packetId++,
            LowTempPacket.class,
            LowTempPacket::encode,
            LowTempPacket::decode,
            LowTempPacket::handle
        );

        // 注册健康回复相关数据包
        PACKET_HANDLER.registerMessage(
            packetId++,
            HealthRegenPacket.class,
            HealthRegenPacket::encode,
            HealthRegenPacket::decode,
            HealthRegenPacket::handle
        );
        
        // 注册游戏规则键值，用于控制模组功能
        HEALTH_REGEN_KEY = GameRules.m_46189_(HEALTH_REGEN_RULE, GameRules.Category.PLAYER, GameRules.BooleanValue.m_46250_(false));
        // The rule keys are created during setup, not when the class loads; the mob rule goes in
        // the SPAWNING category and the other two in PLAYER.
        NO_FIRE_IN_SPAWN_AREA_KEY = GameRules.m_46189_(NO_FIRE_IN_SPAWN_AREA_RULE, GameRules.Category.PLAYER, GameRules.BooleanValue.m_46250_(false));
        NO_MOBS_IN_AREA_KEY = GameRules.m_46189_(NO_MOBS_IN_AREA_RULE, GameRules.Category.SPAWNING, GameRules.BooleanValue.m_46250_(false));
        
        // 复制教程文件到HCRmdread目录
        copyTutorialToHCRmdreadFolder();
    }
    
    /**
     * 将HCR_BatUI使用教程.md复制到.minecraft执行目录下的HCRmdread子目录中
     */
    private void copyTutorialToHCRmdreadFolder() {
        // Any IOException from reading or writing is caught and logged, so a failed copy never
        // aborts common setup.
        try {
            // 获取当前工作目录（.minecraft目录）
            Path gameDir = Paths.get(".").toAbsolutePath().normalize();
            
            // 构建HCRmdread目录路径
            Path hcrMdreadDir = gameDir.resolve("HCRmdread");
            
            // 检查HCRmdread目录是否存在
            if (Files.exists(hcrMdreadDir) && Files.isDirectory(hcrMdreadDir)) {
                // The file is written only when HCRmdread already exists as a directory under the
                // working directory; this code never creates it, so without the folder nothing
                // happens and nothing is logged.
                Path tutorialOutputPath = hcrMdreadDir.resolve("HCR_BatUI_使用教程.md");
                
                // 从模组资源中读取教程文件内容
                try (InputStream inputStream = getClass().getResourceAsStream("/HCR_BatUI_使用教程.md")) {
                    // getResourceAsStream returns null when the resource is not on the classpath,
                    // which is reported as a warning rather than an error.
                    if (inputStream != null) {
                        // 读取文件内容
                        byte[] contentBytes = inputStream.readAllBytes();
                        
                        // 写入输出文件
                        Files.write(tutorialOutputPath, contentBytes, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);
                        // CREATE together with TRUNCATE_EXISTING replaces any existing copy in
                        // full on every startup, so local edits to the file are overwritten.
                        LOGGER.info("HCR BatUI tutorial file copied to HCRmdread folder");
                    } else {
                        LOGGER.warn("HCR BatUI tutorial resource not found");
                    }
                }
            }
        } catch (IOException e) {
            // Only the exception message is logged, not the stack trace.
            LOGGER.error("Error copying HCR BatUI tutorial file: {}", e.getMessage());
        }
    }

    /**
     * 客户端事件处理类
     * 处理客户端相关的事件注册
     */
    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {
        /**
         * 注册客户端事件
         * @param modEventBus 模组事件总线
         */
        public static void registerClientEvents(IEventBus modEventBus) {
        }
    }
    
    /**
     * 服务端事件处理类
     * 提供获取区域管理器的方法
     */
    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class ServerModEvents {
        /**
         * 获取区域管理器实例
         * @return 区域管理器实例，如果未初始化则返回null
         */
        @Nullable
        public static AreaManager getAreaManager() {
            // Returns null if the mod constructor has not run yet.
            return areaManager;
        }
    }
    
    /**
     * 公共API类，提供区域管理功能
     * 供外部模组调用的区域相关操作
     */
    public static class API {
        /**
         * 获取所有区域列表
         * @return 所有区域的列表
         */
        public static List<Area> getAllAreas() {
            // Returns a new empty list when there is no manager, so callers can iterate without a
            // null check.
            return areaManager != null ? areaManager.getAllAreas() : new ArrayList<>();
        }
        
        /**
         * 根据名称获取特定区域
         * @param name 区域名称
         * @return 区域对象，如果不存在则返回null
         */
        @Nullable
        public static Area getArea(String name) {
            return areaManager != null ? areaManager.getArea(name) : null;
        }
        
        /**
         * 添加新区域
         * @param name 区域名称
         * @param type 区域类型
         * @param pos1 第一个角点坐标
         * @param pos2 第二个角点坐标
         * @return 是否成功添加
         */
        public static boolean addArea(String name, Area.AreaType type, BlockPos pos1, BlockPos pos2) {
            // Delegates with an empty team name.
            return addArea(name, type, pos1, pos2, "");
        }
        
        /**
         * 添加新区域（带队伍信息）
         * @param name 区域名称
         * @param type 区域类型
         * @param pos1 第一个角点坐标
         * @param pos2 第二个角点坐标
         * @param team 相关队伍名称
         * @return 是否成功添加
         */
        public static boolean addArea(String name, Area.AreaType type, BlockPos pos1, BlockPos pos2, String team) {
            // False only when the manager is missing; the return value below does not depend on
            // anything addArea reports.
            if (areaManager == null) return false;
            
            Area area = new Area(name, type, pos1, pos2, team);
            areaManager.addArea(area);
            return true;
        }
        
        /**
         * 删除区域
         * @param name 区域名称
         * @return 是否成功删除
         */
        public static boolean removeArea(String name) {
            if (areaManager == null) return false;
            
            // The lookup comes before removal so that an unknown name returns false instead of
            // being passed to removeArea.
            Area existingArea = areaManager.getArea(name);
            if (existingArea != null) {
                areaManager.removeArea(name);
                return true;
            }
            return false;
        }
        
        /**
         * 检查位置是否在特定类型区域内
         * @param pos 检查的坐标位置
         * @param type 区域类型
         * @return 是否在该类型区域内
         */
        public static boolean isInAreaOfType(BlockPos pos, Area.AreaType type) {
            // False when the manager is missing or when no area of the given type contains pos;
            // anyMatch stops at the first containing area.
            return areaManager != null && areaManager.getAreasOfType(type).stream().anyMatch(area -> area.isInside(pos));
        }
    }
    
    // 注册命令
    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        // 注册区域命令，用于游戏内的区域管理
        AreaCommand.register(event.getServer().m_129892_().m_82094_());
        // Logged on every server start, after the command is registered.
        LOGGER.info("HCR BatUI mod initialized");
    }
}
