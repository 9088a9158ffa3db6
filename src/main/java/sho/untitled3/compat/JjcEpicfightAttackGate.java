/*
 * Decides whether an entity may enter combat. A null entity, or one whose level's m_5776_ is true,
 * is refused. An entity whose type namespace is jujutsucraft or jujutsucrafts defers to
 * LogicAttackTargetProcedure.execute, and every other entity is allowed.
 */
package sho.untitled3.compat;

import net.mcreator.jujutsucraft.procedures.LogicAttackTargetProcedure;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * JJC 엔티티는 {@code LogicAttackTargetProcedure} 규칙으로 교전 여부를 판단하고,
 * 그 외 엔티티는 항상 교전을 허용한다.
 */
public final class JjcEpicfightAttackGate {
    private JjcEpicfightAttackGate() {
    }

    public static boolean mayEngageCombat(Entity entity) {
        if (entity == null || entity.m_9236_().m_5776_()) {
            return false;
        }
        if (!isJujutsuEntity(entity)) {
            return true;
        }
        return LogicAttackTargetProcedure.execute(entity);
    }

    private static boolean isJujutsuEntity(Entity entity) {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        // A type missing from the registry counts as non-jujutsu, so such entities are always
        // allowed to engage.
        if (id == null) {
            return false;
        }
        String ns = id.m_135827_();
        return "jujutsucraft".equals(ns) || "jujutsucrafts".equals(ns);
    }
}
