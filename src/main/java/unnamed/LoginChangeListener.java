/*
 * Selection listener that fills the panel's login field from the chosen entry's value and, when
 * the panel has a host field, fills it from the qualifier.
 */
package unnamed;

final class LoginChangeListener implements SelectionListener {
    private ManagerConfigPanel owner;

    LoginChangeListener(final ManagerConfigPanel panel) {
        this.owner = panel;
    }

    @Override
    public final void onSelect(final FilterSpec filterspec) {
        this.owner.loginField.setText(filterspec.value);
        if (this.owner.hostField != null) {
            this.owner.hostField.setText(filterspec.qualifier);
        }
    }
}
