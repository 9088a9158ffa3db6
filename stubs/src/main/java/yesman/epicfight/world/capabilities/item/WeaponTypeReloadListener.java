// Stand-in for Epic Fight's WeaponTypeReloadListener: weapon type tags by id, sent to clients as a stream.
package yesman.epicfight.world.capabilities.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

/**
 * Holds tags by id in insertion order; streaming passes each id string to its tag's m_128359_.
 */
public class WeaponTypeReloadListener {
    private static Map<ResourceLocation, CompoundTag> CAPABILITY_COMPOUNDS = new LinkedHashMap<>();

    public static void put(ResourceLocation id, CompoundTag tag) {
        CAPABILITY_COMPOUNDS.put(id, tag);
    }

    public static int getTagCount() {
        return CAPABILITY_COMPOUNDS.size();
    }

    public static Stream<CompoundTag> getWeaponTypeDataStream() {
        return CAPABILITY_COMPOUNDS.entrySet().stream().map(entry -> {
            entry.getValue().m_128359_("registry_name", entry.getKey().toString());
            return entry.getValue();
        });
    }
}
