/*
 * Queue item for one IDE's preview reply; null text marks a failed request.
 */
package unnamed;

final class PreviewText
{
  public final String text;

  public PreviewText(String text)
  {
    this.text = text;
  }
}
