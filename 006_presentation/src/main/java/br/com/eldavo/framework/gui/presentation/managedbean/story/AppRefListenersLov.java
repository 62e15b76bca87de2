/*
 * Configures a JBehave story to use the step methods of AppRefListenersLovStepsTela.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.story;

import br.com.eldavo.framework.gui.presentation.managedbean.steps.AppRefListenersLovStepsTela;
import br.com.eldavo.fwa.funcionalidades.jbehave.AbstractJBehaveConfiguracao;

import java.util.List;

import org.jbehave.core.steps.CandidateSteps;
import org.jbehave.core.steps.InstanceStepsFactory;

public class AppRefListenersLov extends AbstractJBehaveConfiguracao {

     /**
      * A new steps instance is created on every call, and its annotated methods are returned as
      * candidates under the inherited configuration.
      */
     public List<CandidateSteps> candidateSteps() {
          return new InstanceStepsFactory(configuration(), new AppRefListenersLovStepsTela()).createCandidateSteps();
     }

}
