/*
 * Connects a JBehave story to the step methods defined in
 * AppRefBotaoDesabilitadoQuandoClicarIncluirSteps.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.story;

import br.com.eldavo.framework.gui.presentation.managedbean.steps.AppRefBotaoDesabilitadoQuandoClicarIncluirSteps;
import br.com.eldavo.fwa.funcionalidades.jbehave.AbstractJBehaveConfiguracao;

import java.util.List;

import org.jbehave.core.steps.CandidateSteps;
import org.jbehave.core.steps.InstanceStepsFactory;

public class AppRefBotaoDesabilitadoQuandoClicarIncluir extends AbstractJBehaveConfiguracao {

     /**
      * The steps object is built afresh here on each call, and its annotated methods become the
      * candidate steps under the inherited configuration.
      */
     public List<CandidateSteps> candidateSteps() {
          return new InstanceStepsFactory(configuration(), new AppRefBotaoDesabilitadoQuandoClicarIncluirSteps()).createCandidateSteps();
     }

}
