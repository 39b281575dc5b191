/*
 * Listener that keeps the main frame and forwards each Open terrain menu action to its handler.
 */
package mins.racer;

import java.awt.event.ActionEvent;

class MainFrame_jMenuFileOpenTerrain_actionAdapter implements java.awt.event.ActionListener {
	MainFrame adaptee;
	
	MainFrame_jMenuFileOpenTerrain_actionAdapter(MainFrame adaptee) {
		this.adaptee = adaptee;
	}
	
	public void actionPerformed(ActionEvent e) {
		adaptee.jMenuFileOpenTerrain_actionPerformed(e);
	}
}
