// Stand-in for Epic Fight's SkillSlots: the skill slot the mod names.
package yesman.epicfight.skill;

public enum SkillSlots {
    BASIC_ATTACK
}
