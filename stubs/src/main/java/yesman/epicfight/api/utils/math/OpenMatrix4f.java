// Stand-in for Epic Fight's OpenMatrix4f: a 4x4 matrix convertible to a JOML matrix.
package yesman.epicfight.api.utils.math;

import org.joml.Matrix4f;

public class OpenMatrix4f {
    public final Matrix4f matrix;

    public OpenMatrix4f() {
        this(new Matrix4f());
    }

    public OpenMatrix4f(Matrix4f matrix) {
        this.matrix = matrix;
    }

    public static Matrix4f exportToMojangMatrix(OpenMatrix4f m) {
        return new Matrix4f(m.matrix);
    }
}
