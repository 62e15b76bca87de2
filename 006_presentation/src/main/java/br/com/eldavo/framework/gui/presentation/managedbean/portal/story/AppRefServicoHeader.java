/*
 * Story configuration that gives JBehave its steps: candidateSteps wraps a new
 * AppRefServicoHeaderSteps instance with the inherited configuration, so each call yields steps
 * bound to a fresh object.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.portal.story;

import br.com.eldavo.framework.gui.presentation.managedbean.portal.steps.AppRefServicoHeaderSteps;
import br.com.eldavo.fwa.funcionalidades.jbehave.AbstractJBehaveConfiguracao;

import java.util.List;

import org.jbehave.core.steps.CandidateSteps;
import org.jbehave.core.steps.InstanceStepsFactory;

public class AppRefServicoHeader extends AbstractJBehaveConfiguracao {
    @Override
    public List<CandidateSteps> candidateSteps() {
        return new InstanceStepsFactory( configuration(), new AppRefServicoHeaderSteps() ).createCandidateSteps();
    }
}
