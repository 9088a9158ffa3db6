/*
 * Checks how Epic Fight's patched renderers draw meshes and what PCustomEntityRenderer adds for
 * jujutsucraft entities: a wearables pass, held items for both hands, and, for Gecko entities, the
 * Gecko armor layer posed from the Epic Fight armature. setUp gives each test a fresh client level
 * and local player, installs PLAYER_RENDERER and clears the recorded item draws. A wearables pass
 * shows as a rise in PLAYER_ARMOR.asked, and held items show in items.drawn. Since PLAYER_ARMOR is
 * static, tests compare asked before and after a render.
 */
package sho.untitled3.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.mcreator.jujutsucraft.entity.JujutsuNpcEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.ItemArmorGeoLayer;
import standin.host.ForgeHost;
import yesman.epicfight.client.ClientEngine;
import yesman.epicfight.client.renderer.patched.entity.PCustomEntityRenderer;
import yesman.epicfight.client.renderer.patched.entity.PatchedLivingEntityRenderer;
import yesman.epicfight.client.renderer.patched.entity.PresetRenderer;
import yesman.epicfight.client.renderer.patched.item.RenderItemBase;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

/** Jobs 27 and 28: Epic Fight mesh renderers draw opaque; JJC entities get wearables and held items. */
class PCustomEntityRendererDrawTest {
    static final Minecraft MC = Minecraft.m_91087_();
    /**
     * Every render type gets the same empty consumer, so nothing written to the buffer is kept;
     * results are read from meshAlphas, drawn lists and counters.
     */
    static final MultiBufferSource BUF = type -> new VertexConsumer() {
    };
    static final EntityRendererProvider.Context CTX =
            new EntityRendererProvider.Context(MC.m_167973_(), MC.m_91304_(), new ItemInHandRenderer());
    // the armor layer of the local player's renderer; counts the times a layer asks it for its model
    static final Renderer PLAYER_RENDERER;
    static final SeenArmorLayer PLAYER_ARMOR;

    /**
     * A minimal humanoid renderer that carries PLAYER_ARMOR; m_5478_ gives null for every entity.
     */
    static class Renderer extends LivingEntityRenderer<LivingEntity, HumanoidModel<LivingEntity>> {
        Renderer() {
            super(CTX, new HumanoidModel<>(HumanoidModel.createRoot()), 0.5f);
        }

        @Override
        public ResourceLocation m_5478_(LivingEntity entity) {
            return null;
        }
    }

    /**
     * A rise of exactly one in asked across a render means the wearables pass used the player's
     * armor layer once; no rise means the pass did not run.
     */
    static class SeenArmorLayer extends HumanoidArmorLayer<LivingEntity, HumanoidModel<LivingEntity>, HumanoidModel<LivingEntity>> {
        int asked;

        SeenArmorLayer(Renderer parent) {
            super(parent, new HumanoidModel<>(HumanoidModel.createRoot()), new HumanoidModel<>(HumanoidModel.createRoot()), MC.m_91304_());
        }

        @Override
        public HumanoidModel<LivingEntity> m_117386_() {
            asked++;
            return super.m_117386_();
        }
    }

    /**
     * A jujutsucraft NPC that is also GeoAnimatable, so GeoEntityRenderer accepts it; the raw
     * EntityType parameter accepts the wildcard type the registry returns.
     */
    static class GeckoNpc extends JujutsuNpcEntity implements GeoAnimatable {
        @SuppressWarnings({"unchecked", "rawtypes"})
        GeckoNpc(EntityType type, Level level) {
            super(type, level);
        }
    }

    static {
        PLAYER_RENDERER = new Renderer();
        PLAYER_ARMOR = new SeenArmorLayer(PLAYER_RENDERER);
        PLAYER_RENDERER.m_115326_(PLAYER_ARMOR);
    }

    ClientLevel level;
    RenderItemBase items;

    @BeforeEach
    void setUp() {
        // ForgeHost.load comes first so the registries exist before any spawn. The vanilla-model
        // flag is reset to false because one test switches it on and the wearables pass needs it
        // off.
        ForgeHost.load();
        level = new ClientLevel();
        MC.f_91073_ = level;
        MC.f_91074_ = new LocalPlayer(level);
        MC.m_91290_().playerRenderer = PLAYER_RENDERER;
        ClientEngine.getInstance().renderEngine.setRenderVanillaModel(false);
        items = ClientEngine.getInstance().renderEngine.getItemRenderer(ItemStack.EMPTY);
        items.drawn.clear();
    }

