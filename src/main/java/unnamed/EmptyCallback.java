/*
 * Calendar listener with no behaviour; its constructor arguments are not kept.
 */
package unnamed;

final class EmptyCallback implements CalendarListener {
    EmptyCallback(final ElasticSearchIndexPanel panel, final boolean flag) {
    }
}
