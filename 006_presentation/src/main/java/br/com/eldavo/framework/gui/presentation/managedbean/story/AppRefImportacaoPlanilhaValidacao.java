/*
 * Gives a JBehave story its steps from AppRefImportacaoPlanilhaValidacaoStepsTela.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.story;

import br.com.eldavo.framework.gui.presentation.managedbean.steps.AppRefImportacaoPlanilhaValidacaoStepsTela;
import br.com.eldavo.fwa.funcionalidades.jbehave.AbstractJBehaveConfiguracao;

import java.util.List;

import org.jbehave.core.steps.CandidateSteps;
import org.jbehave.core.steps.InstanceStepsFactory;

public class AppRefImportacaoPlanilhaValidacao extends AbstractJBehaveConfiguracao {

     /**
      * InstanceStepsFactory turns the annotated methods of the newly built steps object into
      * candidate steps, bound to the configuration returned by configuration().
      */
     public List<CandidateSteps> candidateSteps() {
          return new InstanceStepsFactory(configuration(), new AppRefImportacaoPlanilhaValidacaoStepsTela()).createCandidateSteps();
     }

}
