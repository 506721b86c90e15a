// Stand-in for Minecraft's LivingEntity: health, and a hurt that goes through Forge's events.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class LivingEntity extends Entity {
    private final float maxHealth;
    private float health;

    public LivingEntity(Level level, float maxHealth) {
        this(level, UUID.randomUUID(), maxHealth);
    }

    protected LivingEntity(Level level, UUID uuid, float maxHealth) {
        super(level, uuid);
        this.maxHealth = maxHealth;
        this.health = maxHealth;
    }

    public float m_21233_() {
        return maxHealth;
    }

    public float m_21223_() {
        return health;
    }

    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(health, m_21233_()));
    }

    /**
     * Unlike Forge, posts no LivingHealEvent and heals even at zero health.
     */
    public void m_5634_(float amount) {
        m_21153_(health + amount);
    }

    /** hurt: posts LivingHurtEvent, takes the amount it leaves off the health, and posts LivingDeathEvent at 0. */
    public boolean m_6469_(DamageSource source, float amount) {
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event) || health <= 0.0F) {
            return false;
        }
        m_21153_(health - event.getAmount());
        if (health <= 0.0F) {
            // Canceling this event has no effect here; Forge skips the death when it is canceled.
            MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source));
        }
        return true;
    }
}
