// Stand-in for JujutsuCraft's Modelclothes_jogo: Jogo's clothes model, its body and arm parts taken from the baked layer.
package net.mcreator.jujutsucraft.client.model;

import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public class Modelclothes_jogo<T extends Entity> {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("jujutsucraft", "modelclothes_jogo"), "main");
    public final ModelPart Body;
    public final ModelPart LeftArm;
    public final ModelPart RightArm;

    public Modelclothes_jogo(ModelPart root) {
        Body = root.m_171324_("Body");
        LeftArm = root.m_171324_("LeftArm");
        RightArm = root.m_171324_("RightArm");
    }

    /**
     * Returns a ready ModelPart with three empty children; MCreator models return a
     * LayerDefinition of cubes that is baked later.
     */
    public static ModelPart createBodyLayer() {
        return new ModelPart(List.of(), Map.of("Body", new ModelPart(List.of(), Map.of()),
                "LeftArm", new ModelPart(List.of(), Map.of()), "RightArm", new ModelPart(List.of(), Map.of())));
    }
}
