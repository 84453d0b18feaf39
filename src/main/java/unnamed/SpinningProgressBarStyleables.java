package unnamed;

public abstract class SpinningProgressBarStyleables {

    /**
     * SpinningProgressBar color_style attribute.
     */
    public static int SpinningProgressBar_color_style;
    /**
     * SpinningProgressBar size attribute.
     */
    public static int SpinningProgressBar_size = 1;
    /**
     * SpinningProgressBar Attributes, used to access all element attributes.
     */
    public static int[] SpinningProgressBar = {2130968963, 2130969798};
}
