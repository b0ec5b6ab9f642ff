package hcr.batui.client;

import hcr.batui.HCRBATUI;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

/**
 * 键位绑定类，用于注册和管理模组的键位绑定
 */
@Mod.EventBusSubscriber(modid = HCRBATUI.MODID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class KeyBindings {
    // 使动画的键位绑定 - 默认为R键
    public static final KeyMapping MOVE_HUD_KEY = new KeyMapping(
            "key.hcr_batui.move_hud", // 键位绑定名称键
            GLFW.GLFW_KEY_R,          // 默认按键 (R键)
            "category.hcr_batui.hud"  // 分类名称键
    );
    
    // 切换HUD显示状态的键位绑定 - 默认未绑定
    public static final KeyMapping TOGGLE_HUD_KEY = new KeyMapping(
            "key.hcr_batui.toggle_hud", // 键位绑定名称键
            GLFW.GLFW_KEY_UNKNOWN,      // 默认无键，需用户手动设置
            "category.hcr_batui.hud"    // 分类名称键
    );

    /**
     * 注册键位绑定事件处理方法
     * @param event 键位注册事件
     */
    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        // 注册使动画的键位绑定
        event.register(MOVE_HUD_KEY);
        // 注册切换HUD显示状态的键位绑定
        event.register(TOGGLE_HUD_KEY);
    }
}
