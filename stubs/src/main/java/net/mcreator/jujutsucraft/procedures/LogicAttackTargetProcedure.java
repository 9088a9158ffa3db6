// Stand-in for JujutsuCraft's LogicAttackTargetProcedure: a mob may melee only while no technique runs (skill 0).
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;

public class LogicAttackTargetProcedure {
    public static boolean execute(Entity entity) {
        return entity != null && entity.getPersistentData().m_128459_("skill") == 0;
    }
}
