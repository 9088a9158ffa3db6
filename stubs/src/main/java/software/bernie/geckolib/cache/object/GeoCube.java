// Stand-in for GeckoLib's GeoCube: a cube of a bone, as its faces (null for a face not drawn).
package software.bernie.geckolib.cache.object;

public record GeoCube(GeoQuad[] quads) {
}
