// Stand-in for Epic Fight's item renderer: records each item drawn in a hand.
package yesman.epicfight.client.renderer.patched.item;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class RenderItemBase {
    public record Drawn(ItemStack stack, InteractionHand hand) {
    }

    public final List<Drawn> drawn = new ArrayList<>();

    public void renderItemInHand(ItemStack stack, LivingEntityPatch<?> entitypatch, InteractionHand hand, OpenMatrix4f[] poses,
            MultiBufferSource buffer, PoseStack poseStack, int packedLight, float partialTicks) {
        // Only records the stack and hand; Epic Fight's renderer draws the item.
        this.drawn.add(new Drawn(stack, hand));
    }
}
