// Stand-in for Epic Fight's SkillDataKeys: the combo counter key.
package yesman.epicfight.skill;

import java.util.function.Supplier;

public class SkillDataKeys {
    private static final SkillDataKey<Integer> COMBO_COUNTER_KEY = new SkillDataKey<>();
    public static final Supplier<SkillDataKey<Integer>> COMBO_COUNTER = () -> COMBO_COUNTER_KEY;
}
