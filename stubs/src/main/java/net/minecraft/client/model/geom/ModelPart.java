// Stand-in for Minecraft's ModelPart: a model part with rotations, visibility and named children.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public class ModelPart {
    public float f_104203_;
    public float f_104204_;
    public float f_104205_;
    public boolean visible = true;
    private final Map<String, ModelPart> children;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.children = children;
    }

    public ModelPart m_171324_(String name) {
        ModelPart part = children.get(name);
        if (part == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return part;
    }

    /**
     * Copies rotations only, whereas Minecraft's copyFrom also copies the part's x, y and z
     * position.
     */
    public void copyFrom(ModelPart other) {
        f_104203_ = other.f_104203_;
        f_104204_ = other.f_104204_;
        f_104205_ = other.f_104205_;
    }

    public static class Cube {
    }
}
