/*
 * Configures a JBehave story whose steps come only from AppRefAtualizadorMetadadosSteps.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.story;

import br.com.eldavo.framework.gui.presentation.managedbean.steps.AppRefAtualizadorMetadadosSteps;
import br.com.eldavo.fwa.funcionalidades.jbehave.AbstractJBehaveConfiguracao;

import java.util.List;

import org.jbehave.core.steps.CandidateSteps;
import org.jbehave.core.steps.InstanceStepsFactory;

public class AppRefAtualizadorMetadados extends AbstractJBehaveConfiguracao {

     /**
      * InstanceStepsFactory reads the annotated methods of the new steps object and returns them
      * as candidates, matched under the configuration from configuration().
      */
     public List<CandidateSteps> candidateSteps() {
          return new InstanceStepsFactory(configuration(), new AppRefAtualizadorMetadadosSteps()).createCandidateSteps();
     }

}
