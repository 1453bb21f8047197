/*
 * Opens the description of each activated hyperlink in the update dialog as a URL; hover and other
 * events are ignored.
 */
package unnamed;

import com.tortaria.logmx.util.AppUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

final class LinkOpener implements HyperlinkListener {

  private Pattern urlPattern = null;

  private UpdateDialog owner = null;

  LinkOpener(UpdateDialog dialog) {
    this.owner = dialog;
    urlPattern = Pattern.compile("^((http[s]?://)|(www\\.)|(vendor.example/)).*");
  }

  @Override
  public final void hyperlinkUpdate(HyperlinkEvent he) {
    if (he.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
      String url = he.getDescription();
      Matcher matcher = null;
      if ((matcher = urlPattern.matcher(url)).matches() == false) {
        // Relative links are resolved against the vendor site
        StringBuilder builder = new StringBuilder().append("https://vendor.example");
        String separator = "";
        if ((url.startsWith("/")) == false) {
          separator = "/";
        }

        url = builder.append(separator).append(url).toString();
      }

      AppUtils.openUrl(url, owner);
    }

  }
}
