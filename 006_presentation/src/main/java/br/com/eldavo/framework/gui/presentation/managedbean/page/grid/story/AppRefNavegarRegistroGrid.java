/*
 * Binds a JBehave story to its steps: candidateSteps gives the inherited configuration() and a new
 * AppRefNavegarRegistroGridSteps instance to InstanceStepsFactory and returns the candidate steps
 * it builds.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.grid.story;

import br.com.eldavo.framework.gui.presentation.managedbean.page.grid.steps.AppRefNavegarRegistroGridSteps;
import br.com.eldavo.fwa.funcionalidades.jbehave.AbstractJBehaveConfiguracao;

import java.util.List;

import org.jbehave.core.steps.CandidateSteps;
import org.jbehave.core.steps.InstanceStepsFactory;

/**
 * @class AppRefNavegarRegistroGrid
 * Navegar e selecionar registros nos grids
 */
public class AppRefNavegarRegistroGrid extends AbstractJBehaveConfiguracao
{
  /**
   * Candidate steps
   */
  @Override
  public List<CandidateSteps> candidateSteps()
  {
    // Each call creates a fresh steps object rather than reusing one.
    return new InstanceStepsFactory(configuration(), new AppRefNavegarRegistroGridSteps()).createCandidateSteps();
  }

}
