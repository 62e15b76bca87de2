/*
 * Ties a JBehave story to the steps in AppRefOrdenarValoresComboSteps.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.story;

import br.com.eldavo.framework.gui.presentation.managedbean.steps.AppRefOrdenarValoresComboSteps;
import br.com.eldavo.fwa.funcionalidades.jbehave.AbstractJBehaveConfiguracao;

import java.util.List;

import org.jbehave.core.steps.CandidateSteps;
import org.jbehave.core.steps.InstanceStepsFactory;

public class AppRefOrdenarValoresCombo extends AbstractJBehaveConfiguracao {

     /**
      * The annotated methods of the freshly built steps instance become candidate steps, with
      * story text matched by the configuration's rules.
      */
     public List<CandidateSteps> candidateSteps() {
          return new InstanceStepsFactory(configuration(), new AppRefOrdenarValoresComboSteps()).createCandidateSteps();
     }

}
