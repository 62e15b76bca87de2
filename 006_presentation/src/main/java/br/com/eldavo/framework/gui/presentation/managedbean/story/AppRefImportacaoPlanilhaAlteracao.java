/*
 * Connects a JBehave story to the step methods of AppRefImportacaoPlanilhaAlteracaoStepsTela.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.story;

import br.com.eldavo.framework.gui.presentation.managedbean.steps.AppRefImportacaoPlanilhaAlteracaoStepsTela;
import br.com.eldavo.fwa.funcionalidades.jbehave.AbstractJBehaveConfiguracao;

import java.util.List;

import org.jbehave.core.steps.CandidateSteps;
import org.jbehave.core.steps.InstanceStepsFactory;

public class AppRefImportacaoPlanilhaAlteracao extends AbstractJBehaveConfiguracao {

     /**
      * Each call builds a fresh steps instance, so no steps state is shared across calls, and the
      * factory returns its annotated methods as candidates.
      */
     public List<CandidateSteps> candidateSteps() {
          return new InstanceStepsFactory(configuration(), new AppRefImportacaoPlanilhaAlteracaoStepsTela()).createCandidateSteps();
     }

}
