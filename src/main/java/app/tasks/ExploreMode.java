package app.tasks;

/**
 * The stages of a run; each task acts only in its own stages.
 */
public enum ExploreMode {
    OUTSIDE,
    FIRST_ROTATION_EXPLORE,
    FIRST_ROTATION_CREATE,
    DEMI_BOSS_EXPLORE,
    CREATING_T3_STAFF,
    PREPARE_BOSS_FIGHT,
    EXTRA_FOOD_EXPLORE,
    AFK,
    BOSS_FIGHT,
    GIVE_UP
}
