/*
 * Maps jujutsucrafts and jujutsucraft armor items to the texture paths their models should use.
 * Two static tables are filled once at class load: one keyed by full item id and one keyed by
 * armor material name. resolveArmorTextureForForgeHook first tries the item table through
 * geckoArmorTexture. Failing that, it parses the material out of a vanilla-style armor texture
 * path, the form vanillaArmorTexturePathBeforeForgeHook builds, and maps it through the material
 * table. playerWearsJjskAddonArmor is a separate check over the player's armor slots.
 */
package sho.untitled3.jjsk;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Jujutsucrafts / jujutsucraft 模组盔甲的贴图 ID 解析辅助。
 */
public final class JujutsucraftsArmorEpicfightCompat {
    /**
     * Namespace checked by playerWearsJjskAddonArmor; geckoArmorTexture also falls back to it when
     * building keys.
     */
    public static final String MOD_NAMESPACE = "jujutsucrafts";

    /**
     * Second accepted namespace; items from it keep this namespace in inferred textures.
     */
    public static final String MOD_NAMESPACE_JC = "jujutsucraft";

    /**
     * Marker searched for in hook paths; the text after it is the file name that is parsed for a
     * material.
     */
    private static final String ARMOR_MODELS_DIR = "textures/models/armor/";

    /**
     * Keys and values are both full namespace:path strings, e.g.
     * "jujutsucrafts:clothes_kamo_chestplate" maps to "jujutsucrafts:textures/item/kamo.png". Only
     * addCrafts and addJc write to it, and only from the static block.
     */
    private static final Map<String, String> ITEM_KEY_TO_TEXTURE = new HashMap<>();

    /**
     * Maps a material name to a path with no namespace. The namespace is added later from the
     * item. A material absent here falls back to textures/item/<material>.png.
     */
    private static final Map<String, String> ARMOR_MATERIAL_TO_RELATIVE_TEXTURE = new HashMap<>();

