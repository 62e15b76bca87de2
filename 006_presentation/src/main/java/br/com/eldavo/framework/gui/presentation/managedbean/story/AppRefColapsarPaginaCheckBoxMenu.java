/*
 * Configures a JBehave story to run its scenarios against the steps in
 * AppRefColapsarPaginaCheckBoxMenuSteps.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.story;

import br.com.eldavo.framework.gui.presentation.managedbean.steps.AppRefColapsarPaginaCheckBoxMenuSteps;
import br.com.eldavo.fwa.funcionalidades.jbehave.AbstractJBehaveConfiguracao;

import java.util.List;

import org.jbehave.core.steps.CandidateSteps;
import org.jbehave.core.steps.InstanceStepsFactory;

public class AppRefColapsarPaginaCheckBoxMenu extends AbstractJBehaveConfiguracao {

     /**
      * A new steps object is created on each call, so step state does not carry over between
      * calls.
      */
     public List<CandidateSteps> candidateSteps() {
          return new InstanceStepsFactory(configuration(), new AppRefColapsarPaginaCheckBoxMenuSteps()).createCandidateSteps();
     }

}
