/*
 * Draws the client HUD once per frame, during the pre-render pass of the crosshair overlay. It
 * reads state set by the packet handlers: the countdown flag and value from ClientPacketHandler,
 * temperature and frostbite from LowTempPacketHandler, and regeneration status from
 * HealthRegenPacketHandler. The countdown is drawn centred above the crosshair. A block of health
 * and temperature lines is drawn to the right of it, shifted by a bob derived from player velocity
 * and by a slide animation. Static fields carry state between frames: the toggle-key edge, the
 * animation progress, and each player's last frostbite progress and trend arrow. The key bindings
 * from KeyBindings are polled on every frame.
 */
package hcr.batui.client;

import com.mojang.blaze3d.systems.RenderSystem;

import hcr.batui.HCRBATUI;
import hcr.batui.network.ClientPacketHandler;
import hcr.batui.network.HealthRegenPacketHandler;
import hcr.batui.network.LowTempPacketHandler;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * HUD覆盖层类，用于在游戏内显示各种状态信息
 * 负责渲染倒计时、血量状态和体温状态等信息
 */
@Mod.EventBusSubscriber(modid = HCRBATUI.MODID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class HUDOverlay {
    
    // 冻伤进度相关变量 - 按玩家UUID记录
    private static final Map<String, Integer> previousFrostbiteProgress = new HashMap<>();
    /**
     * Keeps the last arrow per player UUID, so the arrow stays on screen while frostbite progress
     * holds steady.
     */
    private static final Map<String, String> currentTrendArrow = new HashMap<>();
    
    // 行走晃动效果相关变量
    private static float walkBobOffsetX = 0.0f;
    private static float walkBobOffsetY = 0.0f;
    private static long lastUpdateTime = 0;
    
    // HUD显示控制变量
    private static boolean isHUDVisible = true; // HUD是否显示
    /**
     * Holds the key state from the previous frame, so visibility toggles only on a press edge.
     */
    private static boolean wasToggleKeyPressed = false; // 切换键上次是否被按下
    private static boolean isAnimating = false; // 是否正在播放动画
    /**
     * Counts rendered frames while the move key is held, so the slide speed depends on frame rate,
     * not on game ticks.
     */
    private static float animationProgress = 0.0f; // 动画进度 (0 到 ANIMATION_DURATION)
    private static final float ANIMATION_DURATION = 40.0f; // 动画持续时间(帧数)
    
    /**
     * 渲染HUD覆盖层事件处理方法
     * @param event GUI覆盖层渲染事件
     */
    @SubscribeEvent
    public static void onRenderHUD(RenderGuiOverlayEvent.Pre event) {
        // 该事件每帧对每个覆盖层各触发一次，只在准星层触发时绘制一次
        if (event.getOverlay() != VanillaGuiOverlay.CROSSHAIR.type()) {
            // The event fires for every overlay each frame; returning for all but the crosshair
            // keeps the HUD from being drawn several times per frame.
            return;
        }
        
        // 获取客户端实例和本地玩家
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        
        if (player == null) {
            return;
        }
        
        // 检查玩家是否为创造模式或旁观模式，如果是则不显示HUD
        if (player.m_7500_() || player.m_5833_()) {
            return;
        }
        
        GuiGraphics guiGraphics = event.getGuiGraphics();
        Font font = mc.f_91062_;
        
        // 获取屏幕尺寸和中心点
        int screenWidth = mc.m_91268_().m_85445_();
        int screenHeight = mc.m_91268_().m_85446_();
        int centerX = screenWidth / 2;
        int centerY = screenHeight / 2;
        
        // 计算行走晃动效果
        float bobOffsetX = 0.0f;
        float bobOffsetY = 0.0f;
        double deltaX = player.m_20184_().f_82479_;
        double deltaZ = player.m_20184_().f_82481_;
        // Squared horizontal velocity; the threshold below, 0.0001, corresponds to a speed of
        // 0.01.
        double speed = deltaX*deltaX + deltaZ*deltaZ; // 平方距离，避免开方运算
        
        // 只有在移动时才计算晃动效果
        if (speed > 0.0001) {
            // For example, a speed of 0.2 gives bobAmount 2, so X swings up to ±2 pixels and Y up
            // to ±1.5.
            speed = Math.sqrt(speed); // 计算实际速度
            
            // 使用简单的时间累积方式计算晃动
            long currentTime = player.m_9236_().m_46467_(); // 游戏时钟
            // Game time modulo 20 maps to one full sine cycle; at time 5 the phase is π/2, so sin
            // is 1 and X gets the full bobAmount.
            float phase = (currentTime % 20) / 20.0f * (float)Math.PI * 2.0f; // 20 ticks为一个周期
            
            // 根据移动速度调整晃动幅度
            float bobAmount = (float)(speed * 10.0);
            
            // 水平晃动 (左右) - 正弦波
            bobOffsetX = (float)Math.sin(phase) * bobAmount;
            
            // 垂直晃动 (上下) - 余弦波，频率是水平晃动的两倍
            bobOffsetY = (float)Math.cos(phase * 2.0f) * bobAmount * 0.75f;
        }
        
        // 如果玩家正在下落或跳跃，添加垂直晃动
        double verticalSpeed = player.m_20184_().f_82480_;
        // Vertical speed beyond ±0.1 moves the HUD 15 pixels per unit; falling at -0.5 adds -7.5,
        // which shifts it upward because screen Y grows downward.
        if (Math.abs(verticalSpeed) > 0.1) {
            float verticalBob = (float)(verticalSpeed * 15.0);
            bobOffsetY += verticalBob;
        }
        
        // 1. 绘制倒计时信息
        if (ClientPacketHandler.inCountdown) {
            int countdown = ClientPacketHandler.countdown;
            // 使用StringBuilder避免重复的字符串拼接
            StringBuilder sb = new StringBuilder(20); // 预分配容量
            // A countdown of 5 gives "[5您已脱离战场]".
            sb.append('[').append(countdown).append("您已脱离战场]");
            String text = sb.toString();
            
            int textWidth = font.m_92895_(text);
            // Centres the text horizontally and places it 20 pixels above the screen centre.
            int textX = (screenWidth - textWidth) / 2;
            int textY = centerY - 20; // 在十字准星上方
            
            // 设置着色器
            RenderSystem.setShader(GameRenderer::m_172817_);
            // 重置颜色为白色，避免受之前渲染影响
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
            
            // 根据游戏时间在红色和黄色之间闪烁
            long gameTime = player.m_9236_().m_46467_();
            // Integer division by 10 changes the colour every 10 ticks: ticks 0–9 are red, 10–19
            // yellow, and so on.
            int color = (gameTime / 10L % 2 == 0L) ? 0xFF0000 : 0xFFFF00;
            
            guiGraphics.m_280056_(font, text, textX, textY, color, false);
        }
        
        // 检查切换键是否被按下
        boolean isToggleKeyPressed = KeyBindings.TOGGLE_HUD_KEY.m_90857_();
        // Only the transition from released to pressed flips visibility, so holding the key down
        // toggles once.
        if (isToggleKeyPressed && !wasToggleKeyPressed) {
            // 切换HUD可见性
            isHUDVisible = !isHUDVisible;
        }
        wasToggleKeyPressed = isToggleKeyPressed;
        
        // 检查动画键是否被按下
        boolean isMoveKeyPressed = KeyBindings.MOVE_HUD_KEY.m_90857_(); // 使用R键触发动画
        // Releasing the key resets progress to 0, so the HUD snaps straight back; each new press
        // restarts the slide from the beginning.
        if (isMoveKeyPressed) {
            // 开始动画
            isAnimating = true;
        } else {
            // 停止动画
            isAnimating = false;
            animationProgress = 0.0f;
        }
        
        // 更新动画进度
        if (isAnimating) {
            animationProgress += 1.0f;
            if (animationProgress >= ANIMATION_DURATION) {
                // Clamps the progress so the offset stays at its maximum while the key is held.
                animationProgress = ANIMATION_DURATION;
            }
        }
        
        // 计算动画偏移量（向右平移效果）
        float animationOffset = 0.0f;
        if (animationProgress > 0) {
            // 使用缓动函数使动画更平滑
            float easedProgress = animationProgress / ANIMATION_DURATION;
            // 使用缓出效果：开始快，结束慢
            easedProgress = (float)Math.pow(1.0f - easedProgress, 3.0);
            // Cubic ease-out: at frame 20 of 40 the fraction is 0.5, (1 − 0.5)³ = 0.125, and the
            // offset is 87.5 pixels; at frame 40 it reaches the full 100.
            animationOffset = 100.0f * (1.0f - easedProgress); // 向右平移100像素
        }
        
        // 如果HUD可见，渲染所有信息
        if (isHUDVisible) {
            // 计算HUD位置（在准星右侧，考虑晃动偏移和动画偏移）
            int baseHudX = centerX + 10;
            int baseHudY = centerY - 15;
            
            // 应用晃动偏移和动画偏移
            int baseX = (int)(baseHudX + bobOffsetX + animationOffset);
            // The int cast truncates toward zero, so small fractional bob offsets do not move the
            // HUD.
            int baseY = (int)(baseHudY + bobOffsetY);
            
            // 2. 绘制血量和体温信息
            // 获取玩家当前血量百分比
            float currentHealth = player.m_21223_();
            float maxHealth = player.m_21233_();
            // The cast truncates the percentage; 13.5 of 20 gives 67.
            int healthPercentage = (int) ((currentHealth / maxHealth) * 100);
            
            // 确定血量状态和颜色
            String healthStatus;
            int healthColor;
            // Bands by truncated percentage: 76–100 good, 51–75 poor, 26–50 very poor, 25 and
            // below near death.
            if (healthPercentage > 75) {
                healthStatus = "[状态良好]";
                healthColor = 0x00FF00; // 绿色
            } else if (healthPercentage > 50) {
                healthStatus = "[状态较差]";
                healthColor = 0xFFFF00; // 黄色
            } else if (healthPercentage > 25) {
                healthStatus = "[状态极差]";
                healthColor = 0xFFA500; // 橙色
            } else {
                healthStatus = "[濒临死亡]";
                healthColor = 0xFF0000; // 红色
            }
            
            // 获取体温信息（如果在低温区域内）
            boolean isInLowTemp = LowTempPacketHandler.isInLowTempArea();
            // The temperature is read even outside a low-temperature area, because showHealth
            // below uses it in every case.
            double bodyTemp = LowTempPacketHandler.getBodyTemperature();
            int frostbiteProgress = LowTempPacketHandler.getFrostbiteProgress();
            
            String tempStatus = "";
            int tempColor = 0;
            String trendArrow = ""; // 用于显示冻伤进度变化趋势
            // Temperature bands: 35 and above good, 30 up to 35 low, below 30 too low.
            if (isInLowTemp) {
                // 根据体温确定状态文本和颜色
                if (bodyTemp >= 35.0) {
                    tempStatus = "[状态良好]";
                    tempColor = 0x00FF00; // 绿色
                } else if (bodyTemp >= 30.0) {
                    tempStatus = "[体温偏低]";
                    tempColor = 0xFFA500; // 橙色
                } else {
                    tempStatus = "[体温过低]";
                    tempColor = 0x00BFFF; // 浅蓝色
                }
                
                // 检查冻伤进度变化趋势
                String playerUUID = player.m_20149_();
                Integer prevProgressObj = previousFrostbiteProgress.get(playerUUID);
                // On a player's first low-temperature frame, the previous value defaults to the
                // current one, so no trend change is detected and the stored baseline is set.
                int prevProgress = (prevProgressObj != null) ? prevProgressObj : frostbiteProgress;
                if (prevProgressObj == null) {
                    // 首次记录当前进度，供后续比较
                    previousFrostbiteProgress.put(playerUUID, frostbiteProgress);
                }
                
                // 只有当冻伤进度与之前不同时才更新趋势
                if (frostbiteProgress != prevProgress) {
                    // A falling frostbite progress shows the up arrow and a rising one shows the
                    // down arrow; when progress is unchanged, the stored arrow is reused, or a
                    // single space if none has been stored yet.
                    if (frostbiteProgress < prevProgress) {
                        // 冻伤进度下降
                        trendArrow = " ↑"; // 向上箭头
                        currentTrendArrow.put(playerUUID, trendArrow);
                    } else {
                        // 冻伤进度上升
                        trendArrow = " ↓"; // 向下箭头
                        currentTrendArrow.put(playerUUID, trendArrow);
                    }
                    // The new value becomes the baseline, so the next change is measured from
                    // here.
                    previousFrostbiteProgress.put(playerUUID, frostbiteProgress);
                } else {
                    // 进度不变时，继续显示之前的箭头
                    trendArrow = currentTrendArrow.getOrDefault(playerUUID, " ");
                }
            }
            
            // 决定是否显示血量信息（体温超过34度或血量低于30%时显示）
            boolean showHealth = (bodyTemp > 34.0) || (healthPercentage < 30);
            
            // 渲染血量信息（根据条件显示）
            int yOffset = baseY;
            // Health is shown when body temperature is above 34 or health is under 30 percent; at
            // 28 percent it appears with the orange band. If the player is outside a
            // low-temperature area and neither condition holds, nothing in this block is drawn.
            if (showHealth) {
                // 使用StringBuilder构建血量显示文本，减少字符串拼接开销
                StringBuilder healthSb = new StringBuilder(15);
                healthSb.append("[血量:").append(healthPercentage).append("%]");
                guiGraphics.m_280056_(font, healthSb.toString(), baseX, yOffset, 0xFFFFFF, false);
                yOffset += 10;
                
                // 显示血量状态和血凝膏生效状态（紧跟在血量状态之后）
                guiGraphics.m_280056_(font, healthStatus, baseX, yOffset, healthColor, false);
                
                // 检查是否正在回血，并相应显示
                int statusWidth = font.m_92895_(healthStatus);
                String regenText = "";
                int regenTextColor = 0;
                
                // Active regeneration takes priority over the interrupted notice when both flags
                // are set.
                if (HealthRegenPacketHandler.isRegenerating()) {
                    regenText = " [止血凝膏生效中]"; // 紧跟血量状态后
                    regenTextColor = 0x00FF00; // 绿色
                } else if (HealthRegenPacketHandler.wasInterrupted()) {
                    regenText = " [治疗被打断]";
                    regenTextColor = 0xFF0000; // 红色
                }
                
                if (!regenText.isEmpty()) {
                    // Placed directly after the status text, using its measured width as the x
                    // offset.
                    guiGraphics.m_280056_(font, regenText, baseX + statusWidth, yOffset, regenTextColor, false);
                }
                
                yOffset += 10; // 为下一个元素留出空间
            }
            
            // 渲染体温信息（如果玩家在低温区域内）
            if (isInLowTemp) {
                // 如果血量显示，则体温状态紧跟在血量状态之后
                if (showHealth) {
                    // With health shown, only the status and arrow line is added; otherwise the
                    // value is printed first with one decimal, so 31.46 becomes "[体温31.5℃]", and
                    // the status line goes 10 pixels below it.
                    guiGraphics.m_280056_(font, tempStatus + trendArrow, baseX, yOffset, tempColor, false);
                } else {
                    // 如果血量不显示，则显示体温值和体温状态
                    StringBuilder tempSb = new StringBuilder(15);
                    tempSb.append("[体温").append(String.format("%.1f", bodyTemp)).append("℃]");
                    int tempValueColor = 0x00BFFF; // 浅蓝色
                    guiGraphics.m_280056_(font, tempSb.toString(), baseX, yOffset, tempValueColor, false);
                    yOffset += 10;
                    guiGraphics.m_280056_(font, tempStatus + trendArrow, baseX, yOffset, tempColor, false);
                }
            }
        }
    }
}
