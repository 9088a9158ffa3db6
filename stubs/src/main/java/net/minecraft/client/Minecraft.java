// Stand-in for Minecraft's client: one instance holding the client level, local player, connection and render managers.
package net.minecraft.client;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.server.packs.resources.ResourceManager;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public ClientPacketListener connection;
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final ModelManager modelManager = new ModelManager();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final ResourceManager resourceManager = ResourceManager.classpath("assets");

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /**
     * Returns the stored field even when there is no local player, whereas Minecraft's
     * getConnection gives null without a player and otherwise the player's own connection.
     */
    public ClientPacketListener m_91403_() {
        return connection;
    }

    public EntityRenderDispatcher m_91290_() {
        return entityRenderDispatcher;
    }

    public ModelManager m_91304_() {
        return modelManager;
    }

    public EntityModelSet m_167973_() {
        return entityModels;
    }

    public ResourceManager m_91098_() {
        return resourceManager;
    }
}
