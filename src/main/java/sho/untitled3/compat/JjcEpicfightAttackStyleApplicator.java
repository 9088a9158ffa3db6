/*
 * Applies fist attack presets from an optional JSON resource to mobpatch JSON trees, editing them
 * in place. apply reads jujutsuepic:epicfight_attack_style_overrides.json and stops if it is
 * missing, unreadable or has "enabled" set to false. For each humanoid mobpatch with a
 * combat_behavior array, it picks a preset name and writes that preset into the first
 * combat_behavior block whose weapon_categories is exactly ["fist"]. The JsonObjects inside
 * mobPatches are changed directly, so the owner of the map sees every edit.
 */
package sho.untitled3.compat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

import org.slf4j.Logger;

/**
 * epicfight_attack_style_overrides.json 의 프리셋을
 * mobpatch 의 fist 전용 combat_behavior 블록에 적용한다.
 */
public final class JjcEpicfightAttackStyleApplicator {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final ResourceLocation OVERRIDE_JSON = ResourceLocation.fromNamespaceAndPath(
            "jujutsuepic", "epicfight_attack_style_overrides.json");

    private JjcEpicfightAttackStyleApplicator() {
    }

    public static void apply(Map<ResourceLocation, JsonElement> mobPatches, ResourceManager resourceManager) {
        // When the resource is absent, every patch stays as it was.
        Optional<Resource> resourceOpt = resourceManager.m_213713_(OVERRIDE_JSON);
        if (resourceOpt.isEmpty()) {
            return;
        }

        JsonObject root;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                resourceOpt.get().m_215507_(), StandardCharsets.UTF_8))) {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            LOGGER.warn("[{}] Failed to read {}: {}", "jujutsuepic", OVERRIDE_JSON, e.getMessage());
            return;
        }

        // "enabled" is optional; only an explicit false turns the whole pass off.
        if (root.has("enabled") && !root.get("enabled").getAsBoolean()) {
            return;
        }

        JsonObject defaults = root.getAsJsonObject("defaults");
        JsonObject presets = root.getAsJsonObject("presets");
        // "entities" is optional and becomes an empty object, so only the defaults apply.
        JsonObject entities = root.has("entities") ? root.getAsJsonObject("entities") : new JsonObject();
        String defaultFistPreset = defaults.has("fist_preset")
                ? defaults.get("fist_preset").getAsString()
                : null;

        for (Map.Entry<ResourceLocation, JsonElement> entry : mobPatches.entrySet()) {
            if (!entry.getValue().isJsonObject()) {
                continue;
            }
            JsonObject patchRoot = entry.getValue().getAsJsonObject();
            // Mobpatches without isHumanoid, with isHumanoid false, or without a combat_behavior
            // array are skipped.
            if (!patchRoot.has("isHumanoid") || !patchRoot.get("isHumanoid").getAsBoolean()) {
                continue;
            }
            if (!patchRoot.has("combat_behavior") || !patchRoot.get("combat_behavior").isJsonArray()) {
                continue;
            }

            // Per-entity overrides are looked up by the full "namespace:path" string of the
            // mobpatch key.
            String entityKey = entry.getKey().toString();
            String presetName = defaultFistPreset;
            // A per-entity fist_preset overrides the default. With defaults.fist_preset "a" and
            // entities["x:y"].fist_preset "b", x:y gets "b" and every other mobpatch gets "a".
            if (entities.has(entityKey)
                    && entities.getAsJsonObject(entityKey).has("fist_preset")) {
                presetName = entities.getAsJsonObject(entityKey).get("fist_preset").getAsString();
            }

            // A null or empty name leaves the patch untouched, so an empty per-entity name
            // switches the default off for that one entity.
            if (presetName != null && !presetName.isEmpty()) {
                // An unknown or malformed preset logs a warning and skips only the current
                // mobpatch.
                if (!presets.has(presetName)) {
                    LOGGER.warn("[{}] Unknown fist_preset '{}' for mobpatch {}", "jujutsuepic", presetName, entityKey);
                    continue;
                }
                JsonObject preset = presets.getAsJsonObject(presetName);
                if (!preset.has("behavior_series") || !preset.get("behavior_series").isJsonArray()) {
                    LOGGER.warn("[{}] Preset '{}' missing behavior_series array", "jujutsuepic", presetName);
                    continue;
                }

                JsonArray combatBehavior = patchRoot.getAsJsonArray("combat_behavior");
                boolean applied = false;
                for (JsonElement blockEl : combatBehavior) {
                    if (!blockEl.isJsonObject()) {
                        continue;
                    }
                    JsonObject block = blockEl.getAsJsonObject();
                    if (!block.has("weapon_categories") || !block.get("weapon_categories").isJsonArray()) {
                        continue;
                    }
                    JsonArray wc = block.getAsJsonArray("weapon_categories");
                    // Only a block listing exactly one category, "fist", qualifies; a block with
                    // ["fist", "sword"] is left alone.
                    if (wc.size() != 1 || !"fist".equals(wc.get(0).getAsString())) {
                        continue;
                    }

                    // style is replaced only when the preset defines one, otherwise the block
                    // keeps its own. behavior_series is always replaced. deepCopy gives each
                    // mobpatch its own tree, so later edits never leak between entities that share
                    // a preset.
                    if (preset.has("style")) {
                        block.add("style", preset.get("style").deepCopy());
                    }
                    block.add("behavior_series", preset.getAsJsonArray("behavior_series").deepCopy());
                    applied = true;
                    // Only the first qualifying block is changed; any later fist-only block keeps
                    // its original contents.
                    break;
                }

                if (!applied) {
                    LOGGER.debug("[{}] No fist-only combat_behavior block for {}, preset '{}' skipped",
                            "jujutsuepic", entityKey, presetName);
                }
            }
        }
    }
}
