// Stand-in for Forge's IForgeRegistry: the id <-> value lookups of one registry.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    V getValue(ResourceLocation key);

    ResourceLocation getKey(V value);

    boolean containsKey(ResourceLocation key);

    void register(ResourceLocation key, V value);
}
