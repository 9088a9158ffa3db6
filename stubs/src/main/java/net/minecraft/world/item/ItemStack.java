// Stand-in for Minecraft's ItemStack: a stack of one item; EMPTY has none.
package net.minecraft.world.item;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);
    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }

    public Item m_41720_() {
        return item;
    }

    public boolean m_41619_() {
        return item == null;
    }

    @Override
    public String toString() {
        return "ItemStack[" + item + "]";
    }
}
