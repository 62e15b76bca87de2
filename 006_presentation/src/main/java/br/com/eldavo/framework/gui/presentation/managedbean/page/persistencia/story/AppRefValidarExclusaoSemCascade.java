/*
 * Binds AppRefValidarExclusaoSemCascadeSteps to the JBehave configuration inherited from
 * AbstractJBehaveConfiguracao, so the runner can match its story's scenario lines to those step
 * methods.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.persistencia.story;

import br.com.eldavo.framework.gui.presentation.managedbean.page.persistencia.steps.AppRefValidarExclusaoSemCascadeSteps;
import br.com.eldavo.fwa.funcionalidades.jbehave.AbstractJBehaveConfiguracao;

import java.util.List;

import org.jbehave.core.steps.CandidateSteps;
import org.jbehave.core.steps.InstanceStepsFactory;

public class  AppRefValidarExclusaoSemCascade     extends AbstractJBehaveConfiguracao {
	public List<CandidateSteps> candidateSteps() {
		// Each call builds a new steps instance and wraps it with the inherited configuration.
		return new InstanceStepsFactory(configuration(), new AppRefValidarExclusaoSemCascadeSteps()).createCandidateSteps();
	}
}
