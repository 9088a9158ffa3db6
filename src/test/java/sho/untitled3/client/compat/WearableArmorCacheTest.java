/*
 * Drives WearableItemLayer.renderLayer with null and zero arguments and reads back the meshes it
 * drew. It checks how the static ARMOR_MODELS cache, reached by reflection, is keyed and purged
 * for JujutsuCraft armor. Players use the item id as the key; other mobs use a jujutsuepic_efmesh
 * id that also names the entity type. A static revision field decides whether a render fully
 * purges JujutsuCraft entries from ARMOR_MODELS, BAKED_MODELS and EXCEPTIONAL_MODELS, or drops
 * only null entries. The shared vanilla-model flag is reset in a finally block.
 */
package sho.untitled3.client.compat;

import static net.minecraft.world.entity.EquipmentSlot.CHEST;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.mojang.blaze3d.vertex.PoseStack;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;

import org.junit.jupiter.api.Test;

import yesman.epicfight.api.client.model.Meshes;
import yesman.epicfight.api.client.model.SkinnedMesh;
import yesman.epicfight.api.client.model.transformer.HumanoidModelBaker;
import yesman.epicfight.client.ClientEngine;
import yesman.epicfight.client.renderer.patched.layer.WearableItemLayer;

// Job 25: WearableItemLayer's armor mesh cache with JujutsuCraft armor.
class WearableArmorCacheTest extends ArmorKit {
    /**
     * The field is private static. The map returned is the layer's own object, so puts and removes
     * here change what the layer sees.
     */
    @SuppressWarnings("unchecked")
    static Map<ResourceLocation, SkinnedMesh> armorModels() throws Exception {
        Field field = WearableItemLayer.class.getDeclaredField("ARMOR_MODELS");
        field.setAccessible(true);
        return (Map<ResourceLocation, SkinnedMesh>) field.get(null);
    }

    static List<SkinnedMesh> render(LivingEntity entity) {
        // A new layer is made per call, so drawn holds only this call's meshes while the static
        // cache persists.
        WearableItemLayer layer = new WearableItemLayer(Meshes.BIPED, false, new ModelManager());
        HumanoidModel<LivingEntity> model = new HumanoidModel<>(HumanoidModel.createRoot());
        layer.renderLayer(null, entity, new HumanoidArmorLayer<>(() -> model, model, model, new ModelManager()),
                new PoseStack(), null, 0, null, 0, 0, 0, 0);
        return layer.drawn;
    }

    static List<Boolean> has(Map<ResourceLocation, SkinnedMesh> map, String... ids) {
        return Arrays.stream(ids).map(id -> map.containsKey(rl(id))).toList();
    }

    @Test
    void jjcArmorMeshesCachedPerEntityTypeForNonPlayers() throws Exception {
        Map<ResourceLocation, SkinnedMesh> models = armorModels();
        // The scoped key appends the entity type's namespace and path to the item's namespace and
        // path, giving one entry per item and mob type.
        String chest = "jujutsucraft:uniform_gojo_chestplate", scoped = "jujutsuepic_efmesh:jujutsucraft/uniform_gojo_chestplate/jujutsucraft/gojo_satoru";
        models.remove(rl(chest));
        models.remove(rl(scoped));
        // Both keys are cleared first, so this render must bake and store the mob's mesh under the
        // scoped key only.
        List<SkinnedMesh> drawn = render(wearing(mob("jujutsucraft:gojo_satoru"), CHEST, chest));
        assertSame(models.get(rl(scoped)), drawn.get(0));
        assertFalse(models.containsKey(rl(chest)));
        SkinnedMesh cached = mesh();
        models.put(rl(scoped), cached);
        // A mesh put in by hand under the scoped key is drawn as it is, so the cache is read
        // before any bake.
        assertEquals(List.of(cached), render(wearing(mob("jujutsucraft:gojo_satoru"), CHEST, chest)));
        drawn = render(wearing(player(), CHEST, chest)); // players keep the item id
        assertSame(models.get(rl(chest)), drawn.get(0));
        models.remove(rl(scoped));
    }

    @Test
    void firstRenderPurgesJjcEntriesOnceLaterOnlyNullOnes() throws Exception {
        Field revision = WearableItemLayer.class.getDeclaredField("jujutsuepic$appliedBakeRevision");
        revision.setAccessible(true);
        // Setting -1 makes the next render do the full purge.
        revision.setInt(null, -1); // a new run
        Map<ResourceLocation, SkinnedMesh> models = armorModels(), baked = HumanoidModelBaker.BAKED_MODELS;
        ArmorItem sunglasses = item("jujutsucraft:sunglasses_helmet");
        // One JujutsuCraft id, one scoped id and one vanilla id go into both caches. The first
        // render must drop the first two from ARMOR_MODELS and jujutsucraft:old from BAKED_MODELS,
        // keep minecraft:keep in both, and remove the sunglasses item from EXCEPTIONAL_MODELS.
        for (String id : new String[]{"jujutsucraft:old", "jujutsuepic_efmesh:old/x/y/z", "minecraft:keep"}) {
            models.put(rl(id), mesh());
            baked.put(rl(id), mesh());
        }
        HumanoidModelBaker.EXCEPTIONAL_MODELS.add(sunglasses);
        LivingEntity bare = mob("jujutsucraft:kukuru");
        render(bare);
        assertEquals(List.of(false, false, true), has(models, "jujutsucraft:old", "jujutsuepic_efmesh:old/x/y/z", "minecraft:keep"));
        assertEquals(List.of(false, true), has(baked, "jujutsucraft:old", "minecraft:keep"));
        assertFalse(HumanoidModelBaker.EXCEPTIONAL_MODELS.contains(sunglasses));

        // later frames: only null JJC entries go, and then the other two caches are cleaned
        for (Map<ResourceLocation, SkinnedMesh> map : List.of(models, baked)) {
            map.put(rl("jujutsucraft:old"), mesh());
            // The null values stand for broken entries. The second render removes only these and
            // keeps the non-null jujutsucraft:old.
            map.put(rl("jujutsucraft:broken"), null);
        }
        HumanoidModelBaker.EXCEPTIONAL_MODELS.add(sunglasses);
        render(bare);
        assertEquals(List.of(true, false), has(models, "jujutsucraft:old", "jujutsucraft:broken"));
        assertEquals(List.of(true, false), has(baked, "jujutsucraft:old", "jujutsucraft:broken"));
        models.remove(rl("jujutsucraft:old"));
        // Removed by hand, since the later purge kept them.
        baked.remove(rl("jujutsucraft:old"));
        assertFalse(HumanoidModelBaker.EXCEPTIONAL_MODELS.contains(sunglasses));
    }

    @Test
    void playerInAddonArmorSkipsLayerWhileVanillaModelShown() {
        try {
            ClientEngine.getInstance().renderEngine.setRenderVanillaModel(true);
            LivingEntity addon = wearing(player(), CHEST, "jujutsucrafts:kimono_chestplate");
            assertEquals(0, render(addon).size());
            assertEquals(1, render(wearing(player(), CHEST, "jujutsucraft:uniform_gojo_chestplate")).size());
            assertEquals(1, render(wearing(mob("jujutsucrafts:kuroi"), CHEST, "jujutsucrafts:kimono_chestplate")).size());
            ClientEngine.getInstance().renderEngine.setRenderVanillaModel(false);
            assertEquals(1, render(addon).size());
        } finally {
            // The flag lives on the shared client engine, so it is reset even when an assertion
            // fails.
            ClientEngine.getInstance().renderEngine.setRenderVanillaModel(false);
        }
    }
}
