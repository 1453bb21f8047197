/*
 * Word-wrap toggle action: it reads the toolbar's wordWrapButton selected state when fired and
 * passes that value to the panel's setWordWrap.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

final class WordWrapAction extends AbstractAction {

	private EntryDetailsBar bar;
	private EntryDetailsPanel entryView;

	WordWrapAction(EntryDetailsBar anonParam, String string, Icon icon, EntryDetailsPanel entryView) {
		super(string, icon);
		this.bar = anonParam;
		this.entryView = entryView;
	}
	
    @Override
    public final void actionPerformed(ActionEvent e)
    {
    	entryView.setWordWrap(bar.wordWrapButton.isSelected());
    }
}
