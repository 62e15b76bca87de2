/*
 * Registers the steps of AppRefImportacaoPlanilhaInclusaoStepsTela for a JBehave story.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.story;

import br.com.eldavo.framework.gui.presentation.managedbean.steps.AppRefImportacaoPlanilhaInclusaoStepsTela;
import br.com.eldavo.fwa.funcionalidades.jbehave.AbstractJBehaveConfiguracao;

import java.util.List;

import org.jbehave.core.steps.CandidateSteps;
import org.jbehave.core.steps.InstanceStepsFactory;

public class AppRefImportacaoPlanilhaInclusao extends AbstractJBehaveConfiguracao {

     /**
      * Story lines are matched to the annotated methods of this new instance under the inherited
      * configuration, and the result is returned as candidate steps.
      */
     public List<CandidateSteps> candidateSteps() {
          return new InstanceStepsFactory(configuration(), new AppRefImportacaoPlanilhaInclusaoStepsTela()).createCandidateSteps();
     }

}