    LivingEntity spawn(String id) {
        return (LivingEntity) ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation.parse(id)).m_20615_(level);
    }

    /**
     * The main-hand item never has a capability. The off-hand item gets an empty CapabilityItem
     * only when validOffhand is true, which decides whether the off hand is drawn.
     */
    LivingEntity holding(LivingEntity entity, boolean validOffhand) {
        Item off = new Item();
        if (validOffhand) {
            EpicFightCapabilities.setItemCapability(off, new CapabilityItem(List.of(), null, false));
        }
        entity.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(new Item()));
        entity.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(off));
        return entity;
    }

    /**
     * Passes no vanilla renderer and a partial tick of 0; the Gecko test calls render directly so
     * it can pass its renderer and 0.5.
     */
    void render(LivingEntity entity, LivingEntityPatch<?> patch) {
        new PCustomEntityRenderer().render(entity, patch, null, BUF, new PoseStack(), 0xF000F0, 0f);
    }

    /**
     * Hands in the order their items were drawn.
     */
    List<InteractionHand> hands() {
        return items.drawn.stream().map(RenderItemBase.Drawn::hand).toList();
    }

    @Test
    void meshRenderersDrawOpaque() {
        LivingEntity pig = EntityType.f_20510_.m_20615_(level);
        // Each renderer draws a pig once with its own patch and must record exactly one mesh alpha
        // of 1.0; the class name in the message shows which renderer failed.
        for (PatchedLivingEntityRenderer r : List.of(new PCustomEntityRenderer(), new PresetRenderer(), new PatchedLivingEntityRenderer())) {
            r.render(pig, new LivingEntityPatch<>(pig), null, BUF, new PoseStack(), 0, 0f);
            assertEquals(List.of(1.0f), r.meshAlphas, r.getClass().getSimpleName());
        }
    }

    @Test
    void jjcEntityGetsWearablesThenBothHands() {
        LivingEntity jogo = holding(spawn("jujutsucraft:jogo"), true);
        int asked = PLAYER_ARMOR.asked;
        render(jogo, new LivingEntityPatch<>(jogo));
        assertEquals(asked + 1, PLAYER_ARMOR.asked);
        assertEquals(List.of(InteractionHand.MAIN_HAND, InteractionHand.OFF_HAND), hands());
    }

    @Test
    void geckoEntityGetsItsArmorLayerPosedFromEpicFight() {
        GeckoNpc npc = new GeckoNpc(ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation.parse("jujutsucrafts:kuroi")), level);
        ResourceLocation geo = ResourceLocation.parse("jujutsuepic:geo/test_npc.geo.json");
        GeoEntityRenderer<GeckoNpc> renderer = new GeoEntityRenderer<>(CTX, new GeoModel<>() {
            @Override
            public ResourceLocation getModelResource(GeckoNpc npc) {
                return geo;
            }

            @Override
            public ResourceLocation getTextureResource(GeckoNpc npc) {
                return null;
            }
        });
        ItemArmorGeoLayer<GeckoNpc> armor = new ItemArmorGeoLayer<>(renderer);
        renderer.addRenderLayer(armor);
        // A two-bone model, armorRightArm under armorBody, stored under the geo id that
        // getModelResource returns; drawn must list the parent, then the child.
        GeoBone body = new GeoBone(null, "armorBody", false, 0.0, false, false);
        GeoBone arm = new GeoBone(body, "armorRightArm", false, 0.0, false, false);
        body.getChildBones().add(arm);
        GeoModel.putBakedModel(geo, new BakedGeoModel(List.of(body)));
        LivingEntityPatch<GeckoNpc> patch = new LivingEntityPatch<>(npc);
        // Rotates the armature's Arm_R pose 0.5 radians about X. After rendering, armorRightArm
        // must read -0.5 within 1e-4 and armorBody must read 0, so the pose reaches only the
        // matching bone, with its sign flipped.
        patch.getArmature().getPoseMatrices()[patch.getArmature().searchJointByName("Arm_R").getId()].matrix.rotationX(0.5f);
        int asked = PLAYER_ARMOR.asked;

        new PCustomEntityRenderer().render(npc, patch, renderer, BUF, new PoseStack(), 0xF000F0, 0.5f);
        assertEquals(List.of("armorBody", "armorRightArm"), armor.drawn);
        // mid-frame partial ticks are no white flash: the armor keeps the plain overlay
        assertEquals(0, armor.overlay);
        assertEquals(-0.5f, arm.getRotX(), 1e-4f);
        assertEquals(0f, body.getRotX(), 1e-4f);
        // asked is unchanged: the Gecko entity is dressed through its own armor layer, not through
        // a wearables pass on the player armor layer.
        assertEquals(asked, PLAYER_ARMOR.asked);
    }

    @Test
    void wearablesAndOffhandOnlyWhenTheirConditionsHold() {
        int asked = PLAYER_ARMOR.asked;
        // the vanilla model is shown: no wearables, hands still drawn
        ClientEngine.getInstance().renderEngine.setRenderVanillaModel(true);
        LivingEntity jogo = holding(spawn("jujutsucraft:jogo"), true);
        render(jogo, new LivingEntityPatch<>(jogo));
        ClientEngine.getInstance().renderEngine.setRenderVanillaModel(false);
        // the patch does not override render
        LivingEntity sukuna = holding(spawn("jujutsucraft:sukuna"), true);
        render(sukuna, new LivingEntityPatch<>(sukuna) {
            @Override
            public boolean overrideRender() {
                return false;
            }
        });
        // Neither render ran a wearables pass, yet each drew both hands, which gives four item
        // draws.
        assertEquals(asked, PLAYER_ARMOR.asked);
        assertEquals(4, items.drawn.size());

        // a Gecko-armor-only addon mob that is no Gecko entity gets no Epic Fight wearables
        LivingEntity masakado = holding(spawn("jujutsucrafts:masakado_cursed_spirit"), false);
        items.drawn.clear();
        render(masakado, new LivingEntityPatch<>(masakado));
        assertEquals(asked, PLAYER_ARMOR.asked);
        // an off-hand item without a valid capability is not drawn
        assertEquals(List.of(InteractionHand.MAIN_HAND), hands());

        // other namespaces draw as before
        items.drawn.clear();
        LivingEntity pig = holding(EntityType.f_20510_.m_20615_(level), true);
        render(pig, new LivingEntityPatch<>(pig));
        // A pig holding the same items adds no item draws and no wearables pass.
        assertEquals(List.of(), items.drawn);
        assertEquals(asked, PLAYER_ARMOR.asked);
    }
}
