// Stand-in for Epic Fight's MathUtils: linear interpolation.
package yesman.epicfight.api.utils.math;

public class MathUtils {
    public static float lerpBetween(float from, float to, float partialTicks) {
        return from + (to - from) * partialTicks;
    }
}
