/*
 * Checks that JjskPlayerEpicGeckoArmorDraw draws a player's Gecko armor from an Epic Fight pose.
 * It covers which slots draw, which bones each renderer gets, the overlay used, and how one
 * joint's rotation reaches the armor bones. It then compares the pose sync done through
 * JujutsucraftEpicArmorDraw. The baked models are put into GeoModel by hand, and the patch
 * armature's Arm_R joint is rotated. Each slot's GeoArmorRenderer, found through ForgeHooksClient,
 * has its drawn list cleared before the draw calls.
 */
package sho.untitled3.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayerParent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.ForgeHooksClient;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

import sho.untitled3.compat.JujutsucraftEpicArmorDraw;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoArmorRenderer;
import standin.host.ForgeHost;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/** Job 31: a player's addon Gecko armor drawn and posed from Epic Fight. */
class JjskPlayerEpicGeckoArmorDrawTest {
    /**
     * Returns an empty VertexConsumer for every render type. The test reads the renderers' drawn
     * lists, not vertices.
     */
    static final MultiBufferSource BUF = type -> new VertexConsumer() {
    };

    static GeoBone bone(GeoBone parent, String name) {
        // The child is added to its parent's list here so the baked tree can be walked down from
        // its root.
        GeoBone bone = new GeoBone(parent, name, false, 0.0, false, false);
        if (parent != null) {
            parent.getChildBones().add(bone);
        }
        return bone;
    }

