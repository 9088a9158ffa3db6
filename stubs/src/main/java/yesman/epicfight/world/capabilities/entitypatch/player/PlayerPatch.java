// Stand-in for Epic Fight's PlayerPatch: a player's Epic Fight/vanilla mode and skill containers.
package yesman.epicfight.world.capabilities.entitypatch.player;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.entity.player.Player;

import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class PlayerPatch<T extends Player> extends LivingEntityPatch<T> {
    private final Map<SkillSlots, SkillContainer> skills = new EnumMap<>(SkillSlots.class);
    private boolean epicFightMode;

    public PlayerPatch(T original) {
        super(original);
        for (SkillSlots slot : SkillSlots.values()) {
            this.skills.put(slot, new SkillContainer());
        }
    }

    public boolean isEpicFightMode() {
        return this.epicFightMode;
    }

    /**
     * The synchronize flag is ignored here; Epic Fight sends the mode change over the network when
     * it is true.
     */
    public void toEpicFightMode(boolean synchronize) {
        this.epicFightMode = true;
    }

    public void toVanillaMode(boolean synchronize) {
        this.epicFightMode = false;
    }

    public SkillContainer getSkill(SkillSlots slot) {
        return this.skills.get(slot);
    }
}
