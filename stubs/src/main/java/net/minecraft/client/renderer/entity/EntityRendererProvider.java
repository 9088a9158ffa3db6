// Stand-in for Minecraft's EntityRendererProvider: builds a renderer from the render context.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    class Context {
        private final EntityModelSet modelSet;
        private final ModelManager modelManager;
        private final ItemInHandRenderer itemInHandRenderer;

        /**
         * Takes only the model set, model manager and in-hand renderer, whereas Minecraft's
         * Context also carries the render dispatchers, item renderer, resource manager and font.
         */
        public Context(EntityModelSet modelSet, ModelManager modelManager, ItemInHandRenderer itemInHandRenderer) {
            this.modelSet = modelSet;
            this.modelManager = modelManager;
            this.itemInHandRenderer = itemInHandRenderer;
        }

        public ModelPart m_174023_(ModelLayerLocation layer) {
            return modelSet.m_171103_(layer);
        }

        public ModelManager m_266367_() {
            return modelManager;
        }

        public ItemInHandRenderer m_234598_() {
            return itemInHandRenderer;
        }
    }
}
