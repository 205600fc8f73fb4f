import javax.swing.JButton;

final class BidListButton extends JButton {
  private BidListPanel owner;

  /**
   * i picks the action in BidListButtonListener, so it must match the layout in BidListPanel.
   */
  public BidListButton(BidListPanel owner, int i, String command) {
    super(command); // Set the button label
    this.owner = owner;
    addActionListener(new BidListButtonListener(owner, i));
  }
}
