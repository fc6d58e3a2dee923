/*
 * Plain holder: installDays and launchTimes are fixed at construction, while the text ids and
 * cancel mode are public fields set afterwards.
 */
package app.travel.cost.helpers;

/**
 * When the rate dialog may show and what it says. A text id of 0 means the bundled default text.
 */
public class RateConfig {

    /** Back key and a touch outside both cancel the dialog. */
    public static final int CANCEL_MODE_BACK_KEY_OR_TOUCH_OUTSIDE = 0;

    /**
     * The thresholds; for example, RateConfig(7, 10) means 7 days and 10 launches.
     */
    public final int installDays;
    public final int launchTimes;

    public int titleId = 0;
    public int messageId = 0;
    public int yesButtonId = 0;
    public int noButtonId = 0;
    public int cancelButtonId = 0;
    public int cancelMode = CANCEL_MODE_BACK_KEY_OR_TOUCH_OUTSIDE;

    public RateConfig(int installDays, int launchTimes) {
        this.installDays = installDays;
        this.launchTimes = launchTimes;
    }
}
