package sho.untitled3.client.compat;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.slf4j.Logger;

/**
 * Builds Epic Fight's {@code GeoModelTransformer$ChestPartTransformer$VertexWeight} via reflection,
 * interpolating the chest/torso weights across fixed height bands. {@link #bandsBetween} returns the band
 * weights lying between two heights while available, and {@code null} once {@value #VERTEX_WEIGHT_CLASS}
 * cannot be reflected.
 */
@OnlyIn(Dist.CLIENT)
public final class GeoChestWeights {
    private static final Logger LOGGER = LogUtils.getLogger();

    private static final String VERTEX_WEIGHT_CLASS =
            "yesman.epicfight.api.client.model.transformer.GeoModelTransformer$ChestPartTransformer$VertexWeight";

    // Skeleton Y height bands and the chest weight fraction at each band.
    private static final float[] BAND_Y = {0.8541625F, 0.9895812F, 1.125F, 1.2604125F, 1.3958312F};
    /**
     * This array is parallel to BAND_Y and must be the same length; BAND_Y must be ascending.
     */
    private static final float[] BAND_CHEST = {0.23F, 0.254F, 0.5F, 0.744F, 0.77F};

    /**
     * Racing threads may reflect the constructor twice, which is harmless. Once unavailable is
     * set, it is never cleared for the session.
     */
    private static volatile Constructor<?> vertexWeightCtor;
    private static volatile boolean unavailable;

    private GeoChestWeights() {
    }

    /**
     * Example: y=1.0 lies in band 1, t=(1.0-0.98958)/0.13542≈0.077, chest≈0.254+0.246*0.077≈0.273,
     * torso≈0.727. Outside the bands, chest jumps to 0 or 1 rather than the band-end values.
     * Returns null once reflection has failed.
     */
    public static Object weightAt(float y) {
        int last = BAND_Y.length - 1;
        if (y < BAND_Y[0]) {
            return create(y, 0.0F, 1.0F);
        }
        if (y > BAND_Y[last]) {
            return create(y, 1.0F, 0.0F);
        }
        for (int i = 0; i < last; ++i) {
            if (y <= BAND_Y[i + 1]) {
                float t = (y - BAND_Y[i]) / (BAND_Y[i + 1] - BAND_Y[i]);
                float chest = BAND_CHEST[i] + (BAND_CHEST[i + 1] - BAND_CHEST[i]) * t;
                return create(y, chest, 1.0F - chest);
            }
        }
        // Reached only when y is NaN, since every comparison above is then false.
        return create(y, BAND_CHEST[last], 1.0F - BAND_CHEST[last]);
    }

    /**
     * The height bands to split chest triangles into: the weight of each band strictly between minY and
     * maxY, in ascending order; returns {@code null} when the VertexWeight class cannot be reflected.
     */
    public static List<Object> bandsBetween(float minY, float maxY) {
        List<Object> bands = new ArrayList<>();
        for (int i = 0; i < BAND_Y.length && !unavailable; ++i) {
            if (BAND_Y[i] > minY && BAND_Y[i] < maxY) {
                bands.add(create(BAND_Y[i], BAND_CHEST[i], 1.0F - BAND_CHEST[i]));
            }
        }
        return unavailable ? null : bands;
    }

    private static Object create(float y, float chest, float torso) {
        Constructor<?> ctor = vertexWeightCtor;
        if (ctor == null) {
            if (unavailable) {
                return null;
            }
            try {
                ctor = Class.forName(VERTEX_WEIGHT_CLASS).getDeclaredConstructor(float.class, float.class, float.class);
                ctor.setAccessible(true);
                vertexWeightCtor = ctor;
            } catch (ReflectiveOperationException | RuntimeException e) {
                unavailable = true;
                LOGGER.warn("[jujutsuepic] EF Gecko 흉갑 가중치 보정 비활성화 (VertexWeight 접근 실패)", e);
                return null;
            }
        }
        try {
            return ctor.newInstance(y, chest, torso);
        } catch (ReflectiveOperationException | RuntimeException e) {
            // A failed construction also disables every later attempt, not just this call.
            unavailable = true;
            vertexWeightCtor = null;
            LOGGER.warn("[jujutsuepic] EF Gecko 흉갑 가중치 보정 비활성화 (VertexWeight 생성 실패)", e);
            return null;
        }
    }
}
