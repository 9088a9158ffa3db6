/*
 * Registers fake baked GeckoLib models under a geo location, runs Epic Fight's
 * HumanoidModelBaker.bakeArmor on JujutsuCraft armor, and checks the part names and vertex count
 * of the SkinnedMesh it returns. freshBakeParts clears both baker caches for the item first, so
 * each assertion sees a new bake instead of a cached mesh. The last test does the opposite: it
 * seeds BAKED_MODELS with a sentinel mesh to find out for which wearers the cache is bypassed. The
 * GeckoLib model store and the baker caches are static and shared, so each test rewrites the geo
 * entry it needs, and the sentinel is removed at the end.
 */
package sho.untitled3.client.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.mcreator.jujutsucraft.client.renderer.JujutsucraftArmorRenderer;
import net.mcreator.jujutsucraft.item.GeoArmorItem;
import net.mcreator.jujutsucrafts.client.renderer.JujutsucraftsArmorRenderer;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoArmorRenderer;
import yesman.epicfight.api.client.model.MeshPartDefinition;
import yesman.epicfight.api.client.model.Meshes;
import yesman.epicfight.api.client.model.SkinnedMesh;
import yesman.epicfight.api.client.model.transformer.HumanoidModelBaker;

// Job 24: HumanoidModelBaker.bakeArmor with JujutsuCraft Gecko armor.
class ArmorBakeTest extends ArmorKit {
    /**
     * Builds a bone with no parent. When meshed is true the bone gets one four-corner quad cube,
     * and the assertions count four vertices per meshed bone: 12 for three bones, 4 for one.
     */
    static GeoBone bone(String name, boolean meshed) {
        GeoBone bone = new GeoBone(null, name, false, 0.0, false, false);
        if (meshed) {
            bone.getCubes().add(quad(0.6F, 1.15F, 0.7F, 1.15F, 0.7F, 1.25F, 0.6F, 1.25F));
        }
        return bone;
    }

    /**
     * Stores the bones as the baked model for this geo location and replaces any earlier entry.
     * The varargs are copied into a mutable ArrayList instead of being kept as the fixed List.of.
     */
    static void geo(String location, GeoBone... bones) {
        GeoModel.putBakedModel(ResourceLocation.parse(location), new BakedGeoModel(new ArrayList<>(List.of(bones))));
    }

    /**
     * Bakes with a fresh stack, a default humanoid model built from createRoot, a null argument
     * and the BIPED mesh. This helper leaves the caches alone, so its result may be a cached mesh.
     */
    static SkinnedMesh bake(LivingEntity entity, ArmorItem item, Model forgeModel) {
        return HumanoidModelBaker.bakeArmor(entity, new ItemStack(item), item, item.m_40402_(),
                new HumanoidModel<>(HumanoidModel.createRoot()), forgeModel, null, Meshes.BIPED.get());
    }

    static Set<String> freshBakeParts(LivingEntity entity, ArmorItem item, Model forgeModel, int vertices) {
        // Both caches are cleared: BAKED_MODELS is keyed by registry id and EXCEPTIONAL_MODELS by
        // item. Without this, a mesh left by an earlier bake could be returned.
        HumanoidModelBaker.BAKED_MODELS.remove(ForgeRegistries.ITEMS.getKey(item));
        HumanoidModelBaker.EXCEPTIONAL_MODELS.remove(item);
        SkinnedMesh mesh = bake(entity, item, forgeModel);
        assertEquals(vertices, mesh.vertices.size());
        // Part names are returned as a set so the caller can compare them regardless of order.
        return mesh.parts.keySet().stream().map(MeshPartDefinition::partName).collect(Collectors.toSet());
    }