    static {
        // Material entries are consulted only when the item itself has no entry in
        // ITEM_KEY_TO_TEXTURE and the hook path has the armor-model form.
        ARMOR_MATERIAL_TO_RELATIVE_TEXTURE.put("clothes_kurosu", "textures/item/kurosu.png");
        ARMOR_MATERIAL_TO_RELATIVE_TEXTURE.put("clothes_maruru", "textures/item/maruru.png");
        ARMOR_MATERIAL_TO_RELATIVE_TEXTURE.put("clothes_kamo", "textures/item/kamo.png");
        ARMOR_MATERIAL_TO_RELATIVE_TEXTURE.put("mythical_beast_amber", "textures/item/mythical_beast_amber_head.png");
        ARMOR_MATERIAL_TO_RELATIVE_TEXTURE.put("insect_armor", "textures/item/insect_armor.png");
        // Pieces of one outfit share one texture file. A repeated key would replace the earlier
        // value, because HashMap.put overwrites.
        addCrafts("clothes_utahime_helmet", "textures/item/clothes_utahime.png");
        addCrafts("clothes_utahime_chestplate", "textures/item/clothes_utahime.png");
        addCrafts("clothes_utahime_leggings", "textures/item/clothes_utahime.png");
        addCrafts("clothes_uraume_bandage_chestplate", "textures/item/uraumemodel.png");
        addCrafts("kenjaku_needle_helmet", "textures/entities/kenjakubody.png");
        addCrafts("sukuna_body_normal_chestplate", "textures/entities/dool.png");
        addCrafts("sukuna_body_fuga_chestplate", "textures/entities/dool.png");
        addCrafts("sukuna_body_chant_chestplate", "textures/entities/dool.png");
        addCrafts("uniform_sailor_chestplate", "textures/entities/takada.png");
        addCrafts("merger_helmet", "textures/item/omca.png");
        addCrafts("king_of_curse_helmet", "textures/item/yuta.png");
        addCrafts("king_of_curse_chestplate", "textures/item/yuta.png");
        addCrafts("king_of_curse_leggings", "textures/item/yuta.png");
        addCrafts("hair_mai_helmet", "textures/item/zenin_mai.png");
        addCrafts("kimono_chestplate", "textures/item/sukunacloth.png");
        addCrafts("kimono_leggings", "textures/item/sukunacloth.png");
        addCrafts("uniform_maid_helmet", "textures/item/kuroi.png");
        addCrafts("uniform_maid_chestplate", "textures/item/kuroi.png");
        addCrafts("hair_remi_helmet", "textures/item/remi.png");
        addCrafts("clothes_kamo_chestplate", "textures/item/kamo.png");
        addCrafts("clothes_kamo_leggings", "textures/item/kamo.png");
        addCrafts("clothes_young_mei_mei_helmet", "textures/item/meimeiclothes.png");
        addCrafts("clothes_young_mei_mei_chestplate", "textures/item/meimeiclothes.png");
        addCrafts("clothes_young_mei_mei_leggings", "textures/item/meimeiclothes.png");
        addCrafts("clothes_heian_helmet", "textures/item/clothesheian.png");
        addCrafts("clothes_heian_chestplate", "textures/item/clothesheian.png");
        addCrafts("clothes_heian_leggings", "textures/item/clothesheian.png");
        addCrafts("cape_sukuna_chestplate", "textures/item/sukunaclothe.png");
        addCrafts("kimono_uraume_chestplate", "textures/item/heianuraume.png");
        addCrafts("hair_old_kashimo_helmet", "textures/item/old_kashimo_helmet.png");
        addCrafts("hair_muta_helmet", "textures/item/uniform_normal_body.png");
        addCrafts("hair_muta_chestplate", "textures/item/uniform_normal_body.png");
        addCrafts("hair_muta_leggings", "textures/item/uniform_normal_body.png");
        addCrafts("clothes_eye_patch_helmet", "textures/item/blindfold.png");
        addCrafts("beard_helmet", "textures/item/gakuganji.png");
        addCrafts("clothes_tsumaki_helmet", "textures/item/yorozu.png");
        addCrafts("clothes_tsumaki_chestplate", "textures/item/yorozu.png");
        addCrafts("armor_mechamaru_helmet", "textures/item/muta_kokichi.png");
        addCrafts("armor_mechamaru_chestplate", "textures/item/muta_kokichi.png");
        addCrafts("armor_mechamaru_leggings", "textures/item/muta_kokichi.png");
        addCrafts("armor_pandatriceceratops_helmet", "textures/item/panda_triceceratops.png");
        addCrafts("armor_pandatriceceratops_chestplate", "textures/item/panda_triceceratops.png");
        addCrafts("armor_pandatriceceratops_leggings", "textures/item/panda_triceceratops.png");
        addCrafts("armor_panda_gorilla_helmet", "textures/item/panda_gorilla.png");
        addCrafts("armor_panda_gorilla_chestplate", "textures/item/panda_gorilla.png");
        addCrafts("junpei_moon_armor_helmet", "textures/item/junpeiarmor.png");
        addCrafts("junpei_moon_armor_chestplate", "textures/item/junpeiarmor.png");
        addCrafts("armor_masakado_helmet", "textures/item/masakado_armor.png");
        addCrafts("armor_masakado_chestplate", "textures/item/masakado_armor.png");
        addCrafts("armor_masakado_leggings", "textures/item/masakado_armor.png");
        addCrafts("hair_remi_2_helmet", "textures/item/remi.png");
        addCrafts("wingking_choso_chestplate", "textures/item/wingking_choso.png");
        addCrafts("clothes_hood_helmet", "textures/item/hood.png");
        addCrafts("clothes_hood_chestplate", "textures/item/hood.png");
        addCrafts("uniform_rindo_saki_helmet", "textures/item/rindo_saki.png");
        addCrafts("uniform_rindo_saki_chestplate", "textures/item/rindo_saki.png");
        addCrafts("uniform_rindo_saki_leggings", "textures/item/rindo_saki.png");
        addCrafts("clothes_coat_gray_chestplate", "textures/item/clothes_coat_gray.png");
        addCrafts("armor_rikafication_helmet", "textures/item/rika_mask.png");
        addCrafts("clothes_tsurugi_helmet", "textures/item/clothes_tsurugi.png");
        addCrafts("clothes_tsurugi_chestplate", "textures/item/clothes_tsurugi.png");
        addCrafts("clothes_dabura_helmet", "textures/item/clothes_dabura.png");
        addCrafts("clothes_dabura_chestplate", "textures/item/clothes_dabura.png");
        addCrafts("clothes_dabura_leggings", "textures/item/clothes_dabura.png");
        addCrafts("clothes_kurosu_helmet", "textures/item/kurosu.png");
        addCrafts("clothes_kurosu_chestplate", "textures/item/kurosu.png");
        addCrafts("clothes_maruru_helmet", "textures/item/maruru.png");
        addCrafts("clothes_maruru_chestplate", "textures/item/maruru.png");
        addCrafts("clothes_maruru_leggings", "textures/item/maruru.png");
        addCrafts("clothes_maruru_2_helmet", "textures/item/maruru.png");
        // Entries for jujutsucraft keep that namespace on both key and texture, so they resolve
        // from that mod's assets.
        addJc("uniform_gojo_helmet", "textures/entities/uniform_gojo_head1.png");
        addJc("uniform_gojo_chestplate", "textures/entities/uniform_gojo_body.png");
        addJc("uniform_gojo_leggings", "textures/entities/uniform_gojo_leggins.png");
        addJc("uniform_gojo_boots", "textures/entities/uniform_gojo_leggins.png");
        addJc("glasses_maki_helmet", "textures/entities/glasses_maki.png");
        addJc("glasses_maki_chestplate", "textures/entities/maki_normal_body.png");
        addJc("glasses_maki_leggings", "textures/entities/maki_normal_body.png");
        addJc("uniform_normal_helmet", "textures/entities/uniform_normal_head.png");
        addJc("uniform_normal_chestplate", "textures/entities/uniform_normal_body.png");
        addJc("uniform_normal_leggings", "textures/entities/uniform_normal_leggins.png");
        addJc("uniform_normal_boots", "textures/entities/uniform_normal_leggins.png");
        addJc("clothes_zenin_chestplate", "textures/entities/clothes_zenin_chestplate.png");
        addJc("clothes_zenin_leggings", "textures/entities/clothes_zenin_boots.png");
        addJc("clothes_zenin_boots", "textures/entities/clothes_zenin_boots.png");
        addJc("clothes_zenin_2_chestplate", "textures/entities/clothes_zenin2_chestplate.png");
        addJc("clothes_zenin_2_leggings", "textures/entities/clothes_zenin2_boots.png");
        addJc("clothes_ino_takuma_1_helmet", "textures/entities/clothes_ino1.png");
        addJc("clothes_ino_takuma_1_chestplate", "textures/entities/clothes_ino1.png");
        addJc("clothes_ino_takuma_1_leggings", "textures/entities/clothes_ino1.png");
        addJc("clothes_ino_takuma_1_boots", "textures/entities/clothes_ino1.png");
        addJc("clothes_ino_takuma_2_helmet", "textures/entities/clothes_ino2.png");
        addJc("clothes_fushiguro_toji_chestplate", "textures/entities/clothes_fushiguro_toji_chestplate.png");
        addJc("clothes_fushiguro_toji_leggings", "textures/entities/clothes_fushiguro_toji_boots.png");
        addJc("clothes_choso_helmet", "textures/entities/clothes_choso_hair.png");
        addJc("clothes_choso_chestplate", "textures/entities/clothes_choso_body.png");
        addJc("clothes_geto_helmet", "textures/entities/clothes_geto_helmet.png");
        addJc("clothes_geto_chestplate", "textures/entities/clothes_geto_chestplate.png");
        addJc("clothes_geto_leggings", "textures/entities/clothes_geto_boots.png");
        addJc("clothes_geto_boots", "textures/entities/clothes_geto_boots.png");
        addJc("mythical_beast_amber_helmet", "textures/item/mythical_beast_amber_head.png");
        addJc("mythical_beast_amber_chestplate", "textures/item/mythical_beast_amber_head.png");
        addJc("mythical_beast_amber_leggings", "textures/item/mythical_beast_amber_head.png");
        addJc("mythical_beast_amber_boots", "textures/item/mythical_beast_amber_head.png");
        addJc("insect_armor_helmet", "textures/item/insect_armor.png");
        addJc("insect_armor_chestplate", "textures/item/insect_armor.png");
        addJc("insect_armor_leggings", "textures/item/insect_armor.png");
        addJc("insect_armor_boots", "textures/item/insect_armor.png");
        addJc("clothes_uraume_helmet", "textures/entities/clothes_uraume_helmet.png");
        addJc("clothes_uraume_chestplate", "textures/entities/clothes_uraume_chestplate.png");
        addJc("clothes_uraume_leggings", "textures/entities/clothes_uraume_boots.png");
        addJc("clothes_uraume_boots", "textures/entities/clothes_uraume_boots.png");
    }

