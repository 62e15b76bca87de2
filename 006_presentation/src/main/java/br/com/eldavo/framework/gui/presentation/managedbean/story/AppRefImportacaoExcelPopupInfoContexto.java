/*
 * Ties a JBehave story to the step methods of AppRefImportacaoExcelPopupInfoContextoStepsTela.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.story;

import br.com.eldavo.framework.gui.presentation.managedbean.steps.AppRefImportacaoExcelPopupInfoContextoStepsTela;
import br.com.eldavo.fwa.funcionalidades.jbehave.AbstractJBehaveConfiguracao;

import java.util.List;

import org.jbehave.core.steps.CandidateSteps;
import org.jbehave.core.steps.InstanceStepsFactory;

public class AppRefImportacaoExcelPopupInfoContexto extends AbstractJBehaveConfiguracao {

     /**
      * The annotated methods of the new steps instance become candidate steps, and the inherited
      * configuration decides how story text is matched to them.
      */
     public List<CandidateSteps> candidateSteps() {
          return new InstanceStepsFactory(configuration(), new AppRefImportacaoExcelPopupInfoContextoStepsTela()).createCandidateSteps();
     }

}