    /**
     * Three of the five bones are meshed, which gives 12 vertices. The empty armorBody and body
     * bones add no part, and the slots this chestplate does not cover keep their armor* names. The
     * renderer goes in unprepared. After the bake it must hold the chest item as its animatable,
     * the bake context must be inactive, and getBodyBone must again answer armorBody.
     */
    @Test
    void bakeArmorUsesRealBonesOfJjcGeckoArmor() {
        geo("jujutsucraft:geo/uniform_gojo.geo.json", bone("armorBody", false), bone("body", false), bone("Torso", true),
                bone("armorRightArm", true), bone("LeftArm", true));
        ArmorItem chest = item("jujutsucraft:uniform_gojo_chestplate");
        JujutsucraftArmorRenderer renderer = new JujutsucraftArmorRenderer(); // not prepared yet
        // meshed bones by id; other slots' parts pass through empty
        assertEquals(Set.of("armorHead", "Torso", "armorRightArm", "LeftArm", "armorRightLeg", "armorLeftLeg", "armorRightBoot",
                "armorLeftBoot"), freshBakeParts(player(), chest, renderer, 12));
        assertSame(chest, renderer.getAnimatable());
        assertFalse(GeckoArmorBakeContext.active());
        assertEquals("armorBody", renderer.getBodyBone().getName()); // outside the bake the getter keeps its bone
    }

    /**
     * Only Body is meshed, so the leggings bake has 4 vertices. A plain GeoArmorRenderer built
     * over GeoArmorItem.Model yields no vertices and the single part name "".
     */
    @Test
    void legsFallBackToTorsoAndOtherRenderersKeepTheirBones() {
        geo("jujutsucraft:geo/uniform_gojo.geo.json", bone("Body", true), bone("RightLeg", false));
        ArmorItem legs = item("jujutsucraft:uniform_gojo_leggings");
        // an empty primary bone beats the meshed torso fallback; the left leg has none and takes the torso
        assertEquals(Set.of("armorHead", "body", "armorRightArm", "armorLeftArm", "RightLeg", "Body", "armorRightBoot", "armorLeftBoot"),
                freshBakeParts(player(), legs, new JujutsucraftArmorRenderer(), 4));
        // a Gecko renderer outside JujutsuCraft's packages keeps its (missing) bones, named ""
        assertEquals(Set.of(""), freshBakeParts(player(), legs, new GeoArmorRenderer<>(new GeoArmorItem.Model()), 0));
    }

    /**
     * Checks when bakeArmor returns a sentinel mesh put in BAKED_MODELS. For the
     * jujutsucrafts:kuroi mob a new mesh comes back, and once the item is in EXCEPTIONAL_MODELS it
     * gets something other than BIPED. A player, the kaito_yuki mob and a base-mod mob in base-mod
     * armor all receive the sentinel.
     */
    @Test
    void addonArmorBakeCachesClearedOnlyForNonPlayerRedirectMobs() {
        geo("jujutsucrafts:geo/kimono.geo.json", bone("armorBody", true));
        ArmorItem kimono = item("jujutsucrafts:kimono_chestplate");
        SkinnedMesh stale = mesh();
        HumanoidModelBaker.BAKED_MODELS.put(ForgeRegistries.ITEMS.getKey(kimono), stale);
        assertNotSame(stale, bake(mob("jujutsucrafts:kuroi"), kimono, new JujutsucraftsArmorRenderer()));
        HumanoidModelBaker.EXCEPTIONAL_MODELS.add(kimono);
        assertNotSame(Meshes.BIPED.get(), bake(mob("jujutsucrafts:kuroi"), kimono, new JujutsucraftsArmorRenderer()));
        HumanoidModelBaker.BAKED_MODELS.put(ForgeRegistries.ITEMS.getKey(kimono), stale);
        assertSame(stale, bake(player(), kimono, new JujutsucraftsArmorRenderer()));
        assertSame(stale, bake(mob("jujutsucrafts:kaito_yuki"), kimono, new JujutsucraftsArmorRenderer())); // no redirect
        ArmorItem gojo = item("jujutsucraft:uniform_gojo_chestplate");
        HumanoidModelBaker.BAKED_MODELS.put(ForgeRegistries.ITEMS.getKey(gojo), stale);
        assertSame(stale, bake(mob("jujutsucraft:gojo_satoru"), gojo, new JujutsucraftArmorRenderer())); // base mod armor
        // Removes the sentinel under every key so that later tests never bake against it.
        HumanoidModelBaker.BAKED_MODELS.values().removeIf(mesh -> mesh == stale);
    }
}
