/*
 * Redirects each PrintStream.println(String) call in GeckoLib's
 * AnimationProcessor.buildAnimationQueue, ignoring the stream and logging each distinct message
 * text at most once as a warning. Seen messages go into one concurrent set shared by all threads
 * and instances.
 */
package sho.untitled3.mixin;

import com.mojang.logging.LogUtils;

import java.io.PrintStream;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.slf4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import software.bernie.geckolib.core.animation.AnimationProcessor;

/**
 * Replaces GeckoLib's {@code System.out} line in {@code buildAnimationQueue} with a single SLF4J warning per message.
 */
@OnlyIn(Dist.CLIENT)
@Mixin(value = AnimationProcessor.class, remap = false)
public class GeckoMissingAnimationLogOnceMixin {

    @Unique
    private static final Logger JUJUTSUEPIC$LOGGER = LogUtils.getLogger();

    @Unique
    private static final Set<String> JUJUTSUEPIC$SEEN = ConcurrentHashMap.newKeySet();

    @Unique
    private static final int JUJUTSUEPIC$MAX_SEEN = 512;

    @Redirect(
            method = "buildAnimationQueue",
            remap = false,
            require = 0,
            at = @At(value = "INVOKE", target = "Ljava/io/PrintStream;println(Ljava/lang/String;)V")
    )
    private void jujutsuepic$logMissingAnimationOnce(PrintStream out, String message) {
        // Caps the set so it cannot grow without bound; once 512 texts are stored, even messages
        // never seen before are silently dropped.
        if (JUJUTSUEPIC$SEEN.size() >= JUJUTSUEPIC$MAX_SEEN) {
            return;
        }
        // add returns true only for a text not yet in the set, so a message arriving three times
        // logs once, including when the three calls race on different threads.
        if (JUJUTSUEPIC$SEEN.add(message)) {
            JUJUTSUEPIC$LOGGER.warn("[jujutsuepic] GeckoLib: {} (repeats of this message are suppressed)", message);
        }
    }
}
