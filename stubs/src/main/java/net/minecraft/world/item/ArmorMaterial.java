// Stand-in for Minecraft's ArmorMaterial: names the armor texture set.
package net.minecraft.world.item;

public interface ArmorMaterial {
    String m_6082_();
}
