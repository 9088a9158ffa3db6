// Stand-in for GeckoLib's GeoAnimatable: marks an object (entity or item) that a Gecko model animates.
package software.bernie.geckolib.core.animatable;

public interface GeoAnimatable {
}
