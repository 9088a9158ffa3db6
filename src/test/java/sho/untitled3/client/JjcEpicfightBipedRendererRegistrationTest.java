/*
 * Posts RegisterRenderers to the mod buses and checks the vanilla biped renderers registered for
 * JJC and addon entities. It covers how many there are, which layers they carry, which texture
 * each resolves, and that only entities of loaded mods get one. The helpers look up entity types
 * by id and build a renderer from the registered provider, using a context from the Minecraft
 * singleton. They also spawn an NPC whose synced texture string is set before the renderer
 * resolves its texture.
 */
package sho.untitled3.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Arrays;
import java.util.List;

import net.mcreator.jujutsucraft.entity.JujutsuNpcEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

import standin.host.ForgeHost;

/** Job 30: vanilla biped renderers for the manifest entities, with their skin textures. */
class JjcEpicfightBipedRendererRegistrationTest {
    static final Minecraft MC = Minecraft.m_91087_();

    static EntityType<?> type(String id) {
        return ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation.parse(id));
    }

    static EntityRenderersEvent.RegisterRenderers post() {
        EntityRenderersEvent.RegisterRenderers event = new EntityRenderersEvent.RegisterRenderers();
        // Every mod bus adds its renderers to this one event, which the tests then read directly.
        ForgeHost.postToModBuses(event);
        return event;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static JujutsucraftVanillaBipedRenderer<JujutsuNpcEntity> renderer(EntityRenderersEvent.RegisterRenderers event, String id) {
        // The provider is created with a context built from the singleton and a new
        // ItemInHandRenderer. The raw casts let one helper serve every entity type.
        return (JujutsucraftVanillaBipedRenderer) ((EntityRendererProvider) event.renderers().get(type(id)))
                .create(new EntityRendererProvider.Context(MC.m_167973_(), MC.m_91304_(), new ItemInHandRenderer()));
    }

    static String texture(EntityRenderersEvent.RegisterRenderers event, String id, String synced) {
        JujutsuNpcEntity npc = (JujutsuNpcEntity) type(id).m_20615_(new ClientLevel());
        // The synced string is tried first. The cases below show how each form of it, or its
        // absence, maps to a texture.
        npc.setTexture(synced);
        return renderer(event, id).m_5478_(npc).toString();
    }

    @Test
    void manifestEntitiesGetBipedRenderersWithTheirSkins() {
        ForgeHost.load();
        EntityRenderersEvent.RegisterRenderers event = post();
        // All mods loaded gives 30 renderers. ogami has none, so a fixed set of entities is
        // registered rather than every JJC entity.
        assertEquals(30, event.renderers().size());
        assertFalse(event.renderers().containsKey(type("jujutsucraft:ogami")));
        // A kuroi renderer carries exactly the armor layer and the held-item layer, in that order.
        assertEquals(List.of(HumanoidArmorLayer.class, ItemInHandLayer.class),
                renderer(event, "jujutsucrafts:kuroi").getLayers().stream().map(Object::getClass).toList());
        assertEquals("jujutsucraft:textures/entities/gojo_satoru_school.png", texture(event, "jujutsucraft:gojo_satoru_school_days", ""));
    }

    @Test
    void skinComesFromEntityThenOverridesThenPath() {
        EntityRenderersEvent.RegisterRenderers event = post();
        String gojo = "jujutsucraft:gojo_satoru_school_days";
        // A bare name becomes jujutsucraft:textures/entities/<name>.png.
        assertEquals("jujutsucraft:textures/entities/gojo_blind.png", texture(event, gojo, "gojo_blind"));
        // A namespaced value keeps its namespace and gets textures/entities/ placed before its
        // path.
        assertEquals("other:textures/entities/skin.png", texture(event, gojo, "other:skin.png"));
        // A value already starting with textures/ is used as the path under jujutsucraft
        // unchanged.
        assertEquals("jujutsucraft:textures/x.png", texture(event, gojo, "textures/x.png"));
        // an id a ResourceLocation refuses falls back to the override table
        assertEquals("jujutsucraft:textures/entities/gojo_satoru_school.png", texture(event, gojo, "Gojo Blind"));
        // An empty or blank value falls back to the override table. For okkotsu_gojo the file name
        // there differs from the entity id.
        assertEquals("jujutsucraft:textures/entities/sukuna.png", texture(event, "jujutsucraft:sukuna", ""));
        assertEquals("jujutsucrafts:textures/entities/okkotsugojo_satoru.png", texture(event, "jujutsucrafts:okkotsu_gojo", " "));
    }

    @Test
    void onlyEntitiesOfLoadedModsAreRegistered() {
        // The host's first line ends with the loaded mod ids in brackets, separated by commas.
        // They are parsed so that ModList can be narrowed and then restored.
        String line = ForgeHost.load().get(0);
        List<String> mods = Arrays.asList(line.substring(line.indexOf('[') + 1, line.length() - 1).split(", "));
        try {
            ModList.set(mods.stream().filter(m -> !m.equals("jujutsucrafts")).toList());
            EntityRenderersEvent.RegisterRenderers event = post();
            // Without jujutsucrafts, 24 of the 30 remain, so 6 of the renderers belong to that
            // mod.
            assertEquals(24, event.renderers().size());
            assertFalse(event.renderers().containsKey(type("jujutsucrafts:kuroi")));
            // Dropping every id starting with jujutsucraft removes both mods and leaves no
            // renderers.
            ModList.set(mods.stream().filter(m -> !m.startsWith("jujutsucraft")).toList());
            assertEquals(0, post().renderers().size());
        } finally {
            // ModList is shared host state, so the full list is put back even when an assert
            // fails.
            ModList.set(mods);
        }
    }
}
