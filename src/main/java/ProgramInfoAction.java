import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ProgramInfoAction extends AbstractAction
{ 
  private BbnOrganiser organiser;
  
  ProgramInfoAction(BbnOrganiser org, String name)
  {
    super(name);
    organiser = org;
  }

  public final void actionPerformed(ActionEvent ev)
  {
    new MessageDialog(BiddingContext.mainFrame, "Program Info",
           ConfigKeys.appName+" ("+ConfigKeys.programMajorVersion+"."+ConfigKeys.programMinorVersion+")"+
           "\n\n"+((char)169)+"  Sam Example"+
           "\n( http://app.example )");
  }

}
