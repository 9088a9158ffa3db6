// Stand-in for JujutsuCraft's KeyStartTechniqueMessage: routes the technique key to the press/release procedures.
package net.mcreator.jujutsucraft.network;

import net.mcreator.jujutsucraft.procedures.KeyStartTechniqueOnKeyPressedProcedure;
import net.mcreator.jujutsucraft.procedures.KeyStartTechniqueOnKeyReleasedProcedure;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class KeyStartTechniqueMessage {
    public static void pressAction(Player entity, int type, int pressedms) {
        Level world = entity.m_9236_();
        if (type == 0)
            KeyStartTechniqueOnKeyPressedProcedure.execute(world, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity);
        if (type == 1)
            KeyStartTechniqueOnKeyReleasedProcedure.execute(entity);
    }
}
