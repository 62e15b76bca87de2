/*
 * Supplies JBehave with the step methods of AppRefAtualizacaoNoPaiPorAlteracaoNoFilhoSteps, so
 * this story's scenarios can find them.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.story;

import br.com.eldavo.framework.gui.presentation.managedbean.steps.AppRefAtualizacaoNoPaiPorAlteracaoNoFilhoSteps;
import br.com.eldavo.fwa.funcionalidades.jbehave.AbstractJBehaveConfiguracao;

import java.util.List;

import org.jbehave.core.steps.CandidateSteps;
import org.jbehave.core.steps.InstanceStepsFactory;

public class AppRefAtualizacaoNoPaiPorAlteracaoNoFilho extends AbstractJBehaveConfiguracao {

     /**
      * A new steps instance is created on each call, so no step state is carried from one call to
      * the next.
      */
     public List<CandidateSteps> candidateSteps() {
          return new InstanceStepsFactory(configuration(), new AppRefAtualizacaoNoPaiPorAlteracaoNoFilhoSteps()).createCandidateSteps();
     }

}
