package app.travel.cost.helpers.drawing;

/**
 * How a drawing's frame is fitted into a target frame (see DimensionUtils.fitFrame).
 */
public enum ScaleType {
    /** Scaled to fit inside the target, keeping its proportions. */
    AspectFit
}
