/*
 * Decides, by registry id, whether an entity or entity type is in a one-entry set of types that
 * skip the EpicFight wearable skinned-mesh path. The entity overload passes its m_6095_() result
 * to the type overload, which does the lookup.
 */
package sho.untitled3.jjsk;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Jujutsu Kaisen addon NPCs that should use GeckoLib custom armor models only (no EpicFight skinned-bone
 * equipment path).
 */
public final class JjskGeckoArmorMobs {
    private static final Set<ResourceLocation> P_CUSTOM_GECKO_ARMOR_ONLY = Set.of(
            rl("jujutsucrafts", "masakado_cursed_spirit"));

    private JjskGeckoArmorMobs() {}

    private static ResourceLocation rl(String ns, String path) {
        return ResourceLocation.fromNamespaceAndPath(ns, path);
    }

    /**
     * A null entity gives false rather than throwing.
     */
    public static boolean skipEpicWearableSkinnedMesh(Entity entity) {
        if (entity == null) return false;
        return skipEpicWearableSkinnedMesh(entity.m_6095_());
    }

    public static boolean skipEpicWearableSkinnedMesh(EntityType<?> type) {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(type);
        // An unregistered type has a null key and so gives false.
        return id != null && P_CUSTOM_GECKO_ARMOR_ONLY.contains(id);
    }
}
