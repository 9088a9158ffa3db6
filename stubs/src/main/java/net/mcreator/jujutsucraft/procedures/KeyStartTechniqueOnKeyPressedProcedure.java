// Stand-in for JujutsuCraft's technique key-press procedure: PRESS_Z on, skill = technique x 100 + selected slot.
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class KeyStartTechniqueOnKeyPressedProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null)
            return;
        entity.getPersistentData().m_128379_("PRESS_Z", true);
        JujutsucraftModVariables.PlayerVariables vars =
                entity.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null)
            return;
        double technique = vars.SecondTechnique ? vars.PlayerCurseTechnique2 : vars.PlayerCurseTechnique;
        entity.getPersistentData().putDouble("skill", technique * 100 + vars.PlayerSelectCurseTechnique);
    }
}
