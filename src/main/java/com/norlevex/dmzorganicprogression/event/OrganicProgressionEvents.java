/*
 * Turns server-side combat into practice experience and scales TP earned in combat. A
 * highest-priority hurt listener records, for each attacker-target pair, whether a player's melee
 * hit is a combo, and it awards practice at once to players who are dead in the
 * OtherworldDimension.OTHERWORLD_KEY dimension. A lowest-priority listener, which also sees
 * canceled hits, then awards PWR for ki damage, STR and SKP for melee, and VIT to a player who is
 * hurt. The two listeners share two marker maps. Every award is sized by practiceDamageXp, which
 * caps the damage and weights it by target type. A separate listener scales TP gains whose tracked
 * source is combat or the punch machine.
 */
package com.norlevex.dmzorganicprogression.event;

import com.dragonminez.common.events.DMZEvent;
import com.dragonminez.common.init.entities.MastersEntity;
import com.dragonminez.common.init.entities.ShadowDummyEntity;
import com.dragonminez.common.init.entities.dragon.DragonWishEntity;
import com.dragonminez.common.init.entities.ki.AbstractKiProjectile;
import com.dragonminez.common.init.entities.namek.NamekTraderEntity;
import com.dragonminez.common.init.entities.namek.NamekVillagerEntity;
import com.dragonminez.common.init.entities.questnpc.QuestNPCEntity;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsProvider;
import com.dragonminez.common.util.ComboManager;
import com.dragonminez.server.world.dimension.OtherworldDimension;
import com.norlevex.dmzorganicprogression.DMZOrganicProgression;
import com.norlevex.dmzorganicprogression.config.OrganicProgressionConfig;
import com.norlevex.dmzorganicprogression.progression.OrganicProgressionService;
import com.norlevex.dmzorganicprogression.progression.PracticeStat;
import com.norlevex.dmzorganicprogression.progression.TPSource;
import com.norlevex.dmzorganicprogression.progression.TPSourceTracker;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = DMZOrganicProgression.MOD_ID)
public final class OrganicProgressionEvents {

    /**
     * Maps a combatMarkerKey pair to whether captureComboIntent saw that melee hit as a combo.
     * onLivingHurt removes the entry when it handles or drops the hit, and a new hit on the same
     * pair overwrites it.
     */
    private static final Map<String, Boolean> COMBO_HIT_MARKERS = new HashMap<>();
    /**
     * Holds true for a pair whose melee practice was already awarded in captureComboIntent. This
     * tells onLivingHurt to skip its own melee award for that hit.
     */
    private static final Map<String, Boolean> EARLY_MELEE_XP_MARKERS = new HashMap<>();

    private OrganicProgressionEvents() {
    }

