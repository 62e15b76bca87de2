/*
 * Binds the Preço blur validation steps to the JBehave configuration inherited from
 * AbstractJBehaveConfiguracao, so story runs resolve their step text against
 * AppRefValidarCampoNumericoOnblurSteps.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.story;

import br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.steps.AppRefValidarCampoNumericoOnblurSteps;
import br.com.eldavo.fwa.funcionalidades.jbehave.AbstractJBehaveConfiguracao;

import java.util.List;

import org.jbehave.core.steps.CandidateSteps;
import org.jbehave.core.steps.InstanceStepsFactory;

public class AppRefValidarCampoNumericoOnblur extends AbstractJBehaveConfiguracao {

	/**
	 * Each call builds a fresh steps instance over configuration().
	 */
	public List<CandidateSteps> candidateSteps() {
		return new InstanceStepsFactory(configuration(), new Object[] { new AppRefValidarCampoNumericoOnblurSteps() }).createCandidateSteps();
	}
}
