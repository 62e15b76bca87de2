/*
 * Immutable event holding a command, the object that raised it and a when value.
 */
package br.com.eldavo.framework.gui.presentation.listener;

public class ActionEvent {
	private final ActionCommand actionCommand;
	private final Object source;
	private final long when;

	public ActionEvent(ActionCommand pActionCommand, Object pSource) {
		// Sets when to 0; Action.notifyListeners uses this form.
		this(pActionCommand, pSource, 0);
	}

	public ActionEvent(ActionCommand pActionCommand, Object pSource, long pWhen) {
		// The source must not be null; the command may be.
		if (pSource == null) {
			throw new IllegalArgumentException("null source");
		}

		this.actionCommand = pActionCommand;
		this.source = pSource;
		this.when = pWhen;
	}

	public ActionCommand getActionCommand() {
		return actionCommand;
	}

	public Object getSource() {
		return source;
	}

	public long getWhen() {
		return when;
	}
}
