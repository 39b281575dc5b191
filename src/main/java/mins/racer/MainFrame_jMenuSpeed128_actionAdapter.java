/*
 * Forwards each action from the 128 speed menu item to the frame's handler, which sets the speed.
 */
package mins.racer;

import java.awt.event.ActionEvent;

class MainFrame_jMenuSpeed128_actionAdapter implements java.awt.event.ActionListener {
	MainFrame adaptee;
	
	MainFrame_jMenuSpeed128_actionAdapter(MainFrame adaptee) {
		this.adaptee = adaptee;
	}
	
	public void actionPerformed(ActionEvent e) {
		adaptee.jMenuSpeed128_actionPerformed(e);
	}
}
