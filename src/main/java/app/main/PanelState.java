/*
 * Immutable value describing the status panel: the message, and whether the spinner, the retry
 * button and the Wi-Fi button are shown. MainActivity.setState builds one per state and copies its
 * four fields onto the panel views.
 */
package app.main;

public final class PanelState {

    public final String text;
    public final boolean waiting;
    public final boolean retry;
    public final boolean wifi;

    public PanelState(String text, boolean waiting, boolean retry, boolean wifi) {
        this.text = text;
        this.waiting = waiting;
        this.retry = retry;
        this.wifi = wifi;
    }

    @Override
    public final boolean equals(Object o) {
        // All four fields take part in equality; text must not be null, since both equals and
        // hashCode call methods on it.
        if (this != o) {
            if (o instanceof PanelState) {
                PanelState panelState = (PanelState) o;
                if (this.text.equals(panelState.text) && this.waiting == panelState.waiting && this.retry == panelState.retry && this.wifi == panelState.wifi) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.wifi) + ((Boolean.hashCode(this.retry) + ((Boolean.hashCode(this.waiting) + (this.text.hashCode() * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "Panneau(texte=" + this.text + ", attente=" + this.waiting + ", reessayer=" + this.retry + ", wifi=" + this.wifi + ")";
    }
}
