/*
 * Supplies a JBehave story with steps from AppRefImportacaoExcelVisibilidadeBotoesStepsTela.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.story;

import br.com.eldavo.framework.gui.presentation.managedbean.steps.AppRefImportacaoExcelVisibilidadeBotoesStepsTela;
import br.com.eldavo.fwa.funcionalidades.jbehave.AbstractJBehaveConfiguracao;

import java.util.List;

import org.jbehave.core.steps.CandidateSteps;
import org.jbehave.core.steps.InstanceStepsFactory;

public class AppRefImportacaoExcelVisibilidadeBotoes extends AbstractJBehaveConfiguracao {

     /**
      * A steps object is built on each call, and InstanceStepsFactory wraps its annotated methods
      * as candidates using the configuration from configuration().
      */
     public List<CandidateSteps> candidateSteps() {
          return new InstanceStepsFactory(configuration(), new AppRefImportacaoExcelVisibilidadeBotoesStepsTela()).createCandidateSteps();
     }

}
