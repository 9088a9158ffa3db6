// Stand-in for Epic Fight's MeshPartDefinition: names a part of a mesh.
package yesman.epicfight.api.client.model;

public record MeshPartDefinition(String partName) {
}
