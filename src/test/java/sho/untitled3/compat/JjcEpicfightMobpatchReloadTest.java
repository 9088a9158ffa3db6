/*
 * Tests that Epic Fight's mob patch reload drops unregistered jujutsucraft ids and excluded
 * jujutsucrafts ids, keeps the other ids in their given order, and writes a fist preset into the
 * first fist-only combat block of humanoid patches. Each test passes id and JSON pairs to reload.
 * reload runs the listener with a ResourceManager that supplies the override document. block and
 * firstAnimation then read the returned snapshot.
 */
package sho.untitled3.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.host.ForgeHost;
import yesman.epicfight.api.data.reloader.MobPatchReloadListener;

// Job 11: Epic Fight's mob patch reload drops orphan/excluded JJC patches and applies fist presets.
class JjcEpicfightMobpatchReloadTest {
    /**
     * Block 0 mixes sword and fist, and blocks 1 and 2 are fist-only, so a preset should land only
     * in block 1; blocks 0 and 2 check what must stay unchanged.
     */
    static final String FIST = "{\"isHumanoid\":true,\"combat_behavior\":[{\"weapon_categories\":[\"sword\",\"fist\"],\"style\":\"two_hand\"},"
            + "{\"weapon_categories\":[\"fist\"],\"style\":\"two_hand\"},{\"weapon_categories\":[\"fist\"],\"style\":\"two_hand\"}]}";

    @BeforeAll
    static void load() {
        ForgeHost.load();
    }

    /**
     * Arguments alternate id and JSON, so an odd count throws on the last id. Copying the static
     * MOB_PATCHES fixes the result at this call and keeps its key order for the assertions.
     */
    static Map<ResourceLocation, JsonElement> reload(ResourceManager rm, String... idAndJson) {
        Map<ResourceLocation, JsonElement> in = new LinkedHashMap<>();
        for (int i = 0; i < idAndJson.length; i += 2) {
            in.put(ResourceLocation.parse(idAndJson[i]), JsonParser.parseString(idAndJson[i + 1]));
        }
        new MobPatchReloadListener().m_5787_(in, rm, null);
        return new LinkedHashMap<>(MobPatchReloadListener.MOB_PATCHES);
    }

    /**
     * Gives the same JSON for every id; each open builds a fresh stream, so the document can be
     * read repeatedly.
     */
    static ResourceManager overrides(String json) {
        return id -> Optional.of(new Resource(() -> new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8))));
    }

    static JsonObject block(Map<ResourceLocation, JsonElement> patches, String id, int index) {
        return patches.get(ResourceLocation.parse(id)).getAsJsonObject().getAsJsonArray("combat_behavior").get(index).getAsJsonObject();
    }

    /**
     * An untouched block has no behavior_series, so this throws there; check such blocks with has
     * instead.
     */
    static String firstAnimation(JsonObject block) {
        return block.getAsJsonArray("behavior_series").get(0).getAsJsonObject().getAsJsonArray("behaviors")
                .get(0).getAsJsonObject().get("animation").getAsString();
    }

    @Test
    void reloadDropsOrphansAndExcludedAndAppliesShippedPresets() {
        Map<ResourceLocation, JsonElement> out = reload(ResourceManager.classpath("data"),
                "jujutsucraft:gojo_satoru", FIST, "jujutsucraft:sukuna", FIST, "jujutsucraft:no_such_mob", FIST,
                "jujutsucrafts:kuroi", FIST, "jujutsucrafts:okkotsu_gojo", FIST, "othermod:no_such_mob", FIST);
        assertEquals(List.of("jujutsucraft:gojo_satoru", "jujutsucraft:sukuna", "jujutsucrafts:okkotsu_gojo", "othermod:no_such_mob"),
                out.keySet().stream().map(ResourceLocation::toString).toList());
        // With the shipped data, gojo_satoru's block 1 turns from two_hand to one_hand and starts
        // with fist_auto1, while sukuna's starts with fist_dash, so presets differ per entity.
        assertEquals("one_hand", block(out, "jujutsucraft:gojo_satoru", 1).get("style").getAsString());
        assertEquals("epicfight:biped/combat/fist_auto1", firstAnimation(block(out, "jujutsucraft:gojo_satoru", 1)));
        assertEquals("epicfight:biped/combat/fist_dash", firstAnimation(block(out, "jujutsucraft:sukuna", 1)));
        // only the first fist-only block changes; mixed lists stay
        assertEquals(false, block(out, "jujutsucraft:sukuna", 0).has("behavior_series"));
        assertEquals(false, block(out, "jujutsucraft:sukuna", 2).has("behavior_series"));
    }

    @Test
    void presetRulesAndSkips() {
        // defaults picks preset p, which has behavior_series but no style; mahito is pointed at
        // nope, which presets lacks, so its patch must stay equal to FIST.
        String rm = "{\"defaults\":{\"fist_preset\":\"p\"},\"presets\":{\"p\":{\"behavior_series\":[{\"behaviors\":[{\"animation\":\"a:b\"}]}]}},"
                + "\"entities\":{\"jujutsucraft:mahito\":{\"fist_preset\":\"nope\"}}}";
        // hanami is FIST with isHumanoid false; mei_mei takes the same default preset as jogo for
        // the copy check.
        Map<ResourceLocation, JsonElement> out = reload(overrides(rm), "jujutsucraft:jogo", FIST, "jujutsucraft:mahito", FIST,
                "jujutsucraft:mei_mei", FIST, "jujutsucraft:hanami", FIST.replace("\"isHumanoid\":true", "\"isHumanoid\":false"));
        // a preset without style keeps the block's own
        assertEquals("two_hand", block(out, "jujutsucraft:jogo", 1).get("style").getAsString());
        assertEquals("a:b", firstAnimation(block(out, "jujutsucraft:jogo", 1)));
        // deep copies: each patch gets its own tree
        assertNotSame(block(out, "jujutsucraft:jogo", 1).get("behavior_series"), block(out, "jujutsucraft:mei_mei", 1).get("behavior_series"));
        // unknown preset skips only that patch; non-humanoid patches are untouched
        assertEquals(JsonParser.parseString(FIST), out.get(ResourceLocation.parse("jujutsucraft:mahito")));
        assertEquals(false, block(out, "jujutsucraft:hanami", 1).has("behavior_series"));

        // The document with enabled false prepended, and a manager that finds no resource at all,
        // must each leave jogo's patch as FIST.
        for (ResourceManager off : List.<ResourceManager>of(overrides("{\"enabled\":false," + rm.substring(1)), id -> Optional.empty())) {
            assertEquals(JsonParser.parseString(FIST), reload(off, "jujutsucraft:jogo", FIST).get(ResourceLocation.parse("jujutsucraft:jogo")));
        }
    }
}
