/*
 * Holds two flags; only checked has a setter, so enabled stays at its default false.
 */
package app.ui;

public final class ToggleState {
    private boolean enabled;
    private boolean checked;

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final boolean getChecked() {
        return this.checked;
    }

    public final void setChecked( boolean checked) {
        this.checked = checked;
    }

}
