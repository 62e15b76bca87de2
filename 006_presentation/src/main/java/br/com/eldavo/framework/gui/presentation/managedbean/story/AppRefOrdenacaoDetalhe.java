/*
 * Supplies a JBehave story with the step methods of AppRefOrdenacaoDetalheSteps.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.story;

import br.com.eldavo.framework.gui.presentation.managedbean.steps.AppRefOrdenacaoDetalheSteps;
import br.com.eldavo.fwa.funcionalidades.jbehave.AbstractJBehaveConfiguracao;

import java.util.List;

import org.jbehave.core.steps.CandidateSteps;
import org.jbehave.core.steps.InstanceStepsFactory;

public class AppRefOrdenacaoDetalhe extends AbstractJBehaveConfiguracao {

     /**
      * Each call creates a separate steps object, whose annotated methods the factory returns as
      * candidates under the inherited configuration.
      */
     public List<CandidateSteps> candidateSteps() {
          return new InstanceStepsFactory(configuration(), new AppRefOrdenacaoDetalheSteps()).createCandidateSteps();
     }

}
