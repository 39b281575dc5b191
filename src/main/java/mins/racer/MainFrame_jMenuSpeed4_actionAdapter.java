/*
 * Relays every ActionEvent it receives to the MainFrame given at construction, calling its
 * jMenuSpeed4_actionPerformed with the event unchanged.
 */
package mins.racer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrame_jMenuSpeed4_actionAdapter implements ActionListener {
    MainFrame adaptee;

    MainFrame_jMenuSpeed4_actionAdapter(MainFrame adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jMenuSpeed4_actionPerformed(e);
    }
}
