/*
 * Links the configuration inherited from AbstractJBehaveConfiguracao with
 * AppRefContextoPesquisaAtualSteps, whose annotated methods JBehave uses as candidates for the
 * story's steps.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.story;

import br.com.eldavo.framework.gui.presentation.managedbean.page.pesquisa.steps.AppRefContextoPesquisaAtualSteps;
import br.com.eldavo.fwa.funcionalidades.jbehave.AbstractJBehaveConfiguracao;

import java.util.List;

import org.jbehave.core.steps.CandidateSteps;
import org.jbehave.core.steps.InstanceStepsFactory;

public class AppRefContextoPesquisaAtual extends AbstractJBehaveConfiguracao {

	public List<CandidateSteps> candidateSteps() {
		// The candidate list comes from a steps object created fresh on every call.
		return new InstanceStepsFactory(configuration(), new AppRefContextoPesquisaAtualSteps()).createCandidateSteps();
	}

}
