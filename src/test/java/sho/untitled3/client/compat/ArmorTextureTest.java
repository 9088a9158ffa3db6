/*
 * Checks the armor texture path from Forge's getArmorTexture hook and from Epic Fight's
 * AnimatedArmorTextureEvent, for JujutsuCraft and addon armor. tex always asks for the chest slot
 * with a caller-given default, so getting the default back means no rewrite applied. post builds a
 * feet-slot event, posts it on the Forge bus and returns the result as a string. addonBoots can
 * write a one-byte png into the test classpath so a Gecko texture exists, and it registers each
 * boots id once.
 */
package sho.untitled3.client.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;

import net.mcreator.jujutsucraft.item.GeoArmorItem;
import net.mcreator.jujutsucraft.item.InsectArmorItem;
import net.mcreator.jujutsucrafts.client.renderer.JujutsucraftsArmorRenderer;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.ForgeHooksClient;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

import yesman.epicfight.api.client.forgeevent.AnimatedArmorTextureEvent;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

// Job 23: Forge's getArmorTexture and Epic Fight's AnimatedArmorTextureEvent for JujutsuCraft armor.
class ArmorTextureTest extends ArmorKit {
    /**
     * DEF is the vanilla default path, which the hook is expected to return unchanged when no
     * JujutsuCraft rule applies.
     */
    static final String INSECT = "jujutsucraft:textures/item/insect_armor.png", DEF = "minecraft:textures/models/armor/iron_layer_1.png";

    static String tex(Entity entity, Item item, String def) {
        return ForgeHooksClient.getArmorTexture(entity, new ItemStack(item), def, EquipmentSlot.CHEST, null);
    }

    @Test
    void forgeHookGivesPlayersInsectAndMappedTextures() {
        assertEquals(INSECT, tex(player(), new InsectArmorItem(EquipmentSlot.CHEST), DEF));
        assertEquals("jujutsucraft:textures/entities/uniform_gojo_body.png", tex(player(), item("jujutsucraft:uniform_gojo_chestplate"), DEF));
    }

    /**
     * For an unregistered insect item, the insect texture goes to the promoted gojo_satoru mob and
     * to a kukuru mob whose patch overrides rendering. The default stays for the excluded
     * miwa_kasumi mob, a kukuru whose patch refuses to override, a plain Entity and a null entity.
     */
    @Test
    void redirectFollowsEntityKind() {
        Item insect = new InsectArmorItem(EquipmentSlot.CHEST); // unregistered: only the insect hook applies
        assertEquals(INSECT, tex(mob("jujutsucraft:gojo_satoru"), insect, DEF)); // promoted manifest mob
        assertEquals(DEF, tex(mob("jujutsucraft:miwa_kasumi"), insect, DEF)); // excluded, no patch
        LivingEntity patched = mob("jujutsucraft:kukuru");
        new LivingEntityPatch<>(patched);
        assertEquals(INSECT, tex(patched, insect, DEF));
        LivingEntity plain = mob("jujutsucraft:kukuru");
        // An anonymous subclass whose only change is that overrideRender returns false. The object
        // is built only for its side effect, since it is not stored.
        new LivingEntityPatch<>(plain) {
            @Override
            public boolean overrideRender() {
                return false;
            }
        };
        assertEquals(DEF, tex(plain, insect, DEF));
        assertEquals(DEF, tex(new Entity(EntityType.f_20510_, new ClientLevel()), insect, DEF));
        assertEquals(DEF, tex(null, insect, DEF));
    }

    /**
     * In these cases the item texture comes from the default armor path: sunglasses_layer_1 gives
     * sunglasses, and clothes_kamo_layer_2_overlay goes through the material table to kamo under
     * the item's own namespace. A null default stays null, and a vanilla iron item keeps DEF.
     */
    @Test
    void forgeHookInfersTextureFromArmorModelPath() {
        Item sunglasses = item("jujutsucraft:sunglasses_helmet");
        assertEquals("jujutsucraft:textures/item/sunglasses.png",
                tex(player(), sunglasses, "jujutsucraft:textures/models/armor/sunglasses_layer_1.png"));
        // material table, overlay suffix, the item's namespace
        assertEquals("jujutsucraft:textures/item/kamo.png",
                tex(player(), sunglasses, "jujutsucrafts:textures/models/armor/clothes_kamo_layer_2_overlay.png"));
        assertNull(tex(player(), sunglasses, null));
        assertEquals(DEF, tex(player(), new ArmorItem("minecraft:iron", EquipmentSlot.CHEST), DEF));
    }

    // Addon Gecko boots with no texture mapping; writeTexture makes the texture its renderer names exist.
    static Item addonBoots(String material, boolean writeTexture) throws Exception {
        if (writeTexture) {
            // Five getParent calls go from the class file up through compat, client, untitled3 and
            // sho to the classpath root. The png is then written under assets/jujutsucrafts
            // beneath that root.
            Path root = Path.of(ClassLoader.getSystemResource("sho/untitled3/client/compat/ArmorTextureTest.class").toURI())
                    .getParent().getParent().getParent().getParent().getParent();
            Path png = root.resolve("assets/jujutsucrafts/textures/item/" + material + ".png");
            Files.createDirectories(png.getParent());
            // One byte is enough because only the file's existence matters here. deleteOnExit
            // removes the file when the JVM ends, not when the test ends.
            Files.write(png, new byte[]{1});
            png.toFile().deleteOnExit();
        }
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("jujutsucrafts", material + "_boots");
        // Each id is registered once, so later calls for the same material return the first item
        // whatever writeTexture is.
        if (!ForgeRegistries.ITEMS.containsKey(id)) {
            ForgeRegistries.ITEMS.register(id, new GeoArmorItem("jujutsucrafts:" + material, EquipmentSlot.FEET, JujutsucraftsArmorRenderer::new));
        }
        return ForgeRegistries.ITEMS.getValue(id);
    }

    static String post(LivingEntity entity, Item item) {
        AnimatedArmorTextureEvent event = new AnimatedArmorTextureEvent(entity, new ItemStack(item), EquipmentSlot.FEET,
                new HumanoidModel<>(HumanoidModel.createRoot()));
        MinecraftForge.EVENT_BUS.post(event);
        // String.valueOf turns a null result into the text "null", which the excluded-mob case
        // compares against.
        return String.valueOf(event.getResultLocation());
    }

    /**
     * clothes_maruru has a written texture and gets it directly. clothes_kurosu misses first and
     * falls back to the Forge path rewritten to kurosu. It keeps that answer even after its
     * texture is written, which shows the miss stays cached for that item.
     */
    @Test
    void animatedArmorTextureEventUsesGeckoTextureElseForgePath() throws Exception {
        assertEquals("jujutsucrafts:textures/item/clothes_maruru.png", post(player(), addonBoots("clothes_maruru", true)));
        // no Gecko texture: the Forge path, rewritten through the material table; the miss is cached per item
        assertEquals("jujutsucrafts:textures/item/kurosu.png", post(player(), addonBoots("clothes_kurosu", false)));
        assertEquals("jujutsucrafts:textures/item/kurosu.png", post(player(), addonBoots("clothes_kurosu", true)));
        assertEquals("jujutsucraft:textures/entities/uniform_gojo_leggins.png", post(player(), item("jujutsucraft:uniform_gojo_boots")));
        assertEquals("null", post(mob("jujutsucraft:miwa_kasumi"), item("jujutsucraft:uniform_gojo_boots")));
    }
}
