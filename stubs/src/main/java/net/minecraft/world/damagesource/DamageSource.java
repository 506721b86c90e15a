// Stand-in for Minecraft's DamageSource: its message id, the causing entity and the direct one.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String msgId;
    private final Entity entity;
    private final Entity directEntity;

    public DamageSource(String msgId, Entity entity, Entity directEntity) {
        this.msgId = msgId;
        this.entity = entity;
        this.directEntity = directEntity;
    }

    public Entity m_7639_() {
        return entity;
    }

    public Entity m_7640_() {
        return directEntity;
    }

    public String m_19385_() {
        return msgId;
    }
}
