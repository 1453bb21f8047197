package unnamed;

final class ClassPathCallback implements ClassPathListener
{
  private NewManagerDialog dialog;
  
  ClassPathCallback(final NewManagerDialog p_dialog)
  {
    dialog = p_dialog;
  }
  
  public final void setManagerClass(final String manager)
  {
    dialog.setManagerClass(manager);
  }
  
  public final void clickOk()
  {
    // Goes through the OK button, so the usual confirm path runs.
    dialog.okButton.doClick();
  }
}
