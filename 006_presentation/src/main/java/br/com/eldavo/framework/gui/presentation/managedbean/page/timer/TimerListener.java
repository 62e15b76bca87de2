/*
 * Timer calls executar from getExecutarTimer after its clock fires.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.timer;

public interface TimerListener {

	/**
	 * Execute this.
	 */
	public void executar();

}
