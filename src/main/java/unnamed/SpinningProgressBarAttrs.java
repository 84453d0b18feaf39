/*
 * Keeps a two-element int array next to two int fields whose values, 0 and 1, match the array's
 * two positions.
 */
package unnamed;

public abstract class SpinningProgressBarAttrs {
    public static int[] SpinningProgressBar = new int[]{2130968963, 2130969812};
    public static int SpinningProgressBar_color_style;
    public static int SpinningProgressBar_size = 1;
    public SpinningProgressBarAttrs() {
    }
}
