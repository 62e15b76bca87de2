/*
 * Callback that Action invokes with a fresh event on each notification.
 */
package br.com.eldavo.framework.gui.presentation.listener;

public interface ActionListener {
	public void actionPerformed(ActionEvent pEvent);
}
