// Stand-in for Forge's ForgeRegistry: maps ids to values both ways; unknown ids give the default entry.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new HashMap<>();
    private final ResourceLocation defaultKey;

    public ForgeRegistry(ResourceLocation defaultKey) {
        this.defaultKey = defaultKey;
    }

    @Override
    public V getValue(ResourceLocation key) {
        V value = values.get(key);
        return value != null || defaultKey == null ? value : values.get(defaultKey);
    }

    @Override
    public ResourceLocation getKey(V value) {
        return keys.get(value);
    }

    @Override
    public boolean containsKey(ResourceLocation key) {
        return values.containsKey(key);
    }

    @Override
    public void register(ResourceLocation key, V value) {
        // A repeated key silently replaces its value here; Forge rejects a name registered twice.
        values.put(key, value);
        keys.put(value, key);
    }
}
