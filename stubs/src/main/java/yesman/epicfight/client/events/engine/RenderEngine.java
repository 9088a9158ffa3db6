// Stand-in for Epic Fight's RenderEngine: patched renderers per entity type, item renderers, vanilla-model toggle.
package yesman.epicfight.client.events.engine;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;

import yesman.epicfight.client.renderer.patched.entity.PCustomEntityRenderer;
import yesman.epicfight.client.renderer.patched.entity.PatchedLivingEntityRenderer;
import yesman.epicfight.client.renderer.patched.entity.PresetRenderer;
import yesman.epicfight.client.renderer.patched.item.RenderItemBase;

public class RenderEngine {
    public final Map<EntityType<?>, PatchedLivingEntityRenderer> entityRendererProvider = new HashMap<>();
    private final RenderItemBase baseItemRenderer = new RenderItemBase();
    private boolean renderVanillaModel;

    public void registerCustomEntityRenderer(EntityType<?> entityType, String rendererName, CompoundTag compound) {
        this.entityRendererProvider.put(entityType, compound.m_128471_("humanoid") ? new PresetRenderer() : new PCustomEntityRenderer());
    }

    public RenderItemBase getItemRenderer(ItemStack stack) {
        // Every stack gets the same base renderer here; Epic Fight looks up a renderer registered
        // for the stack's item and falls back to the base one.
        return this.baseItemRenderer;
    }

    public boolean shouldRenderVanillaModel() {
        return this.renderVanillaModel;
    }

    public void setRenderVanillaModel(boolean renderVanillaModel) {
        this.renderVanillaModel = renderVanillaModel;
    }
}
