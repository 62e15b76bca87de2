/*
 * Supplies JBehave with the step definitions for this story by wrapping a new
 * AppRefEloNavegacaoSteps instance, using the configuration inherited from the parent class.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.navegacao.story;

import br.com.eldavo.framework.gui.presentation.managedbean.page.navegacao.steps.AppRefEloNavegacaoSteps;
import br.com.eldavo.fwa.funcionalidades.jbehave.AbstractJBehaveConfiguracao;

import java.util.List;

import org.jbehave.core.steps.CandidateSteps;
import org.jbehave.core.steps.InstanceStepsFactory;

/***************************************
 * Classe...........: AppRefEloNavegacao.java
 ***************************************
 * Objetivo: Concretização de classe customizada de execução JBehave
 ***************************************/
public class AppRefEloNavegacao extends AbstractJBehaveConfiguracao {

	/**
	 * Each call creates a fresh steps object, so no step state carries over between calls.
	 */
	@SuppressWarnings("unchecked")
	public List<CandidateSteps> candidateSteps() {
		// configuration() comes from the parent class, so the steps are built with the same
		// settings as the rest of the run.
		return new InstanceStepsFactory(configuration(),
				new AppRefEloNavegacaoSteps()).createCandidateSteps();
	}

}
