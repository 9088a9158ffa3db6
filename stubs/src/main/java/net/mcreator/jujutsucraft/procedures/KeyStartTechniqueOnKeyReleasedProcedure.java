// Stand-in for JujutsuCraft's technique key-release procedure: PRESS_Z off.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;

public class KeyStartTechniqueOnKeyReleasedProcedure {
    public static void execute(Entity entity) {
        if (entity == null)
            return;
        entity.getPersistentData().m_128379_("PRESS_Z", false);
    }
}
