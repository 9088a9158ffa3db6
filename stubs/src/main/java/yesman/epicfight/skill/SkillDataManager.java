// Stand-in for Epic Fight's SkillDataManager: stores values by data key.
package yesman.epicfight.skill;

import java.util.HashMap;
import java.util.Map;

public class SkillDataManager {
    private final Map<SkillDataKey<?>, Object> data = new HashMap<>();

    public <T> void setData(SkillDataKey<T> key, T value) {
        this.data.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T getDataValue(SkillDataKey<T> key) {
        return (T) this.data.get(key);
    }
}
