/*
 * Changes how Epic Fight's RenderEngine.registerCustomEntityRenderer reads booleans from its
 * CompoundTag so that more entity types are registered as humanoid. A HEAD injection stores the
 * entity type being registered in a thread-local, the redirect reads it while the method runs, and
 * a RETURN injection clears it. For the "humanoid" key, a false tag value becomes true when
 * JjcEpicfightBipedRendererRegistration promotes the type. It also becomes true when the tag has
 * isHumanoid and the type's vanilla renderer, found by reflection on EntityRenderDispatcher, is a
 * LivingEntityRenderer.
 */
package sho.untitled3.mixin;

import java.lang.reflect.Field;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import sho.untitled3.client.JjcEpicfightBipedRendererRegistration;

@Pseudo
@Mixin(targets = "yesman.epicfight.client.events.engine.RenderEngine", remap = false)
public class EpicFightRenderEngineCustomHumanoidMixin {

    /**
     * Per-thread, so registrations on different threads never see each other's type; it holds a
     * value only between the HEAD and RETURN injections.
     */
    @Unique
    private static final ThreadLocal<EntityType<?>> JUJUTSUEPIC$REGISTERING_TYPE = new ThreadLocal<>();

    @Inject(method = "registerCustomEntityRenderer", at = @At("HEAD"))
    private void jujutsuepic$captureEntityType(EntityType<?> entityType, String rendererName, CompoundTag compound,
                                               CallbackInfo ci) {
        JUJUTSUEPIC$REGISTERING_TYPE.set(entityType);
    }

    @Inject(method = "registerCustomEntityRenderer", at = @At("RETURN"))
    private void jujutsuepic$releaseEntityType(EntityType<?> entityType, String rendererName, CompoundTag compound,
                                               CallbackInfo ci) {
        JUJUTSUEPIC$REGISTERING_TYPE.remove();
    }

    @Redirect(
            method = "registerCustomEntityRenderer",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/nbt/CompoundTag;getBoolean(Ljava/lang/String;)Z"),
            remap = true
    )
    private boolean jujutsuepic$treatIsHumanoidLikeHumanoid(CompoundTag compound, String key) {
        // Every key other than "humanoid" goes to m_128471_ with no extra rules.
        if (!"humanoid".equals(key)) {
            return compound.m_128471_(key);
        }
        boolean base = compound.m_128471_(key);
        // A true tag value is never overridden; the fallbacks below can only turn false into true.
        if (base) {
            return true;
        }

        // Null when the redirect runs outside a capture window; then promotion is skipped and the
        // isHumanoid path also ends in false.
        EntityType<?> type = JUJUTSUEPIC$REGISTERING_TYPE.get();
        if (type != null && JjcEpicfightBipedRendererRegistration.epicFightPromoteHumanoidMobpatch(type)) {
            return true;
        }

        // With "isHumanoid" set, treat as humanoid only if the vanilla renderer is a LivingEntityRenderer.
        if (!compound.m_128471_("isHumanoid")) {
            return false;
        }
        if (type == null) {
            return false;
        }
        return jujutsuepic$vanillaRendererIsLivingEntitySubclass(type);
    }

    @Unique
    private static boolean jujutsuepic$vanillaRendererIsLivingEntitySubclass(EntityType<?> entityType) {
        // If m_91087_() yields null, no renderer can be looked up and the type is not treated as
        // humanoid.
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null) {
            return false;
        }
        EntityRenderDispatcher dispatcher = mc.m_91290_();
        EntityRenderer<?> renderer = jujutsuepic$findRendererMapEntry(dispatcher, entityType);
        return renderer instanceof LivingEntityRenderer;
    }

    @Unique
    private static EntityRenderer<?> jujutsuepic$findRendererMapEntry(
            EntityRenderDispatcher dispatcher,
            EntityType<?> entityType
    ) {
        // Scans every Map-typed field declared on EntityRenderDispatcher and returns the first
        // value stored under entityType that is an EntityRenderer. A field that cannot be read is
        // skipped, and null means no such map held a renderer.
        for (Field field : EntityRenderDispatcher.class.getDeclaredFields()) {
            if (!Map.class.isAssignableFrom(field.getType())) {
                continue;
            }
            field.setAccessible(true);
            try {
                Object mapObj = field.get(dispatcher);
                if (!(mapObj instanceof Map<?, ?> map)) {
                    continue;
                }
                Object candidate = map.get(entityType);
                if (candidate instanceof EntityRenderer<?> er) {
                    return er;
                }
            } catch (ReflectiveOperationException ignored) {
            }
        }
        return null;
    }
}
