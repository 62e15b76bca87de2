/*
 * Keeps an ordered list of listeners and sends each one a new ActionEvent whose source is this
 * Action.
 */
package br.com.eldavo.framework.gui.presentation.listener;

import java.util.ArrayList;
import java.util.List;

public class Action implements IAction {
	private final List<ActionListener> listenerList = new ArrayList<ActionListener>();

	public void addActionListener(ActionListener pActionListener) {
		// Uses equals to skip a listener that is already registered, so each one is notified at
		// most once per call.
		if (!listenerList.contains(pActionListener)) {
			listenerList.add(pActionListener);
		}
	}

	public void notifyListeners(ActionCommand pActionCommand) {
		if (listenerList != null) {
			for (ActionListener actionListener : listenerList) {
				if (actionListener != null) {
					actionListener.actionPerformed(new ActionEvent(pActionCommand, this));
				}
			}
		}
	}

	public void removeActionListener(ActionListener pActionListener) {
		listenerList.remove(pActionListener);
	}

}
