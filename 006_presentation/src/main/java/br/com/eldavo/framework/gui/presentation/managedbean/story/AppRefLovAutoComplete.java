/*
 * Links a JBehave story to the steps defined in AppRefLovAutoCompleteStepsTela.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.story;

import br.com.eldavo.framework.gui.presentation.managedbean.steps.AppRefLovAutoCompleteStepsTela;
import br.com.eldavo.fwa.funcionalidades.jbehave.AbstractJBehaveConfiguracao;

import java.util.List;

import org.jbehave.core.steps.CandidateSteps;
import org.jbehave.core.steps.InstanceStepsFactory;

public class AppRefLovAutoComplete extends AbstractJBehaveConfiguracao {

     /**
      * The factory scans the new steps object for annotated methods and wraps them as candidate
      * steps, matched using configuration().
      */
     public List<CandidateSteps> candidateSteps() {
          return new InstanceStepsFactory(configuration(), new AppRefLovAutoCompleteStepsTela()).createCandidateSteps();
     }

}
