/*
 * Stand-in for the q.rorbin BadgeView library (not served on Maven Central): a number badge
 * shown on a target view.
 */
package q.rorbin.badgeview;

public interface Badge {

    /** Shows this number; 0 hides the badge. */
    Badge setBadgeNumber(int badgeNumber);

    /** Text size in sp (isSpValue) or pixels. */
    Badge setBadgeTextSize(float size, boolean isSpValue);

    /** Hides the badge (it fades out when animate). */
    void hide(boolean animate);
}
