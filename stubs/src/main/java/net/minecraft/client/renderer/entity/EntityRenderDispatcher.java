// Stand-in for Minecraft's EntityRenderDispatcher: renderers by entity type, and one for players.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderDispatcher {
    public final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    public EntityRenderer<?> playerRenderer;

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        // Every player shares one renderer here, whereas Minecraft picks a player renderer by skin
        // model; while it is unset, players fall back to the type map.
        if (entity instanceof AbstractClientPlayer && playerRenderer != null) {
            return (EntityRenderer<? super T>) playerRenderer;
        }
        return (EntityRenderer<? super T>) renderers.get(entity.m_6095_());
    }
}
