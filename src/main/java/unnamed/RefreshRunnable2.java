package unnamed;

final class RefreshRunnable2 implements Runnable {
  private AccountValidator owner;

  RefreshRunnable2(AccountValidator av) {
    this.owner = av;
  }

  @Override
  public final void run() {
    // Posted as a task so the refresh runs later rather than inside the caller.
    AccountValidator.refreshAccounts(this.owner);
  }
}
