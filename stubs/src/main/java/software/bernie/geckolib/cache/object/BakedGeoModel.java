// Stand-in for GeckoLib's BakedGeoModel: the bone tree of a loaded Gecko model.
package software.bernie.geckolib.cache.object;

import java.util.List;
import java.util.Optional;

public record BakedGeoModel(List<GeoBone> topLevelBones) {
    public Optional<GeoBone> getBone(String name) {
        return find(topLevelBones, name);
    }

    private static Optional<GeoBone> find(List<GeoBone> bones, String name) {
        for (GeoBone bone : bones) {
            if (bone.getName().equals(name)) {
                return Optional.of(bone);
            }
            Optional<GeoBone> child = find(bone.getChildBones(), name);
            if (child.isPresent()) {
                return child;
            }
        }
        return Optional.empty();
    }
}
