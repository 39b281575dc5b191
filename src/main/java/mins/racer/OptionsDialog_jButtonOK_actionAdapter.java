/*
 * Relays every ActionEvent it receives to the OptionsDialog given at construction, calling its
 * jButtonOK_actionPerformed with the event unchanged.
 */
package mins.racer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionsDialog_jButtonOK_actionAdapter implements ActionListener {
    OptionsDialog adaptee;

    OptionsDialog_jButtonOK_actionAdapter(OptionsDialog adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jButtonOK_actionPerformed(e);
    }
}
