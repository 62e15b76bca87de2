/*
 * Contract for registering and removing listeners and notifying them of a command.
 */
package br.com.eldavo.framework.gui.presentation.listener;

public interface IAction {
	public void addActionListener(ActionListener pActionListener);
	public void notifyListeners(ActionCommand pActionCommand);
	public void removeActionListener(ActionListener pActionListener);
}