    static ItemStack wear(LivingEntity player, EquipmentSlot slot, String id) {
        ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(id)));
        player.m_8061_(slot, stack);
        return stack;
    }

    static GeoArmorRenderer<?> renderer(LivingEntity player, ItemStack stack, EquipmentSlot slot) {
        // Cleared so the list holds only bones drawn by this test's own calls.
        GeoArmorRenderer<?> r = (GeoArmorRenderer<?>) ForgeHooksClient.getArmorModel(player, stack, slot, null);
        r.drawn.clear();
        return r;
    }

    static HumanoidArmorLayer<?, ?, ?> layer() {
        // The parent and both armor models are plain humanoid models built from createRoot.
        RenderLayerParent<LivingEntity, HumanoidModel<LivingEntity>> parent = () -> new HumanoidModel<>(HumanoidModel.createRoot());
        return new HumanoidArmorLayer<>(parent, new HumanoidModel<>(HumanoidModel.createRoot()),
                new HumanoidModel<>(HumanoidModel.createRoot()), Minecraft.m_91087_().m_91304_());
    }

    @Test
    void playerAddonGeckoArmorDrawsPosedFromEpicFight() {
        ForgeHost.load();
        LocalPlayer player = new LocalPlayer(new ClientLevel());
        ItemStack chest = wear(player, EquipmentSlot.CHEST, "jujutsucrafts:king_of_curse_chestplate");
        ItemStack head = wear(player, EquipmentSlot.HEAD, "jujutsucrafts:hair_mai_helmet");
        // The leggings come from jujutsucraft, not the addon, and their slot is expected to stay
        // undrawn.
        ItemStack legs = wear(player, EquipmentSlot.LEGS, "jujutsucraft:uniform_gojo_leggings");
        GeoBone body = bone(null, "armorBody");
        GeoBone arm = bone(body, "armorRightArm");
        GeoBone nested = bone(arm, "right_arm");
        // Each baked model is registered under its item's geo path. The chest model is a chain:
        // body, then right arm, then a nested right_arm.
        GeoModel.putBakedModel(ResourceLocation.parse("jujutsucrafts:geo/king_of_curse.geo.json"), new BakedGeoModel(List.of(body)));
        GeoModel.putBakedModel(ResourceLocation.parse("jujutsucrafts:geo/hair_mai.geo.json"), new BakedGeoModel(List.of(bone(null, "armorHead"))));
        GeoModel.putBakedModel(ResourceLocation.parse("jujutsucraft:geo/uniform_gojo.geo.json"), new BakedGeoModel(List.of(bone(null, "armorLeftLeg"))));
        LivingEntityPatch<LocalPlayer> patch = new LivingEntityPatch<>(player);
        // Rotating the Arm_R pose matrix by 0.5 about X gives the Epic Fight pose the armor should
        // follow.
        patch.getArmature().getPoseMatrices()[patch.getArmature().searchJointByName("Arm_R").getId()].matrix.rotationX(0.5f);
        HumanoidArmorLayer<?, ?, ?> layer = layer();
        GeoArmorRenderer<?> chestR = renderer(player, chest, EquipmentSlot.CHEST);
        GeoArmorRenderer<?> headR = renderer(player, head, EquipmentSlot.HEAD);
        GeoArmorRenderer<?> legsR = renderer(player, legs, EquipmentSlot.LEGS);

        // Drawn with packed light 0xF000F0 at partial tick 0.5.
        assertTrue(JjskPlayerEpicGeckoArmorDraw.render(patch, player, layer, new PoseStack(), BUF, 0xF000F0, 0.5f));
        // The chest renderer receives every bone, from the root down the chain.
        assertEquals(List.of("armorBody", "armorRightArm", "right_arm"), chestR.drawn);
        // mid-frame partial ticks are no white flash: the armor keeps the plain overlay
        assertEquals(0, chestR.overlay);
        assertEquals(List.of("armorHead"), headR.drawn);
        assertEquals(List.of(), legsR.drawn);
        // player pose: arm pitch offset 0.06; a nested bone of the same joint keeps its rotation
        assertEquals(-0.56f, arm.getRotX(), 1e-4f);
        assertEquals(0f, nested.getRotX(), 1e-4f);

        chestR.drawn.clear();
        headR.drawn.clear();
        // renderChestOnly redraws the chest bones and leaves the helmet renderer empty.
        assertTrue(JjskPlayerEpicGeckoArmorDraw.renderChestOnly(patch, player, layer, new PoseStack(), BUF, 0xF000F0, 0f));
        assertEquals(List.of("armorBody", "armorRightArm", "right_arm"), chestR.drawn);
        assertEquals(List.of(), headR.drawn);

        @SuppressWarnings("unchecked")
        LivingEntityPatch<LivingEntity> living = (LivingEntityPatch<LivingEntity>) (LivingEntityPatch<?>) patch;
        // The generic sync applies -0.5 to both the armor bone and the nested bone, with no player
        // offset.
        assertTrue(JujutsucraftEpicArmorDraw.syncEpicFightPoseToGeoArmorRenderer(chestR, living));
        assertEquals(-0.5f, arm.getRotX(), 1e-4f);
        assertEquals(-0.5f, nested.getRotX(), 1e-4f);
    }

    @Test
    void nothingDrawnWithoutAddonChestOrBakedModel() {
        ForgeHost.load();
        LocalPlayer player = new LocalPlayer(new ClientLevel());
        LivingEntityPatch<LocalPlayer> patch = new LivingEntityPatch<>(player);
        HumanoidArmorLayer<?, ?, ?> layer = layer();
        wear(player, EquipmentSlot.CHEST, "jujutsucraft:uniform_gojo_chestplate");
        // A jujutsucraft chestplate is not an addon chest, so renderChestOnly draws nothing and
        // returns false.
        assertFalse(JjskPlayerEpicGeckoArmorDraw.renderChestOnly(patch, player, layer, new PoseStack(), BUF, 0, 0f));
        // addon chestplate whose Gecko model is not baked: the slot is not drawn unposed
        ItemStack cape = wear(player, EquipmentSlot.CHEST, "jujutsucrafts:cape_sukuna_chestplate");
        GeoArmorRenderer<?> capeR = renderer(player, cape, EquipmentSlot.CHEST);
        // The cape's geo path has no baked model, so render returns false and the cape renderer
        // stays empty.
        assertFalse(JjskPlayerEpicGeckoArmorDraw.render(patch, player, layer, new PoseStack(), BUF, 0, 0f));
        assertEquals(List.of(), capeR.drawn);
    }
}
