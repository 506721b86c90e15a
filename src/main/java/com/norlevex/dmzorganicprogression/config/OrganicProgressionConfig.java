/*
 * Declares the mod's ForgeConfigSpec and builds it once in a static initializer, with entries in
 * three sections: organicProgression, trainingPoints and antiFarm. Each public static field is the
 * handle the builder returns for one key. Its get method can be read only after the spec has been
 * registered and the config file loaded. Every numeric key has a default and an inclusive range,
 * which Forge checks when the file is loaded.
 */
package com.norlevex.dmzorganicprogression.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class OrganicProgressionConfig {

    /**
     * Assigned last in the static block by builder.build(), after every entry has been defined.
     */
    public static final ForgeConfigSpec SPEC;

    /**
     * Field order here differs from the section layout. USE_BASED_PROGRESSION_ENABLED is defined
     * under organicProgression and the next three under trainingPoints, because the static block,
     * not this list, decides each key's section.
     */
    public static final ForgeConfigSpec.BooleanValue USE_BASED_PROGRESSION_ENABLED;
    public static final ForgeConfigSpec.DoubleValue NATURAL_COMBAT_TP_MULTIPLIER;
    public static final ForgeConfigSpec.BooleanValue MANUAL_ATTRIBUTE_TP_PURCHASES_ENABLED;
    public static final ForgeConfigSpec.DoubleValue ATTRIBUTE_TP_COST_MULTIPLIER;

    /**
     * Every double in this group has a minimum of 0.0 and a maximum of Double.MAX_VALUE, so zero
     * is accepted and no practical upper bound applies.
     */
    public static final ForgeConfigSpec.BooleanValue PRACTICE_CURVE_ENABLED;
    public static final ForgeConfigSpec.DoubleValue PRACTICE_XP_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue STR_PRACTICE_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue SKP_PRACTICE_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue SKP_MELEE_SHARE;
    public static final ForgeConfigSpec.DoubleValue SKP_COMBO_BONUS_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue RES_PRACTICE_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue VIT_PRACTICE_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue PWR_PRACTICE_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue ENE_PRACTICE_MULTIPLIER;

    /**
     * All defaults in this group are at or below 1.0 (0.5, 0.1, 0.2, 0.35, 0.5), but the ranges
     * also accept values above 1.
     */
    public static final ForgeConfigSpec.DoubleValue PASSIVE_ANIMAL_PRACTICE_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue VILLAGER_PRACTICE_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue LOW_DAMAGE_PRACTICE_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue SHADOW_DUMMY_PRACTICE_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue NO_RISK_PRACTICE_MULTIPLIER;

    /**
     * The window and both caps are ints. The window must be at least 1 second, while either cap
     * may be 0.
     */
    public static final ForgeConfigSpec.IntValue REPEAT_TARGET_WINDOW_SECONDS;
    public static final ForgeConfigSpec.IntValue REPEAT_TARGET_SOFT_CAP;
    public static final ForgeConfigSpec.IntValue REPEAT_TARGET_HARD_CAP;
    public static final ForgeConfigSpec.DoubleValue REPEAT_TARGET_SOFT_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue REPEAT_TARGET_HARD_MULTIPLIER;
    /**
     * Declared last in this list but defined second inside organicProgression, so its key sits in
     * that section next to useBasedProgressionEnabled.
     */
    public static final ForgeConfigSpec.BooleanValue DEBUG_CHAT;

    private OrganicProgressionConfig() {
    }

    static {
        // The builder tracks a path of open sections, and each push must be matched by a pop
        // before build is called.
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // Keys defined between this push and its pop live in the organicProgression table of the
        // config file.
        builder.push("organicProgression");

        USE_BASED_PROGRESSION_ENABLED = builder
                .comment("Enables automatic stat growth from real gameplay practice.")
                .define("useBasedProgressionEnabled", true);

        DEBUG_CHAT = builder
                .comment("Sends progression debug messages to the player chat. Keep false unless diagnosing progression issues.")
                .define("debugChat", false);

        PRACTICE_CURVE_ENABLED = builder
                .comment("Uses the configured curved requirement formula. If false, every stat point requires 100 XP.")
                .define("practiceCurveEnabled", true);

        // The default of 2.0 doubles practice XP before the per-stat and anti-farm factors. A
        // value of 0 is allowed.
        PRACTICE_XP_MULTIPLIER = builder
                .comment("Global multiplier for all practice XP before stat-specific and anti-farm multipliers.")
                .defineInRange("practiceXpMultiplier", 2.0D, 0.0D, Double.MAX_VALUE);

        STR_PRACTICE_MULTIPLIER = builder
                .comment("Practice XP multiplier for STR.")
                .defineInRange("strPracticeMultiplier", 1.0D, 0.0D, Double.MAX_VALUE);

        SKP_PRACTICE_MULTIPLIER = builder
                .comment("Practice XP multiplier for SKP.")
                .defineInRange("skpPracticeMultiplier", 1.0D, 0.0D, Double.MAX_VALUE);

        // The description makes this a share of damage practice XP. With the default 0.35, a melee
        // hit worth 10 damage practice XP adds 3.5 SKP XP. The range does not stop it from
        // exceeding 1.
        SKP_MELEE_SHARE = builder
                .comment("Extra SKP practice XP gained from normal melee hits as a share of damage practice XP.")
                .defineInRange("skpMeleeShare", 0.35D, 0.0D, Double.MAX_VALUE);

        // With the default 0.90, a combo hit worth 10 damage practice XP adds 9.0 SKP XP, as its
        // description states.
        SKP_COMBO_BONUS_MULTIPLIER = builder
                .comment("Extra SKP practice XP gained from combo melee hits as a multiplier of damage practice XP.")
                .defineInRange("skpComboBonusMultiplier", 0.90D, 0.0D, Double.MAX_VALUE);

        RES_PRACTICE_MULTIPLIER = builder
                .comment("Practice XP multiplier for RES.")
                .defineInRange("resPracticeMultiplier", 1.0D, 0.0D, Double.MAX_VALUE);

        VIT_PRACTICE_MULTIPLIER = builder
                .comment("Practice XP multiplier for VIT.")
                .defineInRange("vitPracticeMultiplier", 1.0D, 0.0D, Double.MAX_VALUE);

        PWR_PRACTICE_MULTIPLIER = builder
                .comment("Practice XP multiplier for PWR.")
                .defineInRange("pwrPracticeMultiplier", 1.0D, 0.0D, Double.MAX_VALUE);

        ENE_PRACTICE_MULTIPLIER = builder
                .comment("Practice XP multiplier for ENE.")
                .defineInRange("enePracticeMultiplier", 1.0D, 0.0D, Double.MAX_VALUE);

        // Closes organicProgression. Without this pop, trainingPoints and antiFarm would nest
        // inside it.
        builder.pop();

        builder.push("trainingPoints");

        NATURAL_COMBAT_TP_MULTIPLIER = builder
                .comment("Multiplier applied only to natural combat TP from hits, kills and punch machine hits.")
                .defineInRange("naturalCombatTpMultiplier", 1.0D, 0.0D, Double.MAX_VALUE);

        MANUAL_ATTRIBUTE_TP_PURCHASES_ENABLED = builder
                .comment("Allows players to buy attributes manually with TP. Set false to force organic progression only.")
                .define("manualAttributeTpPurchasesEnabled", true);

        // The minimum of 1.0 is the only nonzero lower bound among the doubles here, so this
        // multiplier can never be set below 1.0.
        ATTRIBUTE_TP_COST_MULTIPLIER = builder
                .comment("Multiplier applied to manual TP stat purchases.")
                .defineInRange("attributeTpCostMultiplier", 1.0D, 1.0D, Double.MAX_VALUE);

        builder.pop();

        // The rest of the keys, down to the last pop, fall under the antiFarm table.
        builder.push("antiFarm");

        PASSIVE_ANIMAL_PRACTICE_MULTIPLIER = builder
                .comment("Practice XP multiplier for passive animals.")
                .defineInRange("passiveAnimalPracticeMultiplier", 0.5D, 0.0D, Double.MAX_VALUE);

        VILLAGER_PRACTICE_MULTIPLIER = builder
                .comment("Practice XP multiplier for villagers and protected DragonMineZ NPCs.")
                .defineInRange("villagerPracticeMultiplier", 0.1D, 0.0D, Double.MAX_VALUE);

        // The 0.5 damage threshold appears only in this description; the spec stores just the
        // multiplier.
        LOW_DAMAGE_PRACTICE_MULTIPLIER = builder
                .comment("Practice XP multiplier when one damage event is below 0.5.")
                .defineInRange("lowDamagePracticeMultiplier", 0.2D, 0.0D, Double.MAX_VALUE);

        SHADOW_DUMMY_PRACTICE_MULTIPLIER = builder
                .comment("Practice XP multiplier for Shadow Dummy targets.")
                .defineInRange("shadowDummyPracticeMultiplier", 0.35D, 0.0D, Double.MAX_VALUE);

        NO_RISK_PRACTICE_MULTIPLIER = builder
                .comment("Practice XP multiplier for targets that are not currently threatening the player.")
                .defineInRange("noRiskPracticeMultiplier", 0.5D, 0.0D, Double.MAX_VALUE);

        // The minimum of 1 rules out a zero-second window. The default is 30 seconds.
        REPEAT_TARGET_WINDOW_SECONDS = builder
                .comment("Window used for repeated-target diminishing returns.")
                .defineInRange("repeatTargetWindowSeconds", 30, 1, Integer.MAX_VALUE);

        // A value of 0 is within range and, per its description, turns the soft cap off instead of
        // applying the soft multiplier at once.
        REPEAT_TARGET_SOFT_CAP = builder
                .comment("Repeated target events allowed inside the window before the soft multiplier applies. 0 disables the soft cap.")
                .defineInRange("repeatTargetSoftCap", 8, 0, Integer.MAX_VALUE);

        // With the defaults, the hard cap of 24 sits above the soft cap of 8. By the descriptions,
        // the 0.5 soft multiplier starts after 8 repeats inside the window and the 0.15 hard
        // multiplier after 24.
        REPEAT_TARGET_HARD_CAP = builder
                .comment("Repeated target events allowed inside the window before the hard multiplier applies. 0 disables the hard cap.")
                .defineInRange("repeatTargetHardCap", 24, 0, Integer.MAX_VALUE);

        REPEAT_TARGET_SOFT_MULTIPLIER = builder
                .comment("Practice XP multiplier after the repeated target soft cap.")
                .defineInRange("repeatTargetSoftMultiplier", 0.5D, 0.0D, Double.MAX_VALUE);

        REPEAT_TARGET_HARD_MULTIPLIER = builder
                .comment("Practice XP multiplier after the repeated target hard cap.")
                .defineInRange("repeatTargetHardMultiplier", 0.15D, 0.0D, Double.MAX_VALUE);

        builder.pop();

        // Every final static above must be assigned in this block for the class to compile, so
        // each one is set before build runs.
        SPEC = builder.build();
    }
}
