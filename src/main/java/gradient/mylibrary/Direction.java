package gradient.mylibrary;

/**
 * The side a GradienTextView fills from as its progress goes from 0 to 1.
 */
public enum Direction {
    LEFT_TO_RIGHT,
    RIGHT_TO_LEFT
}
