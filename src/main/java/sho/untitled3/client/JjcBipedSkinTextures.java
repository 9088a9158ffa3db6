/*
 * Resolves the skin texture for a biped render of an entity by trying three sources in order: a
 * non-blank string from the entity's own public getTexture(), then a fixed table keyed by entity
 * type id, then a path derived from the type id. The table is built once into an immutable map
 * when the class loads. Reflective lookups are cached per entity class, so each class is inspected
 * at most once. Any failure on the reflective path yields null, which sends the caller on to the
 * table or the derived path, so textureForEntity never returns null.
 */
package sho.untitled3.client;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/**
 * Maps JJK entity types to their biped skin textures.
 * <p>
 * Known entity types map to fixed {@code textures/entities/*.png} paths; others fall back to
 * a path built from the entity type id.
 * </p>
 */
public final class JjcBipedSkinTextures {

    /**
     * Keys are entity type ids and values are full texture locations, so a table hit is returned
     * as is, with no path building.
     */
    private static final Map<ResourceLocation, ResourceLocation> OVERRIDES = buildOverrides();
    /**
     * Classes without a suitable method are stored as Optional.empty(), so misses are cached too;
     * the concurrent map tolerates concurrent callers.
     */
    private static final Map<Class<?>, Optional<Method>> GET_TEXTURE_METHODS = new ConcurrentHashMap<>();

    private JjcBipedSkinTextures() {}

    /**
     * Prefers the texture named by the entity's own {@code getTexture()} when it returns a non-blank
     * string; otherwise uses {@link #textureForEntity(ResourceLocation)}.
     */
    public static ResourceLocation textureForEntity(LivingEntity entity, ResourceLocation entityTypeId) {
        // The type id's namespace becomes the default for texture stems that carry no namespace of
        // their own.
        ResourceLocation dynamicTexture = textureFromSyncedEntityTexture(entity, entityTypeId.m_135827_());
        if (dynamicTexture != null) {
            return dynamicTexture;
        }
        return textureForEntity(entityTypeId);
    }

    public static ResourceLocation textureForEntity(ResourceLocation entityTypeId) {
        // For example, an id listed in the table returns its mapped file, while an unlisted id
        // such as ns:foo falls through to ns:textures/entities/foo.png.
        ResourceLocation mapped = OVERRIDES.get(entityTypeId);
        if (mapped != null) {
            return mapped;
        }
        // Fallback: textures/entities/<path>.png in the same namespace.
        return ResourceLocation.fromNamespaceAndPath(
            entityTypeId.m_135827_(),
            "textures/entities/" + entityTypeId.m_135815_() + ".png");
    }

    /**
     * Reads a {@code String getTexture()} method by reflection, looked up once per entity class.
     */
    private static ResourceLocation textureFromSyncedEntityTexture(LivingEntity entity, String fallbackNamespace) {
        if (entity == null) {
            return null;
        }
        // computeIfAbsent runs findGetTextureMethod only the first time a class is seen; later
        // calls reuse the cached answer, even when that answer is empty.
        Optional<Method> getTextureMethod = GET_TEXTURE_METHODS.computeIfAbsent(
            entity.getClass(), JjcBipedSkinTextures::findGetTextureMethod);
        if (getTextureMethod.isEmpty()) {
            return null;
        }
        try {
            Object raw = getTextureMethod.get().invoke(entity);
            // Non-string or blank results, including null, fall back instead of building a path
            // from nothing.
            if (!(raw instanceof String textureStem) || textureStem.isBlank()) {
                return null;
            }
            return entityTextureLocation(fallbackNamespace, textureStem);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // Exceptions thrown inside getTexture() arrive wrapped by reflection and are swallowed
            // here, so rendering continues with the static texture.
            return null;
        }
    }

    private static Optional<Method> findGetTextureMethod(Class<?> entityClass) {
        try {
            // getMethod finds only public methods, inherited ones included; a getTexture() whose
            // return type is not String counts as absent.
            Method method = entityClass.getMethod("getTexture");
            if (method.getReturnType() != String.class) {
                return Optional.empty();
            }
            return Optional.of(method);
        } catch (NoSuchMethodException ignored) {
            return Optional.empty();
        }
    }

    private static ResourceLocation entityTextureLocation(String fallbackNamespace, String rawTextureStem) {
        String namespace = fallbackNamespace;
        String path = rawTextureStem.trim();
        // Only the first colon splits. For example, " mod:skins/a " trims to mod:skins/a, giving
        // namespace mod and path textures/entities/skins/a.png, while "textures/x.png" keeps its
        // path and uses the fallback namespace.
        int colon = path.indexOf(':');
        if (colon >= 0) {
            namespace = path.substring(0, colon);
            path = path.substring(colon + 1);
        }
        if (!path.startsWith("textures/")) {
            path = "textures/entities/" + path;
        }
        if (!path.endsWith(".png")) {
            path = path + ".png";
        }
        try {
            // Invalid characters make the factory throw; returning null here sends the caller back
            // to the type-based texture.
            return ResourceLocation.fromNamespaceAndPath(namespace, path);
        } catch (RuntimeException ignored) {
            return null;
        }
    }

