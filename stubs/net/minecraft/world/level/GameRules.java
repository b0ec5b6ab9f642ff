// Stand-in for Minecraft's GameRules: boolean rules registered by name, with a value per level.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    private static final Map<String, Key<?>> KEYS = new HashMap<>();
    private final Map<String, Boolean> values = new HashMap<>();

    // register
    public static <T> Key<T> m_46189_(String name, Category category, Type<T> type) {
        Key<T> key = new Key<>(name, type);
        // A name registered twice replaces the key here, whereas Minecraft throws on a duplicate
        // game rule.
        KEYS.put(name, key);
        return key;
    }

    // getBoolean
    public boolean m_46207_(Key<BooleanValue> key) { return values.getOrDefault(key.name, key.type.defaultValue); }

    public boolean set(String name, boolean value) {
        if (!KEYS.containsKey(name)) return false;
        values.put(name, value);
        return true;
    }

    public record Key<T>(String name, Type<T> type) {}

    public record Type<T>(boolean defaultValue) {}

    public enum Category { PLAYER, SPAWNING }

    public static class BooleanValue {
        // create
        public static Type<BooleanValue> m_46250_(boolean defaultValue) { return new Type<>(defaultValue); }
    }
}
