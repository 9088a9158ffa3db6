// Stand-in for GeckoLib's GeoBone: a named bone with cubes, child bones and a rotation.
package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.List;

public class GeoBone {
    private final String name;
    private final List<GeoBone> children = new ArrayList<>();
    private final List<GeoCube> cubes = new ArrayList<>();
    private float rotX;
    private float rotY;
    private float rotZ;
    private boolean trackingMatrices;
    private boolean rotationChanged;

    /**
     * Only the name is kept; parent, mirror, inflate, dontRender and reset are ignored, where
     * GeckoLib's bone stores them.
     */
    public GeoBone(GeoBone parent, String name, Boolean mirror, Double inflate, Boolean dontRender, Boolean reset) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<GeoBone> getChildBones() {
        return children;
    }

    public List<GeoCube> getCubes() {
        return cubes;
    }

    public float getRotX() {
        return rotX;
    }

    public void setRotX(float value) {
        rotX = value;
    }

    public void setRotY(float value) {
        rotY = value;
    }

    public void setRotZ(float value) {
        rotZ = value;
    }

    public void setTrackingMatrices(boolean trackingMatrices) {
        this.trackingMatrices = trackingMatrices;
    }

    public void markRotationAsChanged() {
        rotationChanged = true;
    }
}
