import javax.swing.JButton;

final class BidButton2 extends JButton {
  private BidListPanel owner;

  /**
   * i picks the action in BidButtonListener2, so it must match the layout in BidListPanel.
   */
  public BidButton2(BidListPanel owner, int i, String command) {
    super(command); // Set the button label
    this.owner = owner;
    addActionListener(new BidButtonListener2(owner, i));
  }
}
