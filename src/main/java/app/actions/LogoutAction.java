/*
 * Supplies the fixed label "logout" through getLabel for an action type built on SettingsTypes.
 */
package app.actions;

import analytics.SettingsTypes;

public final class LogoutAction extends SettingsTypes {
  private String label = "logout";

  @Override
  public String getLabel() {
    return label;
  }
}
