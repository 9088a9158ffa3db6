// Stand-in for Epic Fight's Joint: a named, numbered node of an armature tree.
package yesman.epicfight.api.animation;

import java.util.ArrayList;
import java.util.List;

public class Joint {
    public static final Joint EMPTY = new Joint("empty", -1);

    private final String name;
    private final int id;
    private final List<Joint> subJoints = new ArrayList<>();

    public Joint(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public Joint addSubJoints(Joint... joints) {
        this.subJoints.addAll(List.of(joints));
        return this;
    }

    public List<Joint> getSubJoints() {
        return this.subJoints;
    }

    public String getName() {
        return this.name;
    }

    public int getId() {
        return this.id;
    }
}
