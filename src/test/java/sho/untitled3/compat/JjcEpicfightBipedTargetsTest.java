/*
 * Checks which renderer class Epic Fight's RenderEngine registers for an entity type, given the
 * custom renderer id and a tag of boolean flags. Listed types from both JJC namespaces get
 * PresetRenderer with no flags, excluded or unlisted ones get PCustomEntityRenderer, and kukuru
 * changes to PresetRenderer when the tag sets humanoid. An isHumanoid flag takes effect only for a
 * type whose vanilla renderer is a LivingEntityRenderer.
 */
package sho.untitled3.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.host.ForgeHost;
import yesman.epicfight.client.events.engine.RenderEngine;
import yesman.epicfight.client.renderer.patched.entity.PCustomEntityRenderer;
import yesman.epicfight.client.renderer.patched.entity.PresetRenderer;

// Job 12: Epic Fight's custom renderer registration reads `humanoid` true for manifest types.
class JjcEpicfightBipedTargetsTest {
    @BeforeAll
    static void load() {
        ForgeHost.load();
    }

    static Class<?> registered(EntityType<?> type, String flags) {
        CompoundTag tag = new CompoundTag();
        // Each space-separated word becomes a true boolean; "" splits into one empty word, which
        // the isEmpty check skips, so it gives an empty tag.
        for (String flag : flags.split(" ")) {
            if (!flag.isEmpty()) {
                tag.m_128379_(flag, true);
            }
        }
        // A new engine on every call keeps one case's registration out of the next.
        RenderEngine engine = new RenderEngine();
        engine.registerCustomEntityRenderer(type, "epicfight:custom", tag);
        return engine.entityRendererProvider.get(type).getClass();
    }

    static EntityType<?> type(String id) {
        return ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation.parse(id));
    }

    @Test
    void manifestTypesRegisterAsHumanoid() {
        assertEquals(PresetRenderer.class, registered(type("jujutsucraft:sukuna"), ""));
        assertEquals(PresetRenderer.class, registered(type("jujutsucrafts:kuroi"), ""));
    }

    @Test
    void exclusionsIsHumanoidRendererAndExplicitFlag() {
        // excluded though listed, or not listed
        assertEquals(PCustomEntityRenderer.class, registered(type("jujutsucraft:hanami"), ""));
        assertEquals(PCustomEntityRenderer.class, registered(type("jujutsucraft:miwa_kasumi"), ""));
        assertEquals(PCustomEntityRenderer.class, registered(type("jujutsucraft:kukuru"), ""));
        assertEquals(PresetRenderer.class, registered(type("jujutsucraft:kukuru"), "humanoid"));

        EntityType<Mob> living = new EntityType<>(Mob::new);
        EntityType<Mob> flat = new EntityType<>(Mob::new);
        // Two fresh types are mapped in Minecraft's entity renderer map, one to a
        // LivingEntityRenderer and one to a plain EntityRenderer, so isHumanoid can be tried
        // against each kind.
        Minecraft.m_91087_().m_91290_().renderers.put(living, new LivingEntityRenderer<Mob, net.minecraft.client.model.EntityModel<Mob>>(null, null, 0) {
            public ResourceLocation m_5478_(Mob entity) {
                return null;
            }
        });
        Minecraft.m_91087_().m_91290_().renderers.put(flat, new EntityRenderer<Entity>(null) {
            public ResourceLocation m_5478_(Entity entity) {
                return null;
            }
        });
        // isHumanoid turns the living type into PresetRenderer, no flag keeps it
        // PCustomEntityRenderer, and the same flag does nothing for the plain-renderer type.
        assertEquals(PresetRenderer.class, registered(living, "isHumanoid"));
        assertEquals(PCustomEntityRenderer.class, registered(living, ""));
        assertEquals(PCustomEntityRenderer.class, registered(flat, "isHumanoid"));
    }
}
