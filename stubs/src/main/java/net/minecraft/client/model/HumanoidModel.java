// Stand-in for Minecraft's HumanoidModel: head, hat, body, arms and legs read from a root part.
package net.minecraft.client.model;

import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    public final ModelPart f_102808_;
    public final ModelPart f_102809_;
    public final ModelPart f_102810_;
    public final ModelPart f_102811_;
    public final ModelPart f_102812_;
    public final ModelPart f_102813_;
    public final ModelPart f_102814_;

    public HumanoidModel(ModelPart root) {
        f_102808_ = root.m_171324_("head");
        f_102809_ = root.m_171324_("hat");
        f_102810_ = root.m_171324_("body");
        f_102811_ = root.m_171324_("right_arm");
        f_102812_ = root.m_171324_("left_arm");
        f_102813_ = root.m_171324_("right_leg");
        f_102814_ = root.m_171324_("left_leg");
    }

    public static ModelPart createRoot() {
        return new ModelPart(List.of(), Map.of("head", empty(), "hat", empty(), "body", empty(),
                "right_arm", empty(), "left_arm", empty(), "right_leg", empty(), "left_leg", empty()));
    }

    private static ModelPart empty() {
        return new ModelPart(List.of(), Map.of());
    }

    /**
     * Copies only the young flag and each part's rotations, whereas Minecraft's version also
     * copies attack time, riding, arm poses, crouching and part positions.
     */
    public void m_102872_(HumanoidModel<T> target) {
        target.f_102610_ = f_102610_;
        target.f_102808_.copyFrom(f_102808_);
        target.f_102809_.copyFrom(f_102809_);
        target.f_102810_.copyFrom(f_102810_);
        target.f_102811_.copyFrom(f_102811_);
        target.f_102812_.copyFrom(f_102812_);
        target.f_102813_.copyFrom(f_102813_);
        target.f_102814_.copyFrom(f_102814_);
    }

    public void setAllVisible(boolean visible) {
        f_102808_.visible = visible;
        f_102809_.visible = visible;
        f_102810_.visible = visible;
        f_102811_.visible = visible;
        f_102812_.visible = visible;
        f_102813_.visible = visible;
        f_102814_.visible = visible;
    }
}
