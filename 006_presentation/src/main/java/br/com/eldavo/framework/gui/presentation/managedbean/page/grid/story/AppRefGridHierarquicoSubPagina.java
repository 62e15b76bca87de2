/*
 * Binds a JBehave story to its steps: candidateSteps passes the inherited configuration() and one
 * new AppRefGridHierarquicoSubPaginaSteps instance to InstanceStepsFactory and returns the
 * candidate steps it creates.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.grid.story;

import br.com.eldavo.framework.gui.presentation.managedbean.page.grid.steps.AppRefGridHierarquicoSubPaginaSteps;
import br.com.eldavo.fwa.funcionalidades.jbehave.AbstractJBehaveConfiguracao;

import java.util.List;

import org.jbehave.core.steps.CandidateSteps;
import org.jbehave.core.steps.InstanceStepsFactory;

public class AppRefGridHierarquicoSubPagina extends AbstractJBehaveConfiguracao
{
  /**
   * Candidate steps
   */
  @Override
  public List<CandidateSteps> candidateSteps()
  {
    return new InstanceStepsFactory(configuration(), new AppRefGridHierarquicoSubPaginaSteps()).createCandidateSteps();
  }
}
