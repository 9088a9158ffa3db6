// Stand-in for Epic Fight's AnimatedArmorTextureEvent: asks for the texture of an armor piece drawn on an Epic Fight mesh.
package yesman.epicfight.api.client.forgeevent;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

public class AnimatedArmorTextureEvent extends Event {
    private final LivingEntity entity;
    private final ItemStack itemstack;
    private final EquipmentSlot slot;
    private final HumanoidModel<?> originalModel;
    private ResourceLocation resultLocation;

    public AnimatedArmorTextureEvent(LivingEntity entity, ItemStack itemstack, EquipmentSlot slot, HumanoidModel<?> originalModel) {
        this.entity = entity;
        this.itemstack = itemstack;
        this.slot = slot;
        this.originalModel = originalModel;
    }

    public LivingEntity getLivingEntity() {
        return this.entity;
    }

    public ItemStack getItemstack() {
        return this.itemstack;
    }

    public EquipmentSlot getEquipmentSlot() {
        return this.slot;
    }

    public HumanoidModel<?> getOriginalModel() {
        return this.originalModel;
    }

    public ResourceLocation getResultLocation() {
        return this.resultLocation;
    }

    public void setResultLocation(ResourceLocation resultLocation) {
        this.resultLocation = resultLocation;
    }
}
