// Stand-in for Blaze3D's VertexConsumer: the sink a render type's vertices go to.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
