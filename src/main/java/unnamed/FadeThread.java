package unnamed;

import java.awt.Color;

final class FadeThread extends Thread {

	/** The color to start from. */
	private Color fromColor;

	/**
	 * The color to set once the thread's processing is finished.
	 */
	private Color toColor;

	/**
	 * The delay in milliseconds between the painting of each step.
	 */
	private int delay;

	private WizardItem owner;

	/**
	 * Creates a new <tt>FadeThread</tt> intended to fade the given
	 * item's background from <code>fromColor</code> to
	 * <code>toColor</code> in ten steps.
	 *
	 * @param name the name of the thread to create.
	 * @param fromColor the color to start the progression from.
	 * @param toColor the color to end the progression with.
	 * @param toDelay the delay in milliseconds between each step.
	 */
	FadeThread(WizardItem item, String name, Color fromColor, Color toColor, int toDelay) {
		super(name);

		owner = item;
		this.fromColor = fromColor;
		this.toColor = toColor;
		this.delay = toDelay;
	}

	@Override
	public final void run() {
		// Prepares the step of each RGB value between the two colors.

		final int fromR = fromColor.getRed();
		final int fromG = fromColor.getGreen();
		final int fromB = fromColor.getBlue();

		final int r = toColor.getRed() - fromColor.getRed();
		final int g = toColor.getGreen() - fromColor.getGreen();
		final int b = toColor.getBlue() - fromColor.getBlue();

		// Integer division truncates before the float conversion. From 238 to 184 the difference
		// -54 gives a step of -5, so the loop paints 238, 233, ... 193.
		final float stepR = r / 10;
		final float stepG = g / 10;
		final float stepB = b / 10;

		Color color;

		try {
			for(int i = 0; i < 10; i++) {
				color = new Color((int)(fromR + i * stepR),
									(int)(fromG + i * stepG),
									(int)(fromB + i * stepB));
				owner.setBackground(color);
				sleep(delay);
			}

			// The exact target is set only after all ten steps. An interruption skips it and
			// leaves an intermediate color.
			owner.setBackground(toColor);
		}
		catch (final InterruptedException e) {
			e.printStackTrace();
		}
	}
}