    /**
     * LOWEST priority makes this run after other TP-gain listeners, so it scales the amount they
     * settled on. Canceled or non-positive gains are left alone.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onTpGain(DMZEvent.TPGainEvent event) {
        if (event.isCanceled() || event.getTpGain() <= 0) {
            return;
        }

        // Only gains tagged by the mixins around the hit, kill and punch-machine handlers are
        // scaled. COMMAND gains and any other source pass through unchanged.
        TPSource source = TPSourceTracker.current();
        if (source != TPSource.COMBAT_HIT
                && source != TPSource.COMBAT_KILL
                && source != TPSource.PUNCH_MACHINE) {
            return;
        }

        double multiplier = OrganicProgressionConfig.NATURAL_COMBAT_TP_MULTIPLIER.get();
        int original = event.getTpGain();
        // A multiplier of zero or less removes the gain. Otherwise the result is rounded and kept
        // at 1 or more: 7 TP at 0.3 gives round(2.1) = 2, and 1 TP at 0.1 gives round(0.1) = 0,
        // which is raised to 1.
        int adjusted = multiplier <= 0.0D
                ? 0
                : Math.max(1, (int) Math.round(original * multiplier));
        event.setTpGain(adjusted);
    }

    /**
     * HIGHEST priority makes this run before onLivingHurt, which sits at LOWEST and reads the
     * marker stored here for the same attacker-target pair.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void captureComboIntent(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().f_46443_) {
            return;
        }

        if (!(event.getSource().m_7639_() instanceof ServerPlayer attacker)) {
            return;
        }

        LivingEntity target = event.getEntity();
        // Only direct player melee counts, so ki blasts and projectiles never get a combo marker.
        if (!isPlayerMeleeDamage(event.getSource(), attacker)) {
            return;
        }

        // The combo flag is read from ComboManager at the start of event handling and stored, so
        // the later listener uses that value.
        boolean comboHit = ComboManager.isNextHitCombo(attacker.m_20148_());
        COMBO_HIT_MARKERS.put(combatMarkerKey(attacker, target), comboHit);

        // A dead player in that dimension is awarded here and the early marker is set.
        // onLivingHurt then skips its melee award, so the hit is not counted twice. If a later
        // listener cancels the hit or zeroes its damage, this award still stands.
        if (isDeadInOtherworld(attacker)) {
            EARLY_MELEE_XP_MARKERS.put(combatMarkerKey(attacker, target), true);
            // The amount read here is the damage before any lower-priority listener changes it.
            double damageXp = practiceDamageXp(attacker, target, event.getAmount());
            OrganicProgressionService.markCombat(attacker);
            awardMeleePractice(attacker, target, damageXp, comboHit);
            if (isKiWeaponActive(attacker)) {
                OrganicProgressionService.award(attacker, PracticeStat.PWR, damageXp * 0.25D, target);
            }
        }
    }

    /**
     * receiveCanceled=true makes this run even for canceled hits, so it can clear the markers that
     * captureComboIntent left for them.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().f_46443_) {
            return;
        }

        LivingEntity target = event.getEntity();
        DamageSource source = event.getSource();
        Entity sourceEntity = source.m_7639_();
        Entity directEntity = source.m_7640_();
        float damage = event.getAmount();
        // A canceled hit or zero damage awards nothing. Both markers for the pair are dropped so
        // they cannot carry over to a later hit.
        if (event.isCanceled() || damage <= 0.0F) {
            if (sourceEntity instanceof ServerPlayer attacker) {
                COMBO_HIT_MARKERS.remove(combatMarkerKey(attacker, target));
                EARLY_MELEE_XP_MARKERS.remove(combatMarkerKey(attacker, target));
            }
            return;
        }

        // Attacker awards go to a player damaging some other entity: PWR for ki damage, otherwise
        // STR and SKP for direct melee. Damage that is neither earns nothing here but still marks
        // combat.
        if (sourceEntity instanceof ServerPlayer attacker && !attacker.m_7306_(target)) {
            OrganicProgressionService.markCombat(attacker);
            double damageXp = practiceDamageXp(attacker, target, damage);

            // Ki is checked first, so a ki projectile is never treated as melee.
            if (isKiDamage(source, directEntity)) {
                OrganicProgressionService.award(attacker, PracticeStat.PWR, damageXp, target);
            } else if (isPlayerMeleeDamage(source, attacker)) {
                // Removing the early marker also consumes it. If it was set, the melee award was
                // already made in captureComboIntent. This return also skips the victim VIT block
                // below for this hit.
                if (Boolean.TRUE.equals(EARLY_MELEE_XP_MARKERS.remove(combatMarkerKey(attacker, target)))) {
                    COMBO_HIT_MARKERS.remove(combatMarkerKey(attacker, target));
                    return;
                }

                // A missing combo marker counts as no combo.
                boolean comboHit = Boolean.TRUE.equals(COMBO_HIT_MARKERS.remove(combatMarkerKey(attacker, target)));
                awardMeleePractice(attacker, target, damageXp, comboHit);
                if (isKiWeaponActive(attacker)) {
                    OrganicProgressionService.award(attacker, PracticeStat.PWR, damageXp * 0.25D, target);
                }
            }
        }

        // A player hurt by another living entity gains VIT. The roles are swapped in the call to
        // practiceDamageXp, so the cap and the type weights come from the attacker.
        if (target instanceof ServerPlayer victim && sourceEntity instanceof LivingEntity attacker && !sourceEntity.m_7306_(victim)) {
            OrganicProgressionService.markCombat(victim);
            double vitalityXp = practiceDamageXp(victim, attacker, damage);
            OrganicProgressionService.award(victim, PracticeStat.VIT, vitalityXp, attacker);
        }
    }

    /**
     * Caps the damage at a fifth of target.m_21233_(), never below 1, then multiplies it by config
     * weights. The low-damage weight applies under 0.5 damage, at most one of the dummy,
     * protected-NPC or animal weights applies (checked in that order), and the no-risk weight
     * applies on top. Example: 10 damage on a target whose m_21233_() is 20 caps to max(1, 4) = 4,
     * and with only a no-risk weight of 0.5 the result is 2.0.
     */
    private static double practiceDamageXp(ServerPlayer player, LivingEntity target, float damage) {
        double cappedDamage = Math.min(damage, Math.max(1.0D, target.m_21233_() * 0.20D));
        double multiplier = 1.0D;
        if (damage < 0.5F) {
            multiplier *= OrganicProgressionConfig.LOW_DAMAGE_PRACTICE_MULTIPLIER.get();
        }

        if (target instanceof ShadowDummyEntity) {
            multiplier *= OrganicProgressionConfig.SHADOW_DUMMY_PRACTICE_MULTIPLIER.get();
        } else if (isProtectedNpc(target)) {
            multiplier *= OrganicProgressionConfig.VILLAGER_PRACTICE_MULTIPLIER.get();
        } else if (target instanceof Animal) {
            multiplier *= OrganicProgressionConfig.PASSIVE_ANIMAL_PRACTICE_MULTIPLIER.get();
        }

        if (isNoRiskTarget(player, target)) {
            multiplier *= OrganicProgressionConfig.NO_RISK_PRACTICE_MULTIPLIER.get();
        }

        return cappedDamage * multiplier;
    }

