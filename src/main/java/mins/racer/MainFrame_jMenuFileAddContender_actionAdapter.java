/*
 * Listener that keeps the main frame and forwards each Add contenders menu action to its handler.
 */
package mins.racer;

import java.awt.event.ActionEvent;

class MainFrame_jMenuFileAddContender_actionAdapter implements java.awt.event.ActionListener {
	MainFrame adaptee;

	MainFrame_jMenuFileAddContender_actionAdapter(MainFrame adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jMenuFileAddContender_actionPerformed(e);
	}
}