    private static Map<ResourceLocation, ResourceLocation> buildOverrides() {
        HashMap<ResourceLocation, ResourceLocation> overrides = new HashMap<>();

        // jujutsucraft
        put(overrides, "jujutsucraft", "itadori_yuji_shinjuku", "itadori_yuji.png");
        put(overrides, "jujutsucraft", "itadori_yuji_shibuya", "itadori_yuji.png");
        put(overrides, "jujutsucraft", "fushiguro_megumi_shibuya", "fushiguro_megumi.png");
        put(overrides, "jujutsucraft", "gojo_satoru_school_days", "gojo_satoru_school.png");
        put(overrides, "jujutsucraft", "nobara_kugisaki", "kugisaki_nobara.png");
        put(overrides, "jujutsucraft", "mei_mei", "meimei.png");
        put(overrides, "jujutsucraft", "mechamaru", "muta_kokichi.png");
        put(overrides, "jujutsucraft", "jujutsu_sorcerer", "mob_villager.png");
        put(overrides, "jujutsucraft", "zenin_maki_culling_game", "zenin_maki_awaked.png");
        put(overrides, "jujutsucraft", "okkotsu_yuta_culling_game", "okkotsu_yuta_culling_game_arc.png");
        put(overrides, "jujutsucraft", "transfigured_human", "idle_transfiguration1_skin.png");
        put(overrides, "jujutsucraft", "hoshi_kirara", "kirara.png");
        put(overrides, "jujutsucraft", "kukuru", "kukuru_unit.png");
        put(overrides, "jujutsucraft", "curse_user", "mob_vindicator.png");
        put(overrides, "jujutsucraft", "curse_user_1", "curseuser1.png");
        put(overrides, "jujutsucraft", "geto_suguru", "geto_suguru_school.png");
        put(overrides, "jujutsucraft", "geto_suguru_curse_user", "geto_suguru_school.png");
        put(overrides, "jujutsucraft", "cursed_spirit_grade_01", "cursedspirit0_1.png");
        put(overrides, "jujutsucraft", "q", "q1.png");
        put(overrides, "jujutsucraft", "sukuna_fushiguro", "fushiguro_megumi_sukuna.png");
        put(overrides, "jujutsucraft", "orcasan", "orca.png");
        put(overrides, "jujutsucraft", "miguel_dancer", "miguel.png");

        // jujutsucrafts
        putCrafts(overrides, "zenin_mai", "zenin_mai.png");
        putCrafts(overrides, "yoshinobu_gakuganji", "gakuganji.png");
        putCrafts(overrides, "wasuke_itadori", "itadori_waske.png");
        putCrafts(overrides, "tsurugi_okkotsu", "okkotsu_tsurugi.png");
        putCrafts(overrides, "uraume_heian", "uraumeboy.png");
        putCrafts(overrides, "tsukmo_yuki_tombs_of_the_star", "tsukumo_yuki.png");
        putCrafts(overrides, "taira_no_masakado", "masakado.png");
        putCrafts(overrides, "player_clone", "clone.png");
        putCrafts(overrides, "okkotsu_gojo", "okkotsugojo_satoru.png");
        putCrafts(overrides, "nobara_kugisaki_shinjuku", "kugisaki_nobara.png");
        putCrafts(overrides, "mechamaru_main_body", "clone.png");
        putCrafts(overrides, "dabura_karaba", "dabura.png");
        putCrafts(overrides, "dabura_karaba_chieftain", "dabura.png");
        putCrafts(overrides, "kokichi_muta", "mechamarumuta.png");
        putCrafts(overrides, "kashimo_old", "old_kashimo_hajime.png");
        putCrafts(overrides, "kaori_kenjaku", "kaori_kenjaku.png");
        putCrafts(overrides, "kaito_yuki", "yukikaito.png");
        putCrafts(overrides, "itadori_yuji_modulo", "itadori_modulo.png");
        putCrafts(overrides, "itadori_kaori", "itadori_kaori.png");
        putCrafts(overrides, "ishigori_ryu_old", "old_ishigori_ryu.png");
        putCrafts(overrides, "ino_takuma_shinjuku", "ino_takuma.png");
        putCrafts(overrides, "entity_mechamaru", "mechamaru.png");
        putCrafts(overrides, "choso_tombs_of_the_star", "choso.png");

        // Map.copyOf returns an unmodifiable copy; if a key were put twice, the later put would
        // already have replaced the earlier one in the HashMap.
        return Map.copyOf(overrides);
    }

    private static void put(
        HashMap<ResourceLocation, ResourceLocation> map,
        String entityNamespace, String entityPath, String textureFileName) {
        // The texture namespace is fixed by the literal below, whatever entityNamespace is; only
        // the entity key uses that argument.
        map.put(
            ResourceLocation.fromNamespaceAndPath(entityNamespace, entityPath),
            ResourceLocation.fromNamespaceAndPath("jujutsucraft", "textures/entities/" + textureFileName));
    }

    private static void putCrafts(HashMap<ResourceLocation, ResourceLocation> map, String entityPath, String textureFileName) {
        // Key and texture always share one namespace here, whereas put sets the two independently.
        map.put(
            ResourceLocation.fromNamespaceAndPath("jujutsucrafts", entityPath),
            ResourceLocation.fromNamespaceAndPath("jujutsucrafts", "textures/entities/" + textureFileName));
    }
}