    /**
     * STR gets the full damageXp. SKP gets a configured share of it, plus a bonus share on combo
     * hits. Example: damageXp 4 with share 0.5 and bonus 0.25 gives SKP 2 on a plain hit and 3 on
     * a combo.
     */
    private static void awardMeleePractice(ServerPlayer attacker, LivingEntity target, double damageXp, boolean comboHit) {
        OrganicProgressionService.award(attacker, PracticeStat.STR, damageXp, target);
        double strikeXp = damageXp * OrganicProgressionConfig.SKP_MELEE_SHARE.get();
        if (comboHit) {
            strikeXp += damageXp * OrganicProgressionConfig.SKP_COMBO_BONUS_MULTIPLIER.get();
        }
        // The target is passed only for combo hits; plain hits award SKP with a null target.
        OrganicProgressionService.award(attacker, PracticeStat.SKP, strikeXp, comboHit ? target : null);
    }

    /**
     * True when the m_19385_() id is "player" and the direct entity is absent or the attacker
     * itself. This rules out projectiles the player fired.
     */
    private static boolean isPlayerMeleeDamage(DamageSource source, ServerPlayer attacker) {
        return "player".equals(source.m_19385_())
                && (source.m_7640_() == null || source.m_7640_().m_7306_(attacker));
    }

    /**
     * Counts as ki when the direct entity is an AbstractKiProjectile or the source id contains
     * "kiblast", ignoring case.
     */
    private static boolean isKiDamage(DamageSource source, Entity directEntity) {
        if (directEntity instanceof AbstractKiProjectile) {
            return true;
        }

        String msgId = source.m_19385_().toLowerCase(Locale.ROOT);
        return msgId.contains("kiblast");
    }

    /**
     * True only while the "kimanipulation" skill is active; a player without the stats capability
     * counts as false. When true, melee adds a quarter of damageXp as PWR.
     */
    private static boolean isKiWeaponActive(ServerPlayer attacker) {
        return StatsProvider.get(StatsCapability.INSTANCE, attacker)
                .map(data -> data.getSkills().isSkillActive("kimanipulation"))
                .orElse(false);
    }

    /**
     * Checks the dimension first, then requires a created character whose status is not alive.
     * Without the stats capability the answer is false.
     */
    private static boolean isDeadInOtherworld(ServerPlayer player) {
        if (!player.m_9236_().m_46472_().equals(OtherworldDimension.OTHERWORLD_KEY)) {
            return false;
        }

        return StatsProvider.get(StatsCapability.INSTANCE, player)
                .map(data -> data.getStatus().isHasCreatedCharacter() && !data.getStatus().isAlive())
                .orElse(false);
    }

    /**
     * These types get the villager practice weight in practiceDamageXp.
     */
    private static boolean isProtectedNpc(LivingEntity target) {
        return target instanceof Villager
                || target instanceof NamekVillagerEntity
                || target instanceof NamekTraderEntity
                || target instanceof QuestNPCEntity
                || target instanceof MastersEntity
                || target instanceof DragonWishEntity;
    }

    /**
     * Players and monsters are never no-risk. Any other Mob is no-risk unless its currentTarget
     * matches this player. A living entity that is not a Mob is always no-risk.
     */
    private static boolean isNoRiskTarget(ServerPlayer player, LivingEntity target) {
        if (target instanceof Player || target instanceof Monster) {
            return false;
        }

        if (target instanceof Mob mob) {
            LivingEntity currentTarget = mob.m_5448_();
            return currentTarget == null || !currentTarget.m_7306_(player);
        }

        return true;
    }

    /**
     * Joins the attacker's and the target's m_20148_() values with a colon, so the key depends on
     * order: A hitting B and B hitting A use different keys.
     */
    private static String combatMarkerKey(ServerPlayer attacker, LivingEntity target) {
        return attacker.m_20148_() + ":" + target.m_20148_();
    }
}
