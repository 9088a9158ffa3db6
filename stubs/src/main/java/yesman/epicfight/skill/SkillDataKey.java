// Stand-in for Epic Fight's SkillDataKey: a typed key of skill data.
package yesman.epicfight.skill;

public class SkillDataKey<T> {
}
