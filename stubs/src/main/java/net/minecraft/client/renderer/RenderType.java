// Stand-in for Minecraft's RenderType: a named render type bound to a texture.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    public final String name;
    public final ResourceLocation texture;

    public RenderType(String name, ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    public static RenderType m_110458_(ResourceLocation texture) {
        return new RenderType("armor_cutout_no_cull", texture);
    }

    @Override
    public String toString() {
        return name + "[" + texture + "]";
    }
}