    /**
     * Prefixes both paths with jujutsucrafts: so the key matches the ResourceLocation.toString()
     * form of an item id.
     */
    private static void addCrafts(String itemPath, String texturePathNoNamespace) {
        ITEM_KEY_TO_TEXTURE.put("jujutsucrafts:" + itemPath, "jujutsucrafts:" + texturePathNoNamespace);
    }

    /**
     * Same as addCrafts, but for the jujutsucraft namespace.
     */
    private static void addJc(String itemPath, String texturePathNoNamespace) {
        ITEM_KEY_TO_TEXTURE.put("jujutsucraft:" + itemPath, "jujutsucraft:" + texturePathNoNamespace);
    }

    private JujutsucraftsArmorEpicfightCompat() {}

    /**
     * Gate for both texture lookups: null ids, and ids whose m_135827_() value is neither
     * namespace, are rejected.
     */
    public static boolean isJjkArmorModItem(ResourceLocation itemId) {
        if (itemId == null) return false;
        String ns = itemId.m_135827_();
        return MOD_NAMESPACE.equals(ns) || MOD_NAMESPACE_JC.equals(ns);
    }

    /** 当前玩家任意盔甲槽是否为 jujutsucrafts 的盔甲物品。 */
    public static boolean playerWearsJjskAddonArmor(Player player) {
        if (player == null) return false;
        // Walks every EquipmentSlot but keeps only those whose m_20743_() is ARMOR, so hand slots
        // are skipped.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.m_20743_() != EquipmentSlot.Type.ARMOR) continue;
            ItemStack stack = player.m_6844_(slot);
            // Empty stacks and items that are not ArmorItem are skipped before the registry
            // lookup.
            if (stack.m_41619_()) continue;
            if (!(stack.m_41720_() instanceof ArmorItem)) continue;
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
            // Only the jujutsucrafts namespace counts here, so jujutsucraft armor alone gives
            // false. The first match returns at once.
            if (id != null && MOD_NAMESPACE.equals(id.m_135827_())) return true;
        }
        return false;
    }

    /**
     * 解析盔甲材质纹理路径。
     *
     * <p>优先级：
     * <ol>
     *   <li>已知物品映射（直接命中 {@link #ITEM_KEY_TO_TEXTURE}）；</li>
     *   <li>Hook 返回 armor 模型路径时，从其中的材质名推断真正贴图；</li>
     *   <li>其余情况返回 {@code null}。</li>
     * </ol>
     *
     * @param itemId 装备物品注册名
     * @param hookReturn Forge Hook 返回值，可为 {@code null}
     */
    public static String resolveArmorTextureForForgeHook(ResourceLocation itemId, String hookReturn) {
        // Items from other mods get null before the hook value is even examined.
        if (!isJjkArmorModItem(itemId)) return null;
        String fromItem = geckoArmorTexture(itemId);
        // A direct item mapping wins even when the hook returned a different path.
        if (fromItem != null) return fromItem;
        if (hookReturn == null) return null;
        // Only a hook path in the armor-model form is used; any other string gives null.
        if (armorMaterialNameFromArmorTexturePath(hookReturn) != null) {
            // E.g. jujutsucrafts:foo_chestplate with hook
            // "jujutsucrafts:textures/models/armor/clothes_kamo_layer_1.png" yields material
            // clothes_kamo, so the result is "jujutsucrafts:textures/item/kamo.png".
            return inferTextureFromArmorModelPath(itemId, hookReturn);
        }
        return null;
    }

    /**
     * Lookup in the item table alone, with no hook input; it returns null for items outside both
     * namespaces.
     */
    public static String geckoArmorTexture(ResourceLocation itemId) {
        if (itemId == null || !isJjkArmorModItem(itemId)) return null;
        // An exact match on the full id string is tried first.
        String mapped = ITEM_KEY_TO_TEXTURE.get(itemId.toString());
        if (mapped != null) return mapped;
        // A jujutsucraft item with no entry of its own retries the same m_135815_() path under
        // jujutsucrafts. So jujutsucraft:clothes_kamo_chestplate yields
        // "jujutsucrafts:textures/item/kamo.png". There is no retry in the other direction.
        if (MOD_NAMESPACE_JC.equals(itemId.m_135827_())) {
            return ITEM_KEY_TO_TEXTURE.get(MOD_NAMESPACE + ":" + itemId.m_135815_());
        }
        return null;
    }

    private static String inferTextureFromArmorModelPath(ResourceLocation itemId, String armorModelTexturePath) {
        String material = armorMaterialNameFromArmorTexturePath(armorModelTexturePath);
        if (material == null) return null;
        // E.g. material clothes_kamo maps to textures/item/kamo.png, while an unlisted material
        // such as gold gives textures/item/gold.png.
        String rel = ARMOR_MATERIAL_TO_RELATIVE_TEXTURE.getOrDefault(material, "textures/item/" + material + ".png");
        String textureNs = textureNamespaceFor(itemId);
        return textureNs + ":" + rel;
    }

    /**
     * The texture namespace follows the item. Any item that is not jujutsucraft gets
     * jujutsucrafts; after the isJjkArmorModItem gate, that can only be a jujutsucrafts item.
     */
    private static String textureNamespaceFor(ResourceLocation itemId) {
        if (MOD_NAMESPACE_JC.equals(itemId.m_135827_())) {
            return MOD_NAMESPACE_JC;
        }
        return MOD_NAMESPACE;
    }

    /**
     * Returns the text between the armor directory and a layer suffix, or null when either is
     * absent.
     */
    private static String armorMaterialNameFromArmorTexturePath(String fullPath) {
        if (fullPath == null) return null;
        // Whatever comes before the directory, including a namespace and colon, is ignored.
        int idx = fullPath.indexOf(ARMOR_MODELS_DIR);
        if (idx < 0) return null;
        String file = fullPath.substring(idx + ARMOR_MODELS_DIR.length());
        // E.g. "x:textures/models/armor/clothes_kamo_layer_2_overlay.png" gives clothes_kamo. A
        // file name ending in _layer_3.png matches none of these suffixes and gives null.
        String[] suffixes = new String[]{"_layer_1_overlay.png", "_layer_2_overlay.png", "_layer_1.png", "_layer_2.png"};
        for (String suffix : suffixes) {
            if (file.endsWith(suffix)) {
                return file.substring(0, file.length() - suffix.length());
            }
        }
        return null;
    }

    /**
     * 按原版规则拼出 Forge Hook 处理前的盔甲贴图路径（{@code 命名空间:textures/models/armor/材质_layer_N[_overlay].png}）。
     */
    public static String vanillaArmorTexturePathBeforeForgeHook(ArmorItem item, EquipmentSlot slot, @Nullable String overlayType) {
        // The m_40401_().m_6082_() string may carry its own namespace before a colon; when it has
        // none, minecraft is used.
        String texture = item.m_40401_().m_6082_();
        String domain = "minecraft";
        // Splits at the first colon only.
        int idx = texture.indexOf(':');
        if (idx != -1) {
            domain = texture.substring(0, idx);
            texture = texture.substring(idx + 1);
        }
        // LEGS uses layer 2; every other slot, HEAD, CHEST and FEET included, uses layer 1.
        int layer = slot == EquipmentSlot.LEGS ? 2 : 1;
        // Null and empty overlay types both give no suffix, which names the plain layer file.
        String typeSuffix = overlayType == null || overlayType.isEmpty()
                ? ""
                : String.format(Locale.ROOT, "_%s", overlayType);
        // Locale.ROOT keeps the layer digit ASCII under any default locale. E.g.
        // jujutsucrafts:clothes_kamo on LEGS with overlay "overlay" gives
        // "jujutsucrafts:textures/models/armor/clothes_kamo_layer_2_overlay.png".
        // armorMaterialNameFromArmorTexturePath reduces that path back to clothes_kamo.
        return String.format(Locale.ROOT, "%s:textures/models/armor/%s_layer_%d%s.png", domain, texture, layer, typeSuffix);
    }
}
