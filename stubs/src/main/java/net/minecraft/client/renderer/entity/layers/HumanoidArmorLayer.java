// Stand-in for Minecraft's HumanoidArmorLayer (a mixin target): picks the inner/outer armor model and shows a slot's parts.
package net.minecraft.client.renderer.entity.layers;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidArmorLayer<T extends LivingEntity, M extends HumanoidModel<T>, A extends HumanoidModel<T>>
        extends RenderLayer<T, M> {
    private final A innerModel;
    private final A outerModel;

    /**
     * The model manager argument is ignored in this stub, whereas Minecraft's layer takes its
     * armor trim atlas from it.
     */
    public HumanoidArmorLayer(RenderLayerParent<T, M> parent, A innerModel, A outerModel, ModelManager modelManager) {
        super(parent);
        this.innerModel = innerModel;
        this.outerModel = outerModel;
    }

    public A m_117078_(EquipmentSlot slot) {
        return slot == EquipmentSlot.LEGS ? innerModel : outerModel;
    }

    public void m_117125_(A model, EquipmentSlot slot) {
        model.setAllVisible(false);
        switch (slot) {
            case HEAD -> {
                model.f_102808_.visible = true;
                model.f_102809_.visible = true;
            }
            case CHEST -> {
                model.f_102810_.visible = true;
                model.f_102811_.visible = true;
                model.f_102812_.visible = true;
            }
            case LEGS -> {
                model.f_102810_.visible = true;
                model.f_102813_.visible = true;
                model.f_102814_.visible = true;
            }
            case FEET -> {
                model.f_102813_.visible = true;
                model.f_102814_.visible = true;
            }
            default -> {
            }
        }
    }
}
