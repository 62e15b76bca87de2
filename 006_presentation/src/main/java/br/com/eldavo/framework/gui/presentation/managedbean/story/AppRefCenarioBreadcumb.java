/*
 * Gives a JBehave story its steps from the screen steps class AppRefCenarioBreadcumbStepsTela.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.story;

import br.com.eldavo.framework.gui.presentation.managedbean.steps.AppRefCenarioBreadcumbStepsTela;
import br.com.eldavo.fwa.funcionalidades.jbehave.AbstractJBehaveConfiguracao;

import java.util.List;

import org.jbehave.core.steps.CandidateSteps;
import org.jbehave.core.steps.InstanceStepsFactory;

public class AppRefCenarioBreadcumb extends AbstractJBehaveConfiguracao {

     /**
      * Step text in the story is matched against the annotated methods of this new instance, using
      * the inherited configuration's rules.
      */
     public List<CandidateSteps> candidateSteps() {
          return new InstanceStepsFactory(configuration(), new AppRefCenarioBreadcumbStepsTela()).createCandidateSteps();
     }

}
