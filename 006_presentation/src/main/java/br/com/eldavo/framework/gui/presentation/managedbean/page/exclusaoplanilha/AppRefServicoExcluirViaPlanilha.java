/*
 * Gives the spreadsheet-deletion service story its scenario steps, built from one new
 * AppRefServicoExcluirViaPlanilhaSteps instance and the inherited JBehave configuration each time
 * candidateSteps is called.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.exclusaoplanilha;

import br.com.eldavo.fwa.funcionalidades.jbehave.AbstractJBehaveConfiguracao;

import java.util.List;

import org.jbehave.core.steps.CandidateSteps;
import org.jbehave.core.steps.InstanceStepsFactory;

public class AppRefServicoExcluirViaPlanilha extends AbstractJBehaveConfiguracao {

	@SuppressWarnings("rawtypes")
	public List<CandidateSteps> candidateSteps() {
		return new InstanceStepsFactory(configuration(), new Object[] { new AppRefServicoExcluirViaPlanilhaSteps() }).createCandidateSteps();
	}
}
