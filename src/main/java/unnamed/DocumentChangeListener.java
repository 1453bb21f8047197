package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * Reports any edit of a field, together with its name and primary flag, to the owner.
 */
final class DocumentChangeListener implements DocumentListener
{
    private String fieldName;
    private boolean isPrimary;
    private ManagerConfigPanel owner;

    /**
     * Creates a new listener responding to changes in the managed property,
     * given whether the field is a primary field and the name of the field
     * the listener responds for.
     */
    DocumentChangeListener(ManagerConfigPanel owner, boolean primary, String fieldName)
    {
        // One listener is created per field, and it carries that field's name and primary flag.
        this.owner = owner;
        this.isPrimary = primary;
        this.fieldName = fieldName;
    }

    /**
     * Forwards a change of the given document to the owner, telling whether
     * the document belongs to the file path field.
     */
    private void notifyChange(Document doc)
    {
        // Compares by document identity, so only the file path field's own document counts; if
        // that field is null, the result is always false.
        boolean directory = ((owner.filePathField != null) && (doc == owner.filePathField.getDocument()));
        // All three document events go through this single call, so insert, remove and attribute
        // changes are handled alike.
        ManagerConfigPanel.parameterChanged(owner, directory, isPrimary, fieldName);
    }

    /**
     * Attribute changes are forwarded the same way as text edits.
     */
    @Override
	public final void changedUpdate(DocumentEvent e) {

        // re-direct the listener to a common helper retrieving the context
        notifyChange( e.getDocument() );
    }

    /**
     * Text inserted into the field is forwarded to the owner.
     */
    @Override
	public final void insertUpdate(DocumentEvent e) {

        // re-direct the listener to a common helper retrieving the context
        notifyChange( e.getDocument() );
    }

    /**
     * Text removed from the field is forwarded to the owner.
     */
    @Override
	public final void removeUpdate(DocumentEvent e) {

        // re-direct the listener to a common helper retrieving the context
        notifyChange( e.getDocument() );
    }
}
