/*
 * Removes entries in place from a map of Epic Fight mob patches keyed by entity id. One pass drops
 * patches whose id has an m_135827_() value of jujutsucraft or jujutsucrafts and whose entity type
 * is absent from the Forge entity registry, then logs how many went. The other pass removes three
 * fixed jujutsucrafts ids, but only when that mod is loaded. The two passes share no state.
 */
package sho.untitled3.compat;

import com.google.gson.JsonElement;
import com.mojang.logging.LogUtils;

import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

/**
 * Filters JJC/JJSK entries out of the Epic Fight mob patch map.
 */
public final class JjcEpicfightMobpatchGate {

    private static final Logger LOGGER = LogUtils.getLogger();

    private JjcEpicfightMobpatchGate() {
    }

    private static ResourceLocation rl(String ns, String path) {
        return ResourceLocation.fromNamespaceAndPath(ns, path);
    }

    /** JJSK mobs whose Epic Fight mob patches are always dropped when JJSK is loaded. */
    private static final Set<ResourceLocation> EPIC_EXCLUDED_JJSK_MOBS = Set.of(
            rl("jujutsucrafts", "kuroi"),
            rl("jujutsucrafts", "yorozu_tsumaki"),
            rl("jujutsucrafts", "rindo_saki")
    );

    public static void dropOrphanJujutsucraftsMobPatches(Map<ResourceLocation, JsonElement> mobPatches) {
        int before = mobPatches.size();
        // removeIf on the key-set view deletes the matching entries from the caller's map itself;
        // because && short-circuits, the registry is consulted only for ids that match one of the
        // two strings.
        mobPatches.keySet().removeIf(id ->
                ("jujutsucraft".equals(id.m_135827_()) || "jujutsucrafts".equals(id.m_135827_()))
                        && !ForgeRegistries.ENTITY_TYPES.containsKey(id));
        // The count comes from the size difference, so 10 entries before and 7 after logs 3; a run
        // that removes nothing logs nothing.
        int dropped = before - mobPatches.size();
        if (dropped > 0) {
            LOGGER.info("[jujutsuepic] {} JJC/JJSK mobpatch(es) skipped: entity type not registered in this pack", dropped);
        }
    }

    public static void dropEpicExcludedJjskMobPatches(Map<ResourceLocation, JsonElement> mobPatches) {
        // When jujutsucrafts is absent the map is left as is; otherwise Map.remove on an id with
        // no entry does nothing, so listed mobs without patches are harmless.
        if (!ModList.get().isLoaded("jujutsucrafts")) {
            return;
        }
        for (ResourceLocation id : EPIC_EXCLUDED_JJSK_MOBS) {
            mobPatches.remove(id);
        }
    }
}
