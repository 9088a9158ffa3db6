// Stand-in for the JujutsuCraft addon's PlayMotionProcedure: on the client a player plays the named motion on the addon layer.
package net.mcreator.jujutsucrafts.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;

public class PlayMotionProcedure {
    public static void execute(LevelAccessor world, Entity entity, String name) {
        if (world != null && world.m_5776_() && entity instanceof Player player)
            net.mcreator.jujutsucraft.procedures.SetupAnimationsProcedure.play(player, SetupAnimationsProcedure.LAYER, name, true);
    }
}
