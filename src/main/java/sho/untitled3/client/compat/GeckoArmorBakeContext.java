package sho.untitled3.client.compat;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Thread-local flag marking that an Epic Fight Gecko armor bake is in progress.
 */
@OnlyIn(Dist.CLIENT)
public final class GeckoArmorBakeContext {
    /**
     * Per-thread flag, false by default. end() resets it instead of restoring it, so nested
     * begin/end pairs are not supported.
     */
    private static final ThreadLocal<Boolean> BAKING = ThreadLocal.withInitial(() -> Boolean.FALSE);

    private GeckoArmorBakeContext() {
    }

    public static void begin() {
        BAKING.set(Boolean.TRUE);
    }

    public static void end() {
        BAKING.set(Boolean.FALSE);
    }

    public static boolean active() {
        return BAKING.get();
    }
}
