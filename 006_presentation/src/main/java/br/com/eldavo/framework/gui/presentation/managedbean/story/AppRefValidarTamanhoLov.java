/*
 * Registers the step methods of AppRefValidarTamanhoLovSteps for a JBehave story.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.story;

import br.com.eldavo.framework.gui.presentation.managedbean.steps.AppRefValidarTamanhoLovSteps;
import br.com.eldavo.fwa.funcionalidades.jbehave.AbstractJBehaveConfiguracao;

import java.util.List;

import org.jbehave.core.steps.CandidateSteps;
import org.jbehave.core.steps.InstanceStepsFactory;

public class AppRefValidarTamanhoLov extends AbstractJBehaveConfiguracao {

     /**
      * Each call creates a fresh steps instance, so its state is not reused, and the factory wraps
      * its annotated methods as candidates under the inherited configuration.
      */
     public List<CandidateSteps> candidateSteps() {
          return new InstanceStepsFactory(configuration(), new AppRefValidarTamanhoLovSteps()).createCandidateSteps();
     }

}
