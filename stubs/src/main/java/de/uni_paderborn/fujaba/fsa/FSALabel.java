// Stand-in of the host's API: a JLabel FSAObject showing a property of the logic element.
package de.uni_paderborn.fujaba.fsa;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import de.uni_paderborn.fujaba.fsa.unparse.LogicUnparseInterface;
import de.uni_paderborn.fujaba.fsa.update.AbstractUpdater;
import de.uni_paderborn.fujaba.fsa.update.LogicToFsaUpdater;

public class FSALabel extends FSAObject
{
   private String property;

   /** property: the logic property shown, also the FSA name. */
   public FSALabel(LogicUnparseInterface logic, String property, JComponent parent)
   {
      super(logic, property, parent);
      this.property = property;
   }

   protected JComponent createJComponent()
   {
      return new JLabel();
   }

   /** Updater that copies the logic property into the label's text now and on every change. */
   public AbstractUpdater createDefaultUpdater()
   {
      LogicToFsaUpdater updater = new LogicToFsaUpdater();
      updater.setLogicObject(getLogic());
      updater.setLogicAttrName(property);
      updater.setFsaAttrName("text");
      return updater;
   }

   public void setBold(boolean bold)
   {
      Font font = getJComponent().getFont();
      if (font != null)
      {
         getJComponent().setFont(font.deriveFont(bold ? Font.BOLD : Font.PLAIN));
      }
   }

   public void setCentered(boolean centered)
   {
      ((JLabel) getJComponent()).setHorizontalAlignment(centered ? SwingConstants.CENTER : SwingConstants.LEADING);
   }

   public void setForeground(Color color)
   {
      getJComponent().setForeground(color);
   }
}
