/*
 * Registers AppRefLembrarSelecaoLovMultiselecaoSteps as the only step source for this JBehave
 * story configuration.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.story;

import br.com.eldavo.framework.gui.presentation.managedbean.page.steps.AppRefLembrarSelecaoLovMultiselecaoSteps;
import br.com.eldavo.fwa.funcionalidades.jbehave.AbstractJBehaveConfiguracao;

import java.util.List;

import org.jbehave.core.steps.CandidateSteps;
import org.jbehave.core.steps.InstanceStepsFactory;

public class AppRefLembrarSelecaoLovMultiselecao extends AbstractJBehaveConfiguracao {

	@Override
	public List<CandidateSteps> candidateSteps() {
		// Steps are built from a fresh instance, using the inherited configuration().
		return new InstanceStepsFactory(configuration(), new Object[] {
				new AppRefLembrarSelecaoLovMultiselecaoSteps() }).createCandidateSteps();
	}
}
