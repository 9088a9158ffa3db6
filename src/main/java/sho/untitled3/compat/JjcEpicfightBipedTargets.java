/*
 * Decides whether a given entity type should be promoted, answering yes only when the jujutsucraft
 * or jujutsucrafts mod is loaded, the type is registered, it is not on a fixed exclusion list, and
 * its id appears in a bundled JSON manifest. The manifest is read from the classpath on the first
 * lookup and cached as an immutable set for the rest of the process, using double-checked locking
 * on a volatile field. Malformed manifest entries are skipped one by one, while a missing or
 * unreadable manifest caches an empty set so every later lookup returns false.
 */
package sho.untitled3.compat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

/**
 * JJC+EpicFight bridge gate: which JJC/JJSK entities get promoted to a {@code HumanoidMobPatch}.
 * <p>
 * {@link #epicFightPromoteHumanoidMobpatch} skips an explicit exclusion list and otherwise
 * accepts entities listed in the bundled manifest ({@link #getManifestEntityIds()}).
 */
public final class JjcEpicfightBipedTargets {

    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * The leading slash makes getResourceAsStream resolve this from the classpath root rather than
     * relative to this class's package.
     */
    private static final String MANIFEST_PATH = "/data/jujutsuepic/jjc_epicfight_biped_render_targets.json";

    // Entities never promoted, even when listed in the manifest.
    private static final ResourceLocation MIWA_KASUMI = ResourceLocation.fromNamespaceAndPath("jujutsucraft", "miwa_kasumi");

    private static final ResourceLocation HANAMI = ResourceLocation.fromNamespaceAndPath("jujutsucraft", "hanami");

    private static final ResourceLocation ZENIN_NAOYA_CURSED_SPIRIT =
        ResourceLocation.fromNamespaceAndPath("jujutsucraft", "zenin_naoya_cursed_spirit");

    private static final ResourceLocation OGAMI =
        ResourceLocation.fromNamespaceAndPath("jujutsucraft", "ogami");

    /**
     * This id uses the jujutsucrafts namespace, the second mod accepted by the loaded-mod check
     * below.
     */
    private static final ResourceLocation ENTITY_LIGHT_SPEED =
        ResourceLocation.fromNamespaceAndPath("jujutsucrafts", "entity_light_speed");

    private JjcEpicfightBipedTargets() {
    }

    public static boolean epicFightPromoteHumanoidMobpatch(EntityType<?> entityType) {
        // With neither mod present this returns before the manifest is ever read.
        if (!ModList.get().isLoaded("jujutsucraft") && !ModList.get().isLoaded("jujutsucrafts")) {
            return false;
        }
        // An unregistered type yields a null key and is rejected here.
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entityType);
        if (id == null || MIWA_KASUMI.equals(id) || HANAMI.equals(id)
            || ZENIN_NAOYA_CURSED_SPIRIT.equals(id) || OGAMI.equals(id) || ENTITY_LIGHT_SPEED.equals(id)) {
            return false;
        }
        return getManifestEntityIds().contains(id);
    }

    // ---------------------------------------------------------------- manifest reader

    private static volatile Set<ResourceLocation> cachedManifestEntityIds;

    /** Entity ids listed in the bundled biped manifest, loaded once and cached. */
    public static Set<ResourceLocation> getManifestEntityIds() {
        // Fast path: one volatile read with no locking once the set is published.
        Set<ResourceLocation> cached = cachedManifestEntityIds;
        if (cached != null) {
            return cached;
        }
        synchronized (JjcEpicfightBipedTargets.class) {
            // Re-checked under the lock so concurrent first callers build the set only once.
            if (cachedManifestEntityIds != null) {
                return cachedManifestEntityIds;
            }
            JsonArray arr = loadManifestArray();
            if (arr == null || arr.isEmpty()) {
                // The empty result is cached too, so a bad or absent manifest is not retried until
                // restart.
                cachedManifestEntityIds = Set.of();
                return cachedManifestEntityIds;
            }
            HashSet<ResourceLocation> ids = new HashSet<>();
            for (JsonElement el : arr) {
                // Numbers, objects, arrays and nulls in the array are ignored rather than failing
                // the whole load.
                if (!el.isJsonPrimitive() || !el.getAsJsonPrimitive().isString()) {
                    continue;
                }
                ResourceLocation key = parseManifestEntityId(el.getAsString());
                if (key != null) {
                    ids.add(key);
                }
            }
            // Assigned only after the set is fully built, so readers on the fast path never see a
            // partial set.
            cachedManifestEntityIds = Collections.unmodifiableSet(ids);
            return cachedManifestEntityIds;
        }
    }

    private static ResourceLocation parseManifestEntityId(String raw) {
        try {
            // For example "jujutsucraft:hanami" splits into namespace jujutsucraft and path
            // hanami, while a bare "zombie" becomes minecraft:zombie.
            int colon = raw.indexOf(':');
            if (colon >= 0) {
                return ResourceLocation.fromNamespaceAndPath(
                    raw.substring(0, colon),
                    raw.substring(colon + 1));
            }
            return ResourceLocation.fromNamespaceAndPath("minecraft", raw);
        } catch (RuntimeException ex) {
            LOGGER.warn("[jujutsuepic] invalid entity id in biped manifest: {}", raw);
            return null;
        }
    }

    private static JsonArray loadManifestArray() {
        // A missing resource returns null without logging, which the caller treats as an empty
        // manifest.
        InputStream in = JjcEpicfightBipedTargets.class.getResourceAsStream(MANIFEST_PATH);
        if (in == null) {
            return null;
        }
        // Try-with-resources closes the reader and with it the underlying stream.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            JsonElement root = JsonParser.parseReader(reader);
            if (!root.isJsonArray()) {
                LOGGER.warn("[jujutsuepic] biped manifest must be a JSON array");
                return null;
            }
            return root.getAsJsonArray();
        } catch (IOException | JsonParseException e) {
            LOGGER.warn("[jujutsuepic] failed to read biped manifest {}", MANIFEST_PATH, e);
            return null;
        }
    }
}
