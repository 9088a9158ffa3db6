/*
 * Draws a living entity with the plain humanoid body model plus an armor layer and a held-item
 * layer. The texture for each entity comes from a function supplied at construction.
 */
package sho.untitled3.client;

import java.util.function.Function;

import net.minecraft.client.model.HumanoidArmorModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/**
 * Renders humanoid entities using the vanilla {@link HumanoidModel} plus armor and held-item layers, with the texture
 * supplied by a per-entity function.
 */
public final class JujutsucraftVanillaBipedRenderer<T extends LivingEntity> extends LivingEntityRenderer<T, HumanoidModel<T>> {

    /**
     * The function is applied on every texture request, so entities of one type can show different
     * textures.
     */
    private final Function<? super T, ResourceLocation> textureGetter;

    public JujutsucraftVanillaBipedRenderer(
            EntityRendererProvider.Context context,
            Function<? super T, ResourceLocation> textureGetter) {
        // The 0.5F passed to the base renderer is the shadow radius.
        super(context, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171162_)), 0.5F);
        this.textureGetter = textureGetter;
        // Layers are added in the constructor so they exist before the first draw, with armor
        // registered ahead of the held item.
        m_115326_(
                new HumanoidArmorLayer<>(
                        this,
                        new HumanoidArmorModel<>(context.m_174023_(ModelLayers.f_171164_)),
                        new HumanoidArmorModel<>(context.m_174023_(ModelLayers.f_171165_)),
                        context.m_266367_()));
        m_115326_(new ItemInHandLayer<>(this, context.m_234598_()));
    }

    @Override
    public ResourceLocation m_5478_(T entity) {
        return textureGetter.apply(entity);
    }
}
