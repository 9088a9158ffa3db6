// Stand-in for the JujutsuCraft addon's mod class: registers the mobs and Gecko armor the project names, and its animation layer.
package net.mcreator.jujutsucrafts;

import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationFactory;
import net.mcreator.jujutsucraft.JujutsucraftMod;
import net.mcreator.jujutsucraft.item.GeoArmorItem;
import net.mcreator.jujutsucrafts.client.renderer.JujutsucraftsArmorRenderer;
import net.mcreator.jujutsucrafts.procedures.SetupAnimationsProcedure;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;

@Mod("jujutsucrafts")
public class JujutsucraftsMod {
    static final String ENTITIES = "choso_tombs_of_the_star cursed_spirit_sugawara_michizane dabura_karaba dabura_karaba_chieftain"
            + " entity_light_speed entity_mechamaru ino_takuma_shinjuku ishigori_ryu_old itadori_kaori itadori_yuji_modulo"
            + " kaito_yuki kaori_kenjaku kashimo_old kokichi_muta kuroi masakado_cursed_spirit mechamaru_main_body"
            + " nobara_kugisaki_shinjuku okkotsu_gojo player_clone rindo_saki taira_no_masakado tsukmo_yuki_tombs_of_the_star"
            + " tsurugi_okkotsu uraume_heian wasuke_itadori yorozu_tsumaki yoshinobu_gakuganji zenin_mai";
    static final String GECKO_ARMOR = "clothes_utahime_helmet clothes_utahime_chestplate clothes_utahime_leggings"
            + " clothes_uraume_bandage_chestplate kenjaku_needle_helmet sukuna_body_normal_chestplate sukuna_body_fuga_chestplate"
            + " sukuna_body_chant_chestplate uniform_sailor_chestplate merger_helmet king_of_curse_helmet king_of_curse_chestplate"
            + " king_of_curse_leggings hair_mai_helmet kimono_chestplate kimono_leggings uniform_maid_helmet uniform_maid_chestplate"
            + " hair_remi_helmet clothes_kamo_chestplate clothes_kamo_leggings clothes_young_mei_mei_helmet"
            + " clothes_young_mei_mei_chestplate clothes_young_mei_mei_leggings clothes_heian_helmet clothes_heian_chestplate"
            + " clothes_heian_leggings cape_sukuna_chestplate kimono_uraume_chestplate hair_old_kashimo_helmet hair_muta_helmet"
            + " hair_muta_chestplate hair_muta_leggings clothes_eye_patch_helmet beard_helmet clothes_tsumaki_helmet"
            + " clothes_tsumaki_chestplate armor_mechamaru_helmet armor_mechamaru_chestplate armor_mechamaru_leggings"
            + " armor_pandatriceceratops_helmet armor_pandatriceceratops_chestplate armor_pandatriceceratops_leggings"
            + " armor_panda_gorilla_helmet armor_panda_gorilla_chestplate junpei_moon_armor_helmet junpei_moon_armor_chestplate"
            + " armor_masakado_helmet armor_masakado_chestplate armor_masakado_leggings wingking_choso_chestplate clothes_hood_helmet"
            + " clothes_hood_chestplate uniform_rindo_saki_helmet uniform_rindo_saki_chestplate uniform_rindo_saki_leggings"
            + " clothes_coat_gray_chestplate armor_rikafication_helmet clothes_tsurugi_helmet clothes_tsurugi_chestplate"
            + " clothes_dabura_helmet clothes_dabura_chestplate clothes_dabura_leggings clothes_kurosu_helmet"
            + " clothes_kurosu_chestplate clothes_maruru_helmet clothes_maruru_chestplate clothes_maruru_leggings";

    public JujutsucraftsMod() {
        JujutsucraftMod.registerEntities("jujutsucrafts", ENTITIES);
        for (String path : GECKO_ARMOR.split(" "))
            JujutsucraftMod.item("jujutsucrafts", path, new GeoArmorItem("jujutsucrafts:" + JujutsucraftMod.material(path),
                    JujutsucraftMod.slot(path), JujutsucraftsArmorRenderer::new));
        if (FMLEnvironment.dist == Dist.CLIENT)
            PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(SetupAnimationsProcedure.LAYER, 42, player -> new ModifierLayer<>());
    }
}
