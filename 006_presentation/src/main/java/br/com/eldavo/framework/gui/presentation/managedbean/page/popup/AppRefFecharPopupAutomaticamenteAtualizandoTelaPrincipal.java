/*
 * Registers this story's steps with JBehave: candidateSteps passes the inherited configuration and
 * a new instance of the matching Steps class to InstanceStepsFactory, which turns its annotated
 * methods into candidate steps.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.popup;

import br.com.eldavo.fwa.funcionalidades.jbehave.AbstractJBehaveConfiguracao;

import java.util.List;

import org.jbehave.core.steps.CandidateSteps;
import org.jbehave.core.steps.InstanceStepsFactory;

public class AppRefFecharPopupAutomaticamenteAtualizandoTelaPrincipal extends AbstractJBehaveConfiguracao {

	@Override
    public List<CandidateSteps> candidateSteps() {
        return new InstanceStepsFactory(configuration(), new AppRefFecharPopupAutomaticamenteAtualizandoTelaPrincipalSteps()).createCandidateSteps();
    }

}
