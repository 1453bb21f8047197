/*
 * Text document that caps the sample area at 100 lines. Before each insertion it counts newlines
 * in the panel's current text followed by the new string. If a 100th newline is found, it tells
 * the user and cuts the inserted string just before that newline.
 */
package unnamed;

import com.tortaria.logmx.util.MessageDialogs;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

final class LineLimitDocument extends PlainDocument
{
    private ParserTestPanel panel = null;

    LineLimitDocument(ParserTestPanel panel)
    {
        super();
        this.panel = panel;
    }
    
    public final void insertString(int offset, String str, AttributeSet attributes) throws BadLocationException
    {
        // Limit the number of lines:
        int index = -1;
        int counter = 0;
        final String BR = "\n";
        String oldText = this.panel.sampleArea.getText();
        String textResult = oldText + str;
        
    
        while (true)
        {
            // Each pass finds the next newline after the previous one; counter counts passes, so
            // it equals the number of newlines found while index is not -1.
            index = textResult.indexOf(BR, index + 1);
            
            counter++;
            
            // Example: old text with 98 newlines plus an insert holding 3 finds its 100th newline
            // at the insert's second one, so only the insert's text before that newline is kept.
            if (index != -1 && counter >= 100)
            {                    
               MessageDialogs.showInfo("Logs sample cannot exceed 100 lines.", 
                       panel.frame);
               
               // Don't insert the extra text:
               str = str.substring(0 , index - oldText.length());
               break;
            }
            
            if(index < 0 ){
               break;
            }

        }
        
        super.insertString(offset, str, attributes);
    }
}
