/*
 * Endless loop that switches the banner's card layout to card "1" after 40 seconds and back to
 * card "0" five seconds later, repeating every 45 seconds.
 */
package unnamed;

final class BannerRotationThread extends Thread {
	private EvaluationBannerPanel banner;

	BannerRotationThread(EvaluationBannerPanel banner, String name) {
		super(name);
		this.banner = banner;
	}

	public final void run() {
		while (true) {
			try {
				sleep(40000L);
				banner.cards.show(banner, "1");
				sleep(5000L);
				banner.cards.show(banner, "0");
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}
	}
}
