/*
 * Builds a non-floating toolbar with an Emitters label and three buttons: sort, fold and show all.
 * Their listeners read frame, foldButton and sortButton back from this toolbar and act on the
 * current tab's packages tree. updateSelection pulls both toggle states from AppOptions, so it
 * must be called after those options change elsewhere to keep the buttons in step.
 */
package unnamed;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.util.gui.AlignedFlowLayout;
import com.tortaria.logmx.util.gui.ToolBar;

/**
 * Toolbar for the tabs Packages tree.
 * 
 */
public final class TreeToolbar extends ToolBar {
	
	MainFrame frame = null;
	
	ToggleIconButton foldButton;
	ToggleIconButton sortButton;
	
	private ToolbarButton showAllButton;

	public TreeToolbar(MainFrame frame) {
		super("Packages tree toolbar", SwingConstants.HORIZONTAL);
		this.frame = frame;
		foldButton = new ToggleIconButton(
				UiUtils.resolvePicsPath("toggle_btn_fold.png")
		);
		sortButton = new ToggleIconButton(
				UiUtils.resolvePicsPath("toggle_btn_sort.png")
		);
		showAllButton = new ToolbarButton(
				UiUtils.resolvePicsPath("btn_show_all.png")
		);
		setLayout(new AlignedFlowLayout(0, 0, 0));
		setFloatable(false);
		final JLabel emittersLabel = new JLabel("Emitters  ");
		add(emittersLabel);
		add(sortButton);
		add(foldButton);
		add(showAllButton);
		
		sortButton.setToolTipText("Sort emitters by name");
		foldButton.setToolTipText("Fold empty emitter packages");
		showAllButton.setToolTipText("Show all emitters (<Shift> to also remove emitters log level filters)");
		
		// Each listener is given this toolbar rather than a button and reaches the frame and
		// buttons through its fields.
		sortButton.addActionListener(new SortListener(this));
		foldButton.addActionListener(new FoldListener(this));
		showAllButton.addActionListener(new ShowAllListener(this));

	}
	
	public final void updateSelection() {
		sortButton.setSelected(AppOptions.sortPacks);
		foldButton.setSelected(AppOptions.foldEmptyPacks);
	}

}
