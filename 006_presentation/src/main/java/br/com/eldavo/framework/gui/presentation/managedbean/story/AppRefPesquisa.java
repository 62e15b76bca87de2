/*
 * Gives a JBehave story its steps from AppRefPesquisaSteps.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.story;

import br.com.eldavo.framework.gui.presentation.managedbean.steps.AppRefPesquisaSteps;
import br.com.eldavo.fwa.funcionalidades.jbehave.AbstractJBehaveConfiguracao;

import java.util.List;

import org.jbehave.core.steps.CandidateSteps;
import org.jbehave.core.steps.InstanceStepsFactory;

public class AppRefPesquisa extends AbstractJBehaveConfiguracao {

     /**
      * A new steps object is built on each call, and InstanceStepsFactory returns its annotated
      * methods as candidate steps using configuration().
      */
     public List<CandidateSteps> candidateSteps() {
          return new InstanceStepsFactory(configuration(), new AppRefPesquisaSteps()).createCandidateSteps();
     }

}
