// Stand-in for GeckoLib's GeoItem: marks an item drawn through a Gecko model.
package software.bernie.geckolib.animatable;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public interface GeoItem extends GeoAnimatable {
}
