/*
 * Gives a JBehave story the steps of two classes at once, AppRefGridHierarquicoStepsTela and
 * AppRefGridHierarquicoStepsTelaFiltro.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.story;

import br.com.eldavo.framework.gui.presentation.managedbean.steps.AppRefGridHierarquicoStepsTela;
import br.com.eldavo.framework.gui.presentation.managedbean.steps.AppRefGridHierarquicoStepsTelaFiltro;
import br.com.eldavo.fwa.funcionalidades.jbehave.AbstractJBehaveConfiguracao;

import java.util.List;

import org.jbehave.core.steps.CandidateSteps;
import org.jbehave.core.steps.InstanceStepsFactory;

public class AppRefGridHierarquico extends AbstractJBehaveConfiguracao {

     /**
      * Both new instances go to one factory, so its returned list holds candidate steps from both
      * objects and a story line can match a method in either.
      */
     public List<CandidateSteps> candidateSteps() {
          return new InstanceStepsFactory(configuration(), new AppRefGridHierarquicoStepsTela(), new AppRefGridHierarquicoStepsTelaFiltro()).createCandidateSteps();
     }

}
