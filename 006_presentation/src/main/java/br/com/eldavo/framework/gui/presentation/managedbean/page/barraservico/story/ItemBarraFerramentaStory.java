/*
 * Hooks the toolbar story into the JBehave setup by providing an ItemBarraFerramentaSteps instance
 * as its candidate steps.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.barraservico.story;

import br.com.eldavo.framework.gui.presentation.managedbean.page.barraservico.steps.ItemBarraFerramentaSteps;
import br.com.eldavo.fwa.funcionalidades.jbehave.AbstractJBehaveConfiguracao;

import java.util.List;

import org.jbehave.core.steps.CandidateSteps;
import org.jbehave.core.steps.InstanceStepsFactory;

/**
 * 
 * executar uma ferramenta na barra de ferramentas
 */
public class ItemBarraFerramentaStory extends AbstractJBehaveConfiguracao {
	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<CandidateSteps> candidateSteps() {
		// Each call builds a new steps instance and binds its annotated methods using this class's
		// configuration.
		return new InstanceStepsFactory(configuration(), new ItemBarraFerramentaSteps()).createCandidateSteps();
	}

}
