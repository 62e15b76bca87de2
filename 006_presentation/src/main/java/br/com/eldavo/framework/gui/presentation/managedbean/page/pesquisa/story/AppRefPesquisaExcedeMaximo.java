/*
 * Links the inherited JBehave configuration with AppRefPesquisaExcedeMaximoSteps, whose annotated
 * methods become the candidate steps for this story.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.story;

import br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.steps.AppRefPesquisaExcedeMaximoSteps;
import br.com.eldavo.fwa.funcionalidades.jbehave.AbstractJBehaveConfiguracao;

import java.util.List;

import org.jbehave.core.steps.CandidateSteps;
import org.jbehave.core.steps.InstanceStepsFactory;

public class AppRefPesquisaExcedeMaximo extends AbstractJBehaveConfiguracao {

	public List<CandidateSteps> candidateSteps() {
		// Each call wraps a new steps instance.
		return new InstanceStepsFactory(configuration(), new AppRefPesquisaExcedeMaximoSteps()).createCandidateSteps();
	}

}
