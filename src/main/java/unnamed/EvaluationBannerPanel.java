/*
 * Stacks two HTML panes in a card layout. Card "0" shows text set through setMessage, and card "1"
 * shows a fixed notice that the evaluation period is over, with a purchase link. startRotation
 * launches a thread that shows card "1" for five seconds out of every 45. The main pane gets the
 * double-click and popup mouse listener and the parser-selecting hyperlink listener, and it shares
 * the file-info popup menu.
 */
package unnamed;

import java.awt.CardLayout;
import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public final class EvaluationBannerPanel extends JPanel {
	/**
	 * Package-visible so the mouse listener can place the popup menu over it.
	 */
	final BannerEditorPane primaryView;
	private final BannerEditorPane evaluationView;
	/**
	 * Package-visible so the rotation thread can switch cards.
	 */
	final CardLayout cards = new CardLayout(0, 0);
	final FileInfoMenu popupMenu;
	/**
	 * Must be assigned before either pane is built, because BannerEditorPane reads it in its
	 * constructor.
	 */
	final Border compoundBorder;
	private final Border bevelBorder;

	public EvaluationBannerPanel() {
		Color background = getBackground();
		// Highlight and shadow colours come from the panel's own background, brightened and
		// darkened, so the bevel matches the theme.
		bevelBorder = new BevelBorder(
				BevelBorder.LOWERED, 
				background, 
				background.brighter(),
				background.darker(), 
				background
		);
		compoundBorder = new CompoundBorder(bevelBorder, new EmptyBorder(1, 2, 1, 2));
		primaryView = new BannerEditorPane(this);
		primaryView.addMouseListener(new BannerPopupMouseListener(this));
		primaryView.addHyperlinkListener(new BannerHyperlinkListener(this));
		evaluationView = new BannerEditorPane(this);
		evaluationView.setText(
			"<B>Your 30-day evaluation period is over."
			+ " Please purchase a license: <A href=\"https://vendor.example\">https://vendor.example</A></B>"
		);
		evaluationView.addHyperlinkListener(new PurchaseLinkListener(this));
		popupMenu = new FileInfoMenu();
		setLayout(cards);
		add("0", primaryView);
		add("1", evaluationView);
		// The panel starts on the message card.
		cards.show(this, "0");
	}

	/**
	 * Each call starts one more endless rotation thread.
	 */
	public final void startRotation() {
		new BannerRotationThread(this, "LogMX_ProVersionBanner").start();
	}

	public final void setMessage(String message) {
		// Load threads set the message too: their text is set on the event dispatch thread, as two
		// threads changing the banner's document at once break it.
		if (SwingUtilities.isEventDispatchThread()) {
			primaryView.setText(message);
		}
		else {
			SwingUtilities.invokeLater(() -> primaryView.setText(message));
		}
	}


	public final Border getCompoundBorder() {
		return compoundBorder;
	}

	public final Border getBevelBorder() {
		return bevelBorder;
	}
}
