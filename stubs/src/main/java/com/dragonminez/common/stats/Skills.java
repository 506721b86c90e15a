// Stand-in for the host mod's Skills: which skills are active.
package com.dragonminez.common.stats;

import java.util.HashSet;
import java.util.Set;

public class Skills {
    private final Set<String> active = new HashSet<>();

    public boolean isSkillActive(String skill) {
        return active.contains(skill);
    }

    public void setSkillActive(String skill, boolean on) {
        if (on) {
            active.add(skill);
        } else {
            active.remove(skill);
        }
    }
}
