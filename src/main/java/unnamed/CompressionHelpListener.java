/*
 * Shows an HTML help dialog when the compression help icon is pressed, listing each known
 * compression format with its file extensions. The format-to-extensions map is read on every
 * press, so the list always reflects what the archive utilities hold at that moment.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.tortaria.logmx.mgr.managers.ArchiveUtils;
import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.MultiValueMap;

final class CompressionHelpListener extends MouseAdapter
{
    private FileOptionsPanel options;

    CompressionHelpListener(final FileOptionsPanel options)
    {
        super();
        this.options = options;
    }

    @Override
    public final void mousePressed(final MouseEvent event)
    {
        final StringBuilder builder = new StringBuilder(200);
        final MultiValueMap<String, String> formats = ArchiveUtils.FORMAT_EXTENSIONS;

        final List<String> formatList = new ArrayList<String>(
                formats.keySet());
        // Sorting the keys gives the help text a stable alphabetical order, whatever order the map
        // returns its keys in.
        Collections.sort(formatList);
        for (final String key : formatList)
        {
            // The regex removes every [ and ] from the value's text, so for example "[a, b]"
            // becomes "a, b".
            final String formatName = formats.get(key).toString()
                    .replaceAll("\\[|\\]", "");
            // Each format becomes one indented bullet line that ends in an HTML line break.
            builder.append("&nbsp;&nbsp;&bull;&nbsp;").append(key).append(": ")
                    .append(formatName).append("<BR>");
        }

        MessageDialogs
                .showInfoHtml(
                        new StringBuilder(
                                "<HTML>If file extension matches a known compression method (e.g. zip, gzip, ...), <BR>")
                                .append("it will be decompressed using this method, for all Managers (e.g. local file, SFTP, ...).")
                                .append("<BR><BR>At this time, the supported compression methods and associated extensions are:<BR>")
                                .append(builder)
                                .append("<BR>In \"File information\" window, you can see the detected method for each opened file.</HTML>")
                                .toString(), this.options.iconSet);
    }
}
