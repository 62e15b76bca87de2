/*
 * Builds the JBehave candidate steps from the inherited configuration() and one
 * AppRefExclusaoViaPlanilhaJobSteps instance.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.exclusaoplanilha.story;

import br.com.eldavo.framework.gui.presentation.managedbean.exclusaoplanilha.steps.AppRefExclusaoViaPlanilhaJobSteps;
import br.com.eldavo.fwa.funcionalidades.jbehave.AbstractJBehaveConfiguracao;

import java.util.List;

import org.jbehave.core.steps.CandidateSteps;
import org.jbehave.core.steps.InstanceStepsFactory;

public class AppRefExclusaoViaPlanilhaJob extends AbstractJBehaveConfiguracao {

    @Override
    public List<CandidateSteps> candidateSteps() {
        // Each call creates a new steps object, so no step state carries over between calls.
        return new InstanceStepsFactory(configuration(), 
        		new Object[]{
        			new AppRefExclusaoViaPlanilhaJobSteps()
        		}
        ).createCandidateSteps();
    }

}
