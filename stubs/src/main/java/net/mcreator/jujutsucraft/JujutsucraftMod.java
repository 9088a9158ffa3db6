// Stand-in for JujutsuCraft's mod class: registers the content the project names (entities, armor, effect, attributes, layers).
package net.mcreator.jujutsucraft;

import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationFactory;
import net.mcreator.jujutsucraft.client.model.Modelclothes_jogo;
import net.mcreator.jujutsucraft.entity.JujutsuNpcEntity;
import net.mcreator.jujutsucraft.client.renderer.JujutsucraftArmorRenderer;
import net.mcreator.jujutsucraft.item.ClothesJogoItem;
import net.mcreator.jujutsucraft.item.GeoArmorItem;
import net.mcreator.jujutsucraft.item.InsectArmorItem;
import net.mcreator.jujutsucraft.procedures.SetupAnimationsProcedure;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;

@Mod("jujutsucraft")
public class JujutsucraftMod {
    static final String ENTITIES = "curse_user curse_user_1 cursed_spirit_grade_01 fushiguro_megumi_shibuya geto_suguru"
            + " geto_suguru_curse_user gojo_satoru gojo_satoru_school_days hanami hoshi_kirara ishigori_ryu itadori_yuji_shibuya"
            + " itadori_yuji_shinjuku jogo jujutsu_sorcerer kukuru mahito mechamaru mei_mei miguel_dancer miwa_kasumi"
            + " nobara_kugisaki ogami okkotsu_yuta okkotsu_yuta_culling_game orcasan q sukuna sukuna_fushiguro sukuna_perfect"
            + " transfigured_human tsukumo_yuki uro_takako zenin_maki_culling_game zenin_naoya_cursed_spirit";
    static final String GECKO_ARMOR = "uniform_gojo_helmet uniform_gojo_chestplate uniform_gojo_leggings uniform_gojo_boots"
            + " glasses_maki_helmet glasses_maki_chestplate glasses_maki_leggings uniform_normal_helmet uniform_normal_chestplate"
            + " uniform_normal_leggings uniform_normal_boots clothes_zenin_chestplate clothes_zenin_leggings clothes_zenin_boots"
            + " clothes_fushiguro_toji_chestplate clothes_fushiguro_toji_leggings clothes_choso_helmet clothes_choso_chestplate"
            + " clothes_geto_helmet clothes_geto_chestplate clothes_geto_leggings clothes_geto_boots mythical_beast_amber_helmet"
            + " mythical_beast_amber_chestplate mythical_beast_amber_leggings mythical_beast_amber_boots clothes_uraume_helmet"
            + " clothes_uraume_chestplate clothes_uraume_leggings clothes_uraume_boots";

    public JujutsucraftMod() {
        registerEntities("jujutsucraft", ENTITIES);
        for (String path : GECKO_ARMOR.split(" "))
            item("jujutsucraft", path, new GeoArmorItem("jujutsucraft:" + material(path), slot(path), JujutsucraftArmorRenderer::new));
        item("jujutsucraft", "sunglasses_helmet", new ArmorItem("jujutsucraft:sunglasses", EquipmentSlot.HEAD));
        for (String path : "helmet chestplate leggings boots".split(" "))
            item("jujutsucraft", "insect_armor_" + path, new InsectArmorItem(slot(path)));
        item("jujutsucraft", "clothes_jogo_chestplate", new ClothesJogoItem.Chestplate());
        ForgeRegistries.MOB_EFFECTS.register(id("jujutsucraft", "domain_expansion"), new MobEffect());
        for (String path : new String[]{"animation_1", "animation_2"})
            ForgeRegistries.ATTRIBUTES.register(id("jujutsucraft", path), new Attribute("attribute.jujutsucraft." + path, 0));
        if (FMLEnvironment.dist == Dist.CLIENT) {
            Minecraft.m_91087_().m_167973_().register(Modelclothes_jogo.LAYER_LOCATION, Modelclothes_jogo::createBodyLayer);
            PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(SetupAnimationsProcedure.LAYER, 42, player -> new ModifierLayer<>());
        }
    }

    public static void registerEntities(String namespace, String paths) {
        for (String path : paths.split(" "))
            ForgeRegistries.ENTITY_TYPES.register(id(namespace, path), new EntityType<>(JujutsuNpcEntity::new));
    }

    public static void item(String namespace, String path, Item item) {
        ForgeRegistries.ITEMS.register(id(namespace, path), item);
    }

    public static String material(String path) {
        return path.substring(0, path.lastIndexOf('_'));
    }

    public static EquipmentSlot slot(String path) {
        return path.endsWith("helmet") ? EquipmentSlot.HEAD : path.endsWith("chestplate") ? EquipmentSlot.CHEST
                : path.endsWith("leggings") ? EquipmentSlot.LEGS : EquipmentSlot.FEET;
    }

    private static ResourceLocation id(String namespace, String path) {
        return ResourceLocation.fromNamespaceAndPath(namespace, path);
    }
}
