/*
 * Registers the step methods of AppRefCenarioLovExpressaoStepsTela for a JBehave story.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.story;

import br.com.eldavo.framework.gui.presentation.managedbean.steps.AppRefCenarioLovExpressaoStepsTela;
import br.com.eldavo.fwa.funcionalidades.jbehave.AbstractJBehaveConfiguracao;

import java.util.List;

import org.jbehave.core.steps.CandidateSteps;
import org.jbehave.core.steps.InstanceStepsFactory;

public class AppRefCenarioLovExpressao extends AbstractJBehaveConfiguracao {

     /**
      * Each call builds a separate steps instance, and the factory turns its annotated methods
      * into candidate steps under configuration().
      */
     public List<CandidateSteps> candidateSteps() {
          return new InstanceStepsFactory(configuration(), new AppRefCenarioLovExpressaoStepsTela()).createCandidateSteps();
     }

}
