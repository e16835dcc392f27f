/*
 * Supplies the fixed label "login" through getLabel for an action type built on SettingsTypes.
 */
package app.actions;

import analytics.SettingsTypes;

public final class LoginAction extends SettingsTypes {
  private String label = "login";

  @Override
  public String getLabel() {
    return label;
  }
}
