// Stand-in for Minecraft's CompoundTag: stores named values in a map; absent keys read 0/false/"".
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    public void m_128379_(String key, boolean value) {
        values.put(key, (byte) (value ? 1 : 0));
    }

    public void m_128359_(String key, String value) {
        values.put(key, value);
    }

    public double m_128459_(String key) {
        return values.get(key) instanceof Number n ? n.doubleValue() : 0.0D;
    }

    public boolean m_128471_(String key) {
        return values.get(key) instanceof Number n && n.byteValue() != 0;
    }

    public String getString(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    @Override
    public String toString() {
        // This prints the map's own text, such as {speed=1.0}, not the tag text Minecraft gives,
        // such as {speed:1.0d}.
        return values.toString();
    }
}
